package com.mirebex.customuniverse;

import com.mirebex.itembridge.ItemBridge;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;

/**
 * Blocks through the ItemBridge plug-in, when the server has it enabled.
 */
public class CustomUniverse {

	public static boolean hasIB() {
		return Bukkit.getServer().getPluginManager().isPluginEnabled("ItemBridge");
	}

	/**
	 * Returns false, leaving the block to the caller, when ItemBridge is not there.
	 */
	public static boolean setBlock(Block b, String type) {
		if (!hasIB()) return false;
		ItemBridge.setBlock(b.getLocation(), type);
		return true;
	}
}
