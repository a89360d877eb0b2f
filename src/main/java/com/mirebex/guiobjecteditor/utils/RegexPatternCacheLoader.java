package com.mirebex.guiobjecteditor.utils;

import com.google.common.cache.CacheLoader;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/*
 * Cache loader that compiles regex patterns; invalid patterns load as null
 */
final class RegexPatternCacheLoader extends CacheLoader<String, Pattern> {
	public static final String[] strings = decryptAll(new String[] {
			
	});
	
	@Override
	public Pattern load(@Nonnull String regex) {
		try {
			return Pattern.compile(regex);
		} catch (PatternSyntaxException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	// IMPORTANT: decryption only works if the string was encrypted under the same key / code
	public static String decrypt(String message) throws Exception {
		final String deskey = "";
		byte[] keyBytes = deskey.getBytes("ISO-8859-1");
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
		SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] plainTextBytes = cipher.doFinal(message.getBytes("ISO-8859-1"));
		String out = new String(plainTextBytes, "UTF8");
		return out;
	}
	
	// IMPORTANT: decryption only works if the string was encrypted under the same key / code
	public static String[] decryptAll(String[] raw) {
		for(int i = 0; i < raw.length; i++) {
			try {
			raw[i] = decrypt(raw[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return raw;
	}
}
