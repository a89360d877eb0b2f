// Stand-in for the Bukkit API (stubs/): Player.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    int getFoodLevel();

    void setFoodLevel(int value);

    float getExp();

    void setExp(float exp);

    int getLevel();

    void setLevel(int level);

    float getWalkSpeed();

    void setWalkSpeed(float value);
}
