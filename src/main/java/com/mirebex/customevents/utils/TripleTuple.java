package com.mirebex.customevents.utils;

import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * A simple tuple of 3 values
 *
 */
public class TripleTuple<T1, T2, T3> {
    private T1 v1;
    private T2 v2;
    private T3 v3;

    public static final String[] strings = decryptAll(new String[] {
            "", "", ""
        }
    );

    public TripleTuple(T1 v1, T2 v2, T3 v3) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    public T1 val1() {
        return v1;
    }

    public T2 val2() {
        return v2;
    }

    public T3 val3() {
        return v3;
    }

    public T1 setVal1(T1 v1) {
        this.v1 = v1;
        return v1;
    }

    public T2 setVal2(T2 v2) {
        this.v2 = v2;
        return v2;
    }

    public T3 setVal3(T3 v3) {
        this.v3 = v3;
        return v3;
    }

    public int hashCode(){
        return (Objects.hashCode(v1) * 31 + Objects.hashCode(v2)) * 31 + Objects.hashCode(v3);
    }

    public boolean equals(Object o) {
        if(o == null){
            return false;
        }else if(this == o){
            return true;
        }else if(o instanceof TripleTuple){
            TripleTuple tt = (TripleTuple) o;
            return (Objects.equals(v1, tt.v1) && Objects.equals(v2, tt.v2) && Objects.equals(v3, tt.v3));
        }
        return false;
    }

    public Object get(int index) {
        return index == 0 ? v1 : (index == 1 ? v2 : v3);
    }

    public String toString() {
        return strings[0] + v1 + strings[1] + v2 + strings[1] + v3 + strings[2];
    }

    public static String decrypt (String input) throws Exception {
        String deskey = "";

        byte[] keyBytes = deskey.getBytes("ISO-8859-1");

        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));

        Cipher cipher = Cipher.getInstance("DESede");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decryptedBytes = cipher.doFinal(input.getBytes("ISO-8859-1"));
        String decryptedText = new String(decryptedBytes, "UTF8");
        return decryptedText;
    }

    public static String[] decryptAll(String[] input) {
        for (int i = 0; i < input.length; i++) {
            try {
                input[i] = decrypt(input[i]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return input;
    }

}
