/*
 * Checks Parser.parseOperators and Operator.beginsWithComparison on plain strings, and
 * PlaceholderUtil.compute against events built around a started stub server. The parser checks
 * need no server. The placeholder test starts one so that a joined player, its world and a block
 * exist.
 */
package com.mirebex.customevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirebex.customevents.java.Operator;
import com.mirebex.customevents.java.Parser;
import com.mirebex.customevents.placeholder.PlaceholderUtil;
import com.mirebex.customevents.variable.Globals;

import java.io.File;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The operators that conditions and globals are worked out with, and placeholder computing.
 */
class RulesTest {
    @TempDir
    File dir;

    @Test
    void operatorsWorkLeftToRight() {
        // No precedence: 2 + 3 gives 5 first, then 5 * 4 gives 20, returned as a Long.
        assertEquals(20L, Parser.parseOperators("2 + 3 * 4"));
        // Division stays whole when exact (4/2 gives 2L) and turns Double otherwise (5 / 2 gives
        // 2.5).
        assertEquals(2L, Parser.parseOperators("4/2"));
        assertEquals(2.5, Parser.parseOperators("5 / 2"));
        assertEquals(1.0001, Parser.parseOperators("1 / 10000 + 1"));
        assertEquals(true, Parser.parseOperators("2 == 2.0"));
        // A word that is no number adds nothing, so abc + 2 gives 2L.
        assertEquals(2L, Parser.parseOperators("abc + 2"));
        assertEquals(true, Parser.parseOperators("5 >= 5"));
        assertEquals(false, Parser.parseOperators("4 > 5"));
        assertEquals(true, Parser.parseOperators("3 != 4"));
        assertEquals(false, Parser.parseOperators("true && false"));
        assertEquals(true, Parser.parseOperators("false || true"));
        assertTrue(Operator.beginsWithComparison(">= 10"));
        assertFalse(Operator.beginsWithComparison("10"));
    }

    @Test
    void placeholdersComeFromTheEventAndTheGlobals() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.type("join Lu");
        PlayerJoinEvent join = new PlayerJoinEvent(run.player("Lu"), "hello");
        // Values come from the joined player: health 20.0 and x 0.0 in the stub world.
        assertEquals("Lu has 20.0 at x 0.0", PlaceholderUtil.compute("{player.name} has {player.health} at x {player.location.x}", join));
        assertEquals("said hello", PlaceholderUtil.compute("said {joinmessage.tostring}", join));
        // An unknown path comes back as its own text without the braces.
        assertEquals("nothing.here", PlaceholderUtil.compute("{nothing.here}", join));
        // A number in the path indexes a list, so players.0 is the first player.
        assertEquals("first Lu", PlaceholderUtil.compute("first {player.world.players.0.name}", join));
        PlayerJoinEvent echo = new PlayerJoinEvent(run.player("Lu"), "{joinmessage.tostring}");
        // Placeholder text inside a substituted value is not expanded a second time.
        assertEquals("said {joinmessage.tostring}", PlaceholderUtil.compute("said {joinmessage.tostring}", echo));

        Globals.put("score", 7L);
        // A missing global prints as null.
        assertEquals("score 7, missing null", PlaceholderUtil.compute("score {global.score}, missing {global.none}", join));

        BlockBreakEvent breaking = new BlockBreakEvent(run.server.getWorld().getBlockAt(1, 2, 3), run.player("Lu"));
        // The block type prints with its namespace, and the coordinates print as whole numbers.
        assertEquals("minecraft:STONE at 1 2 3 by Lu", PlaceholderUtil.compute("{block.type} at {block.x} {block.y} {block.z} by {player.name}", breaking));
    }
}
