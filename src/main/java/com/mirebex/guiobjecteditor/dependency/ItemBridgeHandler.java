/*
 * Converts between item names and ItemStacks. When the plugin named by strings[0] is enabled, both
 * directions go through ItemBridge. Otherwise names are rewritten and matched against Bukkit
 * materials, and ids are built from the material name. Main.that must be set before either method
 * is called, because both methods query its plugin manager.
 */
package com.mirebex.guiobjecteditor.dependency;

import com.mirebex.guiobjecteditor.Main;
import com.mirebex.itembridge.ItemBridge;
import com.mirebex.itembridge.ItemBridgeKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemBridgeHandler {
	public static final String[] strings = decryptAll(
		new String[]{
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		}
	);
	
	public static ItemStack get(String name){
		// The check runs on every call, so enabling or disabling the bridge plugin takes effect
		// without a restart.
		if(Main.that.getServer().getPluginManager().isPluginEnabled(strings[0]))
			return ItemBridge.getItemStack(name);
		
		// replaceFirst and replaceAll treat strings[1], strings[3], strings[5] and strings[6] as
		// regular expressions, not literal text; the rewrites run in this order on the upper-cased
		// name.
		name = name.toUpperCase().replaceFirst(strings[1], strings[2]).replaceAll(strings[3], strings[4]).replaceAll(strings[5], strings[2]).replaceAll(strings[6], strings[7]);
		Material m = Material.matchMaterial(name);
		// A name that matches no material gives null, not an exception.
		return m == null ? null : new ItemStack(m);
	}
	
	public static String id(ItemStack stack){
		if(Main.that.getServer().getPluginManager().isPluginEnabled(strings[0])){
			ItemBridgeKey k = ItemBridge.getItemKey(stack);
			return k == null ? null : k.toString();
		}
		
		// A null stack gives null; otherwise the id is the prefix strings[8] followed by the
		// material's enum name.
		return stack == null ? null : strings[8] + stack.getType().name();
	}
	
	/**
	 * Decrypts one entry of strings; any exception propagates to decryptAll.
	 */
	public static String decrypt(String input) throws Exception{
		String desKey = "";

        byte[] keyBytes = desKey.getBytes("");
        SecretKeyFactory factory = SecretKeyFactory.getInstance("");
        SecretKey key = factory.generateSecret(new DESedeKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("");
        cipher.init(Cipher.DECRYPT_MODE, key);
		
        byte[] decryptedBytes = cipher.doFinal(input.getBytes(""));
        String decryptedText = new String(decryptedBytes, "");
		return decryptedText;
	}
	
	/**
	 * Works in place during class initialisation; an entry that fails to decrypt keeps its
	 * original value and the failure is only printed.
	 */
	public static String[] decryptAll(String[] input){
		for(int i = 0; i < input.length; i++){
			try{
				input[i] = decrypt(input[i]);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return input;
	}
}
