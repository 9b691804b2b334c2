/*
 * Wraps one unbounded LinkedBlockingQueue per instance, created without a capacity and exposed as
 * a raw-typed public field.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds the event queue.
 */
public final class EventQueueHolder {
    public final LinkedBlockingQueue eventQueue;

    public EventQueueHolder() {
        eventQueue = new LinkedBlockingQueue();
    }
}
