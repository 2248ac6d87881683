/*
 * ArrayDeque is not thread-safe, so every access must hold the queue's own lock.
 */
package app.session;

import java.util.ArrayDeque;

/**
 * Entries waiting to be sent, oldest first. Callers lock on the queue itself while they use it.
 */
public final class PendingQueue {
    public final ArrayDeque<String> queue = new ArrayDeque<>();
}
