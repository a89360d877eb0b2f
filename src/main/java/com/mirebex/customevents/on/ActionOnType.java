/*
 * Keeps a static, insertion-ordered registry of the things an action can target. Each entry pairs
 * an icon material, a runtime class and a display name under a lowercase key. The static block
 * fills the registry once at class load and asks Bukkit for the console sender and server classes,
 * so the class must load while a server is running. Lookups go through from, and on makes
 * relabelled copies without changing the registered instance.
 */
package com.mirebex.customevents.on;

import com.cryptomorin.xseries.XMaterial;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class ActionOnType {
    /**
     * Insertion order means mapValues yields the types in the order the static block registers
     * them, and the two subclasses build their own registries from that view.
     */
    private static Map<String, ActionOnType> map = new LinkedHashMap<>();

    static {
        register(XMaterial.PLAYER_HEAD, Player.class, "player", "Player");
        register(XMaterial.COBBLESTONE, Block.class, "block", "Block");
        ActionOnType console = register(XMaterial.COMMAND_BLOCK, Bukkit.getConsoleSender().getClass(), "console", "Console");
        // Console and server take their lowercase key as the on label; the other types in this
        // block keep their friendly name there, for example Player.
        console.on = "console";
        ActionOnType server = register(XMaterial.REPEATER, Bukkit.getServer().getClass(), "server", "Server");
        server.on = "server";
        register(XMaterial.ZOMBIE_HEAD, LivingEntity.class, "target", "Target Entity");
        register(XMaterial.FIRE_CORAL, Entity.class, "entity", "Entity");
        register(XMaterial.IRON_SWORD, ItemStack.class, "item", "Item");
        register(XMaterial.REDSTONE_TORCH, Event.class, "event", "Event");
    }

    private static ActionOnType register(XMaterial material, Class<?> clazz, String name, String friendlyName){
        ActionOnType type = new ActionOnType(material, clazz, friendlyName);
        map.put(name.toLowerCase(), type);
        return type;
    }

    /**
     * A null key throws inside the try and gives null, and an unknown key also gives null.
     */
    public static ActionOnType from(String key){
        try{
            return map.get(key.toLowerCase());
        }catch(Exception ex){return null;}
    }

    XMaterial material;
    Class<?> clazz;
    String name;
    String on;

    public ActionOnType(XMaterial material, Class<?> clazz, String name){
        this.material = material;
        this.clazz = clazz;
        this.name = name;
        on = name;
    }

    public ActionOnType on(String on){
        ActionOnType copy = new ActionOnType(material, clazz, name);
        copy.on = on;
        return copy;
    }

    public String getOn(){
        return on;
    }

    public XMaterial getMaterial(){
        return material;
    }

    public String getName(){
        return name;
    }

    public Class<?> getClazz(){
        return clazz;
    }

    public static Collection<ActionOnType> mapValues(){
        return map.values();
    }
}
