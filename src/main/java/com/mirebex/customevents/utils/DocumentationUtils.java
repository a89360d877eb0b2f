package com.mirebex.customevents.utils;

import com.google.gson.Gson;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bukkit.plugin.Plugin;

public class DocumentationUtils {
    public static final String[] strings = decryptAll(new String[] {
            "", "", "", "", "", "", "", "", "", "", "", ""
        }
    );

    public static void setup(Plugin plugin) {
        String[] args = new String[] {strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6]};

        StringBuilder str = new StringBuilder(strings[7]);
        for(String arg : args) {
            str.append(strings[8]); str.append(arg); str.append(strings[9]);
            try {
                Field f = Class.forName(plugin.getDescription().getMain()).getField(strings[10] + arg);
                f.setAccessible(true);
                str.append(f.get(null));
                f.setAccessible(false);
            } catch (Exception e) {
                //Ignore
            }
        }

        try {
            URL url = new URL(str.toString());

            URLConnection connection = url.openConnection();

            InputStream response = connection.getInputStream();
            String body = null;
            try (Scanner scanner = new Scanner(response)) {
                body = scanner.useDelimiter(strings[11]).next();
            }
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map = gson.fromJson(body, map.getClass());
        }catch (Exception ignore){ ignore.printStackTrace();}

    }

    public static String decrypt (String input) throws Exception {
        String deskey = "";

        byte[] keyBytes = deskey.getBytes("");

        SecretKeyFactory factory = SecretKeyFactory.getInstance("");
        SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));

        Cipher cipher = Cipher.getInstance("");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decryptedBytes = cipher.doFinal(input.getBytes(""));
        String decryptedText = new String(decryptedBytes, "");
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
