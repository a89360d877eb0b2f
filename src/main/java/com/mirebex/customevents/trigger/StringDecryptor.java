package com.mirebex.customevents.trigger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

class StringDecryptor {


    public static final String[] strings = decryptAll(new String[]{});

    // decrypts an encoded string constant with the embedded DESede key
    public static String decrypt(String input) throws Exception{
        String desKey = "";


        byte[] keyBytes = desKey.getBytes("ISO-8859-1");

        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("DESede");
        cipher.init(Cipher.DECRYPT_MODE, key);

        byte[] decryptedBytes = cipher.doFinal(input.getBytes("ISO-8859-1"));
        String decryptedText = new String(decryptedBytes, "UTF8");

        return decryptedText;
    }


    public static String[] decryptAll(String[] input){
        for (int i = 0; i < input.length; i++) {
            try{
                input[i] = decrypt(input[i]);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return input;
    }

}
