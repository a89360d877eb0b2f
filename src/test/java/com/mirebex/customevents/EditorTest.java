/*
 * Drives the GUI script editor through a stub server. Console lines join players, grant op and
 * type commands, while clicks pick inventory slots by item name. The tests then check chat
 * replies, open inventory titles, saved YAML files and the effects of reloaded scripts. Each test
 * starts a fresh server over its own temporary plugins folder.
 */
package com.mirebex.customevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.mirebex.customevents.variable.Globals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /ct create, /ct edit and /ct placeholders, typed through the start example's console.
 */
class EditorTest {
    /**
     * JUnit gives each test a fresh directory, used as the plugins folder, so handlers/ starts
     * absent unless the test writes scripts into it.
     */
    @TempDir
    File dir;

    @Test
    void wrongUsesAnswerWithTheCommandsMessages() throws Exception {
        // The console is not a player, so it gets the player-only refusal, read as its last
        // message with colours stripped.
        ServerRun run = new ServerRun(dir, "Welcome", "handlers:\n  PlayerJoin:\n    actions: []\n");
        run.type("/ct create x");
        assertEquals("CustomEvents> Only players can run this command!", run.server.getConsoleSender().getMessages().stream()
                .map(ChatColor::stripColor).reduce((a, b) -> b).orElse(null));
        // Before op the edit is refused; the checks then go in order: missing argument, existing
        // name, unknown name, and finally a successful edit.
        run.type("join Fay", "/ct edit welcome");
        assertEquals("CustomEvents> You don't have permission to do this. Sorry!", run.last("Fay"));
        run.type("op", "/ct create");
        assertEquals("CustomEvents> Correct usage: /ct create <name>", run.last("Fay"));
        // WELCOME counts as existing although the script was written as welcome, so names are
        // compared without case.
        run.type("/ct create WELCOME");
        assertEquals("CustomEvents> The CustomEvents script WELCOME already exists! Did you mean to edit it?", run.last("Fay"));
        run.type("/ct edit nothing");
        assertEquals("CustomEvents> The CustomEvents script nothing does not exist. Did you mean to create it instead?", run.last("Fay"));
        // A failed edit opens no inventory, so title gives null.
        assertNull(run.title("Fay"));
        run.type("/ct edit welcome");
        assertEquals("Custom Trigger List", run.title("Fay"));
    }

    @Test
    void createBuildsAScriptThatSavesAndRuns() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.type("join Gus", "op", "/ct create demo");
        run.click("Gus", "Add Event").click("Gus", "Player Join").click("Gus", "Player Join");
        run.click("Gus", "Priority").click("Gus", "HIGH");
        run.click("Gus", "Add Action").click("Gus", "Event").click("Gus", "print");
        // Clicking a field asks for chat input; answering "chat cancel" to the second prompt keeps
        // the first value, as the "hi" printed later shows.
        run.click("Gus", "message").type("chat hi {player.name}");
        run.click("Gus", "message").type("chat cancel");
        assertEquals("Player Join", run.title("Gus"));
        // close goes back one level, from the trigger screen to the trigger list.
        run.type("close");
        assertEquals("Custom Trigger List", run.title("Gus"));
        run.click("Gus", "Save & Exit");
        assertEquals("CustomEvents> Your script has been saved to plugins/CustomEvents/handlers/demo.yml", run.last("Gus"));

