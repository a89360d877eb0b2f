// Stand-in server (stubs/): a world whose blocks live in a map (default STONE below y=64, AIR from 64 up).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class StubWorld implements World {
    record Pos(int x, int y, int z) {
    }

    private final String name;
    private final StubServer server;
    private final Map<Pos, Material> blocks = new HashMap<>();
    private final Map<Pos, Integer> ages = new HashMap<>();
    private long fullTime;

    public StubWorld(StubServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public long getTime() { return fullTime % 24000; }
    @Override public long getFullTime() { return fullTime; }
    public void setFullTime(long time) { this.fullTime = time; }

    public void setTime(long time) {
        // No TimeSkipEvent is fired here, whereas a real server fires one when the time is set.
        fullTime = fullTime - getTime() + time;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> out = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) out.add(p);
        return out;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StubBlock(this, x, y, z);
    }

    synchronized Material typeAt(int x, int y, int z) {
        Material m = blocks.get(new Pos(x, y, z));
        return m != null ? m : y < 64 ? Material.STONE : Material.AIR;
    }

    synchronized void setTypeAt(int x, int y, int z, Material m) {
        blocks.put(new Pos(x, y, z), m);
        ages.remove(new Pos(x, y, z));
    }

    synchronized int ageAt(int x, int y, int z) {
        return ages.getOrDefault(new Pos(x, y, z), 0);
    }

    synchronized void setAgeAt(int x, int y, int z, int age) {
        ages.put(new Pos(x, y, z), age);
    }

    @Override
    public String toString() {
        return "StubWorld{" + name + "}";
    }
}
