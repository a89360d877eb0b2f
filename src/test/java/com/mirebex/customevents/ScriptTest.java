/*
 * Writes YAML scripts into handlers/, starts the plug-in and fires events with console lines, then
 * checks chat messages, globals and blocks. A script lists actions under event names, and each
 * action may be guarded by an if block. The tests cover event name matching, placeholders,
 * conditions, priority, loops that outlive a restart, reload and the info command.
 */
package com.mirebex.customevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirebex.customevents.trigger.CustomTriggerHandler;
import com.mirebex.customevents.variable.Globals;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Scripts in handlers/ run through the started plug-in. The action name stands under the empty
 * key, which is what the plug-in reads with its hidden strings.
 */
class ScriptTest {
    @TempDir
    File dir;

    @Test
    void joinRunsTheScriptWithPlaceholders() throws Exception {
        ServerRun run = new ServerRun(dir, "welcome", """
                handlers:
                  PlayerJoin:
                    actions:
                    - '': sendMessage
                      message: 'Welcome {player.name} at y {player.location.y}'
                  NoSuchThing:
                    actions: []
                """);
        // NoSuchThing matches no event, yet the script still loads, as its entry in lists shows
        // below.
        run.type("join Alex");
        // y 64.0 is where the joined player stands in the stub world.
        assertEquals("Welcome Alex at y 64.0", run.last("Alex"));
        assertTrue(CustomTriggerHandler.lists.containsKey("welcome"));
    }

    @Test
    void eventActionsRunOnTheEventAndItsBlock() throws Exception {
        // The lower-case blockBreak key still binds BlockBreakEvent.
        ServerRun run = new ServerRun(dir, "guard", """
                handlers:
                  blockBreak:
                    actions:
                    - '': setGlobal
                      name: last
                      value: '{block.x} + {block.z}'
                    - '': setType
                      type: DIAMOND_BLOCK
                    - '': cancel
                """);
        run.type("join Bo", "break 2 60 3");
        // '{block.x} + {block.z}' becomes "2 + 3", which the parser works out to 5L before it is
        // stored.
        assertEquals(5L, Globals.get("last"));
        // setType changes the broken block even though the list ends with cancel.
        assertEquals(Material.DIAMOND_BLOCK, run.server.getWorld().getBlockAt(2, 60, 3).getType());
    }

    @Test
    void conditionsDecideWhetherAnActionRuns() throws Exception {
        ServerRun run = new ServerRun(dir, "coins", """
                handlers:
                  BlockBreak:
                    actions:
                    - '': addToGlobal
                      name: coins
                      value: 5
                    - '': sendMessage
                      message: 'rich with {global.coins}'
                      if:
                        global:
                          coins: '>= 10'
                    - '': sendMessage
                      message: open and rich
                      if:
                        if2:
                          if: global.open
                          global:
                            coins: '>= 10'
                    - '': sendMessage
                      message: no killer and rich
                      if:
                        killer name: Steve
                        global:
                          coins: '>= 10'
                """);
        // open is stored as the string "true", which the if2 group reads through global.open.
        Globals.put("open", "true");
        run.type("join Cy", "break 0 60 0");
        // coins is unset, so "null + 5" gives 5; that is below 10, so no guarded message is sent.
        assertEquals(List.of(), run.messages("Cy"));
        run.type("break 0 61 0");
        // The second break brings coins to 10 and all three messages appear, so the killer name
        // condition passes on a block break, where there is no killer.
        assertEquals(List.of("rich with 10", "open and rich", "no killer and rich"), run.messages("Cy"));
    }

    @Test
    void aTriggersPriorityOrdersItAmongOthers() throws Exception {
        ServerRun run = new ServerRun(dir, "order", """
                handlers:
                  PlayerJoin:
                    priority: high
                    actions:
                    - '': setGlobal
                      name: who
                      value: late
                  playerJoinEvent:
                    actions:
                    - '': setGlobal
                      name: who
                      value: early
                """);
        run.type("join Flo");
        // Both keys resolve to PlayerJoinEvent; the high-priority trigger runs later, so its value
        // is the one left.
        assertEquals("late", Globals.get("who"));
    }

