package com.mirebex.customevents.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirebex.customevents.Main;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import net.md_5.bungee.api.ChatColor;

public class Utils {	
	private static final boolean HAS_BUNGEE;

	public static final String[] strings = decryptAll(new String[] {
			"",
			"", "",
			"", "", ""
		}
	);

	static {
		boolean hb = false;
		try {
			Class.forName(strings[5]);
			hb = true;
		} catch (Exception e) {
			//Ignore
		}
		
		HAS_BUNGEE = hb;
	}

	public static void async(Runnable r) {
		Main.that.getServer().getScheduler().runTaskAsynchronously(Main.that, r);
	}

	public static void sync(Runnable r) {
		Main.that.getServer().getScheduler().runTask(Main.that, r);
	}

	public static Map<String, Object> decode(String s) {
		Type mapType = new TypeToken<Map<String, Object>>(){}.getType();
		return new Gson().fromJson(s, mapType);
	}

	public static String sha1(String string, boolean sec){
		String sha1 = strings[0];
		try {
			if(sec) string = string + strings[1]; //Appends a constant suffix
			MessageDigest crypt= MessageDigest.getInstance(strings[2]);
			crypt.reset();
			crypt.update(string.getBytes(strings[3]));
			sha1 = byteToHex(crypt.digest());
		}catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e){
			//Ignore
		}
		return sha1;
	}

	public static String translateAlternateColorCodes(String s) {
		return translateAlternateColorCodes('&', s);
	}

	public static String translateAlternateColorCodes(char c, String s) {
		if(HAS_BUNGEE)
			return ChatColor.translateAlternateColorCodes(c, s);
		else
			return org.bukkit.ChatColor.translateAlternateColorCodes(c, s);
	}

	public static String byteToHex(final byte[] hash){
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			formatter.format(strings[4], b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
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
