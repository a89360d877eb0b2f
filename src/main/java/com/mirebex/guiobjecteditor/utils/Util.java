/*
 * Builds Bukkit item stacks and wraps text into item lore lines that keep their color codes across
 * breaks. The static strings array is run through decryptAll once when the class loads.
 * splitPreservingWords builds its regex and split delimiter from those four entries, and
 * splitPreservingWordsAndColorCodes builds on it. newStack optionally applies the NBT wrapper
 * first, then sets the name and lore on the resulting stack's meta.
 */
package com.mirebex.guiobjecteditor.utils;

import com.mirebex.guiobjecteditor.utils.nbt.SafeNBT;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Some utilities
 * 
 * Contains:
 * o Item constructor
 * o String splitter
 * o Decryptor
 */
public class Util {
	
	/**
	 * The array passed in is rewritten in place and returned, so its entries hold their processed
	 * values before any split call runs.
	 */
	public static final String[] strings = decryptAll(new String[] {
			"",
			"",
			"",
			""
	});
	
	public static String[] splitPreservingWords(String str, int perLine) {
		if (str == null) return new String[0];
		// The pattern is strings[0], then perLine, then strings[1]; each match is replaced by
		// strings[2] and the result is split on strings[3].
		return str
				.replaceAll(strings[0] + perLine + strings[1], strings[2]).split(strings[3]);
	}
	
	public static List<String> splitPreservingWordsAndColorCodes(String str, int perLine, ChatColor defaultColor) {
		if (str == null) return new ArrayList<String>();
		String[] split = splitPreservingWords(str, perLine);
		List<String> ret = new ArrayList<String>();
		ChatColor defColor = (defaultColor == null) ? ChatColor.GRAY : defaultColor;
		String lastColors = defColor.toString();
		for(String s : split){
			// Colors carry forward: a line with no codes of its own gets the previous line's
			// colors, and a reset falls back to the default. If line one ends in red and line two
			// has none, line two is prefixed with red.
			String lc = ChatColor.getLastColors(s);
			if(!lc.isEmpty()){lastColors = lc;}
			if(lastColors.equalsIgnoreCase(ChatColor.RESET.toString())){lastColors = defColor.toString();}
			ret.add(lastColors + s);
		}
		
		return ret;
	}
	
	public static ItemStack newStack(ItemStack itm, String name, ChatColor lColor, List<String> lore, SafeNBT nbt) {
		
		// The stack returned by apply replaces itm, so the name and lore below are set on that
		// stack.
		if (nbt != null)
			itm = nbt.apply(itm);

		ItemMeta meta = itm.getItemMeta();

		if (name != null)
			meta.setDisplayName(ChatColor.WHITE + name);

		if (lore != null) {
			if (lColor != null) {
				List<String> realLore = new ArrayList<>();

				for (String line : lore) {
					// Ampersand codes are translated only when lColor is given; otherwise the lore
					// is stored exactly as passed.
					realLore.add(lColor + ChatColor.translateAlternateColorCodes('&', line));
				}

				meta.setLore(realLore);
			} else {
				meta.setLore(lore);
			}
		}

		itm.setItemMeta(meta);
		return itm;
	}

	// IMPORTANT: decryption only works if the string was encrypted under the same key / code
	public static String decrypt(String message) throws Exception {
		final String deskey = "";
		byte[] keyBytes = deskey.getBytes("ISO-8859-1");
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
		SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// ISO-8859-1 maps each character of message to exactly one byte; the decrypted bytes are
		// then read as UTF-8.
		byte[] plainTextBytes = cipher.doFinal(message.getBytes("ISO-8859-1"));
		String out = new String(plainTextBytes, "UTF8");
		return out;
	}
	
	// IMPORTANT: decryption only works if the string was encrypted under the same key / code
	public static String[] decryptAll(String[] raw) {
		for(int i = 0; i < raw.length; i++) {
			try {
			// On failure the entry keeps its raw value and only a stack trace is printed, so
			// callers cannot tell which entries were decrypted.
			raw[i] = decrypt(raw[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return raw;
	}
}