    @Test
    void aOneValueConditionComparesTheTargetsValue() throws Exception {
        ServerRun run = new ServerRun(dir, "harvest", """
                handlers:
                  BlockBreak:
                    actions:
                    - '': sendMessage
                      message: ripe
                      if:
                        cropGrowth: '>= 1'
                """);
        run.type("join Gil");
        Block wheat = run.server.getWorld().getBlockAt(5, 64, 5);
        wheat.setType(Material.WHEAT);
        // Freshly placed wheat has age 0, below 1, so no message is sent.
        run.type("break 5 64 5");
        assertTrue(run.messages("Gil").isEmpty());
        wheat.setType(Material.WHEAT);
        ((Ageable) wheat.getBlockData()).setAge(7);
        run.type("break 5 64 5");
        // At age 7 the one-value cropGrowth condition holds.
        assertEquals(List.of("ripe"), run.messages("Gil"));
    }

    @Test
    void loopsRunEveryIntervalAndGlobalsOutliveARestart() throws Exception {
        ServerRun run = new ServerRun(dir, "clock", """
                handlers:
                  loop2:
                    interval: 10
                    actions:
                    - '': addToGlobal
                      global: ticks
                      amount: 1
                """);
        // The expected count is taken from the scheduler, as the ticks passed divided by the
        // interval 10, rather than fixed.
        long before = run.server.getScheduler().getCurrentTick();
        run.type("tick 30");
        long ran = (run.server.getScheduler().getCurrentTick() - before) / 10;
        // global and amount serve here in place of name and value.
        assertEquals(ran, ((Number) Globals.get("ticks")).longValue());
        run.type("stop");
        run.server.stop();

        // The script is deleted before the restart, so the count can only come from the saved
        // globals.yml.
        new File(dir, "CustomEvents/handlers/clock.yml").delete();
        run.start();
        assertEquals(ran, ((Number) Globals.get("ticks")).longValue());
    }

    @Test
    void reloadNeedsThePermissionAndReadsTheScriptsAgain() throws Exception {
        ServerRun run = new ServerRun(dir, "one", """
                handlers:
                  PlayerJoin:
                    actions:
                    - '': sendMessage
                      message: one
                """);
        // Without op, reload is refused and the old script stays in force.
        run.type("join Di", "/ct reload");
        assertEquals("CustomEvents> You don't have permission to do this. Sorry!", run.last("Di"));

        run.script("one", """
                handlers:
                  BlockBreak:
                    actions:
                    - '': sendMessage
                      message: two
                """);
        // /ct rl reloads too, and the rewritten file replaces the join action with a break action.
        run.type("op", "/ct rl", "break 0 60 0");
        assertEquals("two", run.last("Di"));
        run.server.getPluginManager().callEvent(new PlayerJoinEvent(run.player("Di"), ""));
        // A join after reload adds no message, so the old trigger is gone.
        assertEquals("two", run.last("Di"));
    }

    @Test
    void infoPrintsTheVersionAndAnythingElseTheUsage() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.type("join Ed", "/ct version");
        // version answers with exactly one line.
        assertEquals(List.of("CustomEvents> Running CustomEvents v1.0.7 (version 1.0.7 on Polymart)"), run.messages("Ed"));
        run.type("/customevents what");
        assertEquals("CustomEvents> /customevents reload reload the plugin", run.last("Ed"));
        // Any other argument prints the usage, five lines, the reload line last.
        assertEquals(5, run.messages("Ed").size());
    }

    @Test
    void eventNamesResolveToBukkitClasses() {
        // Names match with or without the Event suffix, in any case, and breakblock finds
        // BlockBreakEvent; PlayerEvent and unknown names give null.
        assertSame(PlayerJoinEvent.class, CustomTriggerHandler.tryGetClazz("playerJoinEvent"));
        assertSame(PlayerJoinEvent.class, CustomTriggerHandler.tryGetClazz("PlayerJoin"));
        assertSame(BlockBreakEvent.class, CustomTriggerHandler.tryGetClazz("breakblock"));
        assertNull(CustomTriggerHandler.tryGetClazz("PlayerEvent"));
        assertNull(CustomTriggerHandler.tryGetClazz("Unknown"));
    }
}