        // The file is read back from disk to check the chosen priority and the editor stamp
        // written on save.
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(dir, "CustomEvents/handlers/demo.yml"));
        assertEquals("HIGH", saved.get("handlers.PlayerJoin.priority"));
        assertEquals("gui", saved.get("editor.created.type"));
        assertEquals("1.0.7", saved.get("editor.created.version"));

        // Reload makes the saved file live. System.out is swapped only around the join so the
        // print action's output can be caught, and it is restored in finally even when typing
        // throws.
        run.type("/ct reload");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            run.type("join Hal");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().startsWith("hi Hal"), printed.toString());
    }

    @Test
    void globalValuesOfAnyKindAreTypedAsText() throws Exception {
        // The script stores value 1; typing 5 in chat replaces it, so two breaks add 5 twice and
        // the parser leaves 10 as a Long.
        ServerRun run = new ServerRun(dir, "g", "handlers:\n  BlockBreak:\n    actions:\n    - '': addToGlobal\n      name: total\n      value: 1\n");
        run.type("join Lu", "op", "/ct edit g");
        run.click("Lu", "Block Break").click("Lu", "value").type("chat 5", "close");
        run.click("Lu", "Save & Exit").type("/ct reload", "break 1 60 1", "break 2 60 2");
        assertEquals(10L, Globals.get("total"));
    }

    @Test
    void loopsOpenAndAreSavedToRunAgain() throws Exception {
        // With interval 40, after ticks is reset to 0, running 80 ticks fires the loop twice.
        ServerRun run = new ServerRun(dir, "clock", "handlers:\n  loop:\n    interval: 40\n    actions:\n    - '': addToGlobal\n      name: ticks\n      value: 1\n");
        run.type("join Mo", "op", "/ct edit clock");
        run.click("Mo", "Loop");
        assertEquals("Loop", run.title("Mo"));
        run.type("close").click("Mo", "Save & Exit").type("/ct reload");
        // The reset comes after reload, so only runs of the reloaded loop are counted.
        Globals.put("ticks", 0);
        run.type("tick 80");
        assertEquals(2L, Globals.get("ticks"));
        // Opening and closing the loop in the editor and saving keeps its interval at 40.
        assertEquals(40, YamlConfiguration.loadConfiguration(new File(dir, "CustomEvents/handlers/clock.yml")).get("handlers.loop.interval"));
    }

    @Test
    void emptyScriptsAndNamesOutsideHandlersAreNotSaved() throws Exception {
        ServerRun run = new ServerRun(dir);
        // A script with no events is not written at all.
        run.type("join Ida", "op", "/ct create empty");
        run.click("Ida", "Save & Exit");
        assertEquals("CustomEvents> Your script was empty, so was not saved.", run.last("Ida"));
        // A name with a path part is refused even once an event is added, and no file appears in
        // handlers/ or in the folder above it.
        run.type("/ct create ../evil");
        run.click("Ida", "Add Event").click("Ida", "Block Break").click("Ida", "Save & Exit");
        assertEquals("CustomEvents> The script name ../evil is not valid, so your script was not saved.", run.last("Ida"));
        assertFalse(new File(dir, "CustomEvents/evil.yml").exists());
        assertEquals(List.of(), List.of(new File(dir, "CustomEvents/handlers").list()));
        // After the refused save the editor is closed.
        assertNull(run.title("Ida"));
    }

    @Test
    void placeholdersListTheEventsValues() throws Exception {
        ServerRun run = new ServerRun(dir);
        // Each placeholder is listed with the number of values below it.
        run.type("join Jo", "/ct placeholders PlayerJoin");
        assertTrue(run.messages("Jo").contains("{player}   15 children available"));
        assertTrue(run.messages("Jo").contains("{global.GLOBAL_NAME}   0 children available"));
        // The event name matches in any case, and a dotted path lists the values under that
        // placeholder.
        run.type("/ct placeholders playerjoin player.location");
        assertTrue(run.messages("Jo").contains("{player.location.x}   0 children available"));
        run.type("/ct placeholders Nope");
        assertEquals("CustomEvents> Unknown event Nope", run.last("Jo"));
        run.type("/ct placeholders PlayerJoin nothing");
        // For an unknown path only the prefix and the echoed path are checked.
        assertTrue(run.last("Jo").startsWith("CustomEvents> "), run.last("Jo"));
        assertTrue(run.last("Jo").contains("nothing"));
    }

    @Test
    void listsPageAndNumbersAreReadFromChat() throws Exception {
        ServerRun run = new ServerRun(dir);
        run.type("join Kim", "op", "/ct create paged");
        run.click("Kim", "Add Event").click("Kim", "Player Join").click("Kim", "Player Join");
        run.click("Kim", "Add Action").click("Kim", "player");
        // Titles carry the page and the page count, so only the prefix is compared.
        assertTrue(run.title("Kim").startsWith("player (1/"), run.title("Kim"));
        run.click("Kim", "Next Page");
        assertTrue(run.title("Kim").startsWith("player (2/"), run.title("Kim"));
        run.click("Kim", "Previous Page");
        assertTrue(run.title("Kim").startsWith("player (1/"), run.title("Kim"));

        run.type("close");
        assertEquals("Player Join", run.title("Kim"));
        run.click("Kim", "Add Action").click("Kim", "Event").click("Kim", "print");
        run.click("Kim", "Conditions").click("Kim", "Add Condition").click("Kim", "player").click("Kim", "Level");
        // A reply that is not a number is refused with a retry prompt; 2.9 is then accepted and
        // the condition screen comes back.
        run.click("Kim", "player Level").type("chat many");
        assertEquals("It looks like the number 'many' isn't valid! Type 'cancel' to cancel", run.last("Kim"));
        run.type("chat 2.9");
        assertEquals("Custom Condition", run.title("Kim"));
        Inventory inv = run.player("Kim").getOpenInventoryTop();
        // The lore is split one character a line, as the hidden split pattern gives.
        String lore = ChatColor.stripColor(String.join("", inv.getItem(10).getItemMeta().getLore()));
        // The lore lines are joined before the check, because the value is spread over several of
        // them.
        assertTrue(lore.startsWith("2.9"), lore);
    }
}
