/*
 * Holds the running plugin instance in the static field that, for the rest of the code to reach.
 * The field is filled either when the server enables this class as a plugin (onEnable) or when a
 * host plugin passes itself in through setPlugin. Once onEnable has run, setPlugin and disable do
 * nothing, so an embedding host cannot replace or clear the instance. Either way, setup stores the
 * plugin and then starts ObjectHandlerListener.
 */
package com.mirebex.guiobjecteditor;

import com.mirebex.guiobjecteditor.editor.handler.ObjectHandlerListener;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Set once Bukkit has enabled this class as a plugin; from then on the static embedding entry
	 * points are ignored.
	 */
	private static boolean thisIsPlugin = false;
	public static JavaPlugin that;
	/**
	 * The array is empty, so decryptAll returns it unchanged.
	 */
	public static final String[] strings = decryptAll(
		new String[]{
		
		}
	);
	
	/**
	 * Entry point for a host plugin that embeds this code instead of loading it as a plugin.
	 */
	public static void setPlugin(JavaPlugin plugin){
		if(thisIsPlugin)
			return;
		
		setup(plugin);
	}
	
	public static void disable(){
		if(thisIsPlugin)return;
		that = null;
	}
	
	public void onEnable(){
		thisIsPlugin = true;
		setup(this);
	}
	
	/**
	 * Unlike disable(), this always clears that, because here the server is disabling this plugin
	 * itself.
	 */
	public void onDisable(){
		that = null;
	}
	
	private static void setup(JavaPlugin plugin){
		// Main.that already holds the plugin by the time ObjectHandlerListener.setup() runs.
		that = plugin;
		ObjectHandlerListener.setup();
	}
	
	/**
	 * Builds a DESede key from the key string's ISO-8859-1 bytes, decrypts the input's ISO-8859-1
	 * bytes (one byte per char) and decodes the result as UTF-8.
	 */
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
	
	/**
	 * Rewrites the array in place and returns the same array; an entry that fails to decrypt keeps
	 * its original value and its exception is only printed.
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
