// Stand-in server (stubs/): a player; keeps the messages it was sent and the inventory it has open.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class StubPlayer implements Player {
    private final StubServer server;
    private final String name;
    private final UUID uuid;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> permissions = new HashSet<>();
    private final StubPlayerInventory inventory = new StubPlayerInventory(this);
    private Location location;
    private boolean op;
    private double health = 20;
    private int foodLevel = 20;
    private float saturation = 5;
    private float exp;
    private int level;
    private float walkSpeed = 0.2f;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int fireTicks;
    private Vector velocity = new Vector();
    private Inventory openInventory;

    public StubPlayer(StubServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location.clone();
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
    }

    /** The raw messages sent so far (colour codes kept). */
    public List<String> getMessages() { return messages; }

    public void addPermission(String permission) { permissions.add(permission); }
    public void removePermission(String permission) { permissions.remove(permission); }
    public void setOp(boolean op) { this.op = op; }
    @Override public boolean isOp() { return op; }
    /**
     * Ops pass every check, and anyone else passes only for names added here; a real server also
     * grants permissions declared with default: true to everyone.
     */
    @Override public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public EntityType getType() { return EntityType.PLAYER; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }
    /**
     * Moves the player without firing PlayerTeleportEvent, which a real server fires and lets
     * plug-ins cancel.
     */
    public void teleport(Location to) { this.location = to.clone(); }
    @Override public Entity getVehicle() { return null; }
    @Override public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector v) { this.velocity = v.clone(); }
    @Override public int getFireTicks() { return fireTicks; }
    @Override public void setFireTicks(int ticks) { this.fireTicks = ticks; }
    @Override public double getHealth() { return health; }
    /**
     * Takes any value; a real server rejects health outside 0 to the maximum with an
     * IllegalArgumentException.
     */
    @Override public void setHealth(double health) { this.health = health; }
    @Override public Player getKiller() { return null; }
    @Override public float getSaturation() { return saturation; }
    @Override public void setSaturation(float saturation) { this.saturation = saturation; }
    @Override public GameMode getGameMode() { return gameMode; }
    /**
     * No PlayerGameModeChangeEvent is fired here, unlike a real server.
     */
    @Override public void setGameMode(GameMode mode) { this.gameMode = mode; }
    @Override public int getFoodLevel() { return foodLevel; }
    @Override public void setFoodLevel(int value) { this.foodLevel = value; }
    @Override public float getExp() { return exp; }
    @Override public void setExp(float exp) { this.exp = exp; }
    @Override public int getLevel() { return level; }
    @Override public void setLevel(int level) { this.level = level; }
    @Override public float getWalkSpeed() { return walkSpeed; }
    @Override public void setWalkSpeed(float value) { this.walkSpeed = value; }
    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }
    @Override public void setItemInHand(ItemStack item) { inventory.setItemInMainHand(item); }

    /** Closes the inventory already open (firing InventoryCloseEvent), then opens this one. */
    @Override
    public void openInventory(Inventory inv) {
        // No InventoryOpenEvent is fired, so a plug-in cannot cancel the opening as it can on a
        // real server.
        closeInventory();
        openInventory = inv;
    }

    @Override
    public void closeInventory() {
        Inventory open = openInventory;
        if (open == null) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(this, open));
        if (openInventory == open) openInventory = null;
    }

    /** Stand-in only: the inventory open on top, or null. */
    public Inventory getOpenInventoryTop() {
        return openInventory;
    }

    /** Stand-in only: fires InventoryClickEvent for a slot of the open inventory (no-op when none is open). */
    public InventoryClickEvent click(int slot) {
        Inventory open = openInventory;
        if (open == null) return null;
        ItemStack current = slot >= 0 && slot < open.getSize() ? open.getItem(slot) : null;
        InventoryClickEvent e = new InventoryClickEvent(this, open, slot, current);
        server.getPluginManager().callEvent(e);
        return e;
    }

    @Override
    public String toString() {
        return "StubPlayer{" + name + "}";
    }
}
