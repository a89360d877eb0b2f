// Stand-in for the Bukkit API (stubs/): Ageable block data.
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();

    void setAge(int age);

    int getMaximumAge();
}
