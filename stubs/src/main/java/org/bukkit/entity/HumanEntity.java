// Stand-in for the Bukkit API (stubs/): HumanEntity (also an InventoryHolder).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    @Override
    PlayerInventory getInventory();

    float getSaturation();

    void setSaturation(float saturation);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    void openInventory(Inventory inventory);

    void closeInventory();
}
