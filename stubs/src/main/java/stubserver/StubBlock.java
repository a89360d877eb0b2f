// Stand-in server (stubs/): a block, a view onto one position of a StubWorld.
package stubserver;

import java.util.Objects;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

public class StubBlock implements Block {
    private final StubWorld world;
    private final int x, y, z;

    public StubBlock(StubWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public Material getType() { return world.typeAt(x, y, z); }
    @Override public void setType(Material type) { world.setTypeAt(x, y, z, type); }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public StubWorld getWorld() { return world; }
    @Override public Location getLocation() { return new Location(world, x, y, z); }

    /** Crops (WHEAT) give an Ageable, 0..7, that reads and writes this position. */
    @Override
    public BlockData getBlockData() {
        Material m = getType();
        if (m == Material.WHEAT) {
            return new Ageable() {
                @Override public Material getMaterial() { return m; }
                @Override public int getAge() { return world.ageAt(x, y, z); }
                @Override public void setAge(int age) { world.setAgeAt(x, y, z, Math.max(0, Math.min(7, age))); }
                @Override public int getMaximumAge() { return 7; }
            };
        }
        return () -> m;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StubBlock && ((StubBlock) o).world == world && ((StubBlock) o).x == x && ((StubBlock) o).y == y && ((StubBlock) o).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return "StubBlock{" + world.getName() + " " + x + "," + y + "," + z + " " + getType() + "}";
    }
}
