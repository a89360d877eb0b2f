// Stand-in for the ItemBridge plug-in (stubs/): ItemBridgeKey, "namespace:item".
package com.mirebex.itembridge;

import java.util.Locale;
import java.util.Objects;

public final class ItemBridgeKey {
    private final String namespace;
    private final String item;

    public ItemBridgeKey(String namespace, String item) {
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.item = item.toLowerCase(Locale.ROOT);
    }

    /** "ns:item", or "minecraft:item" without a namespace. */
    public static ItemBridgeKey parse(String key) {
        int i = key.indexOf(':');
        return i < 0 ? new ItemBridgeKey("minecraft", key) : new ItemBridgeKey(key.substring(0, i), key.substring(i + 1));
    }

    public String getNamespace() { return namespace; }
    public String getItem() { return item; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemBridgeKey && ((ItemBridgeKey) o).namespace.equals(namespace) && ((ItemBridgeKey) o).item.equals(item);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, item);
    }

    @Override
    public String toString() {
        return namespace + ":" + item;
    }
}
