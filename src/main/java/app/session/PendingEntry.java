/*
 * Pairs an operation with a topic. Topic names valid under PATTERN have 1 to 900 characters drawn
 * from letters, digits and the listed symbols.
 */
package app.session;

import java.util.regex.Pattern;

/**
 * One pending entry, stored as its two parts joined by '!'.
 */
public final class PendingEntry {
    // The form a topic name must have
    public static final Pattern PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public final String operation;
    public final String topic;

    public PendingEntry(String operation, String topic) {
        this.operation = operation;
        this.topic = topic;
    }
}
