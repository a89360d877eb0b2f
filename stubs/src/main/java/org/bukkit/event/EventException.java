// Stand-in for the Bukkit API (stubs/): EventException, thrown by an EventExecutor.
package org.bukkit.event;

public class EventException extends Exception {
    public EventException(Throwable cause) {
        super(cause);
    }

    public EventException(String message) {
        super(message);
    }

    public EventException(Throwable cause, String message) {
        super(message, cause);
    }
}
