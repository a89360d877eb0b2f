// Stand-in server (stubs/): the console sender; has every permission and keeps what it was sent.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

public class StubConsole implements ConsoleCommandSender {
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[console] " + ChatColor.stripColor(message));
    }

    /** The raw messages sent so far (colour codes kept). */
    public List<String> getMessages() {
        return messages;
    }

    @Override public boolean hasPermission(String permission) { return true; }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean isOp() { return true; }
}
