/*
 * Reports event logging as switched off and lists no allowed event or parameter names. Both sets
 * are immutable.
 */
package app.filter;

import java.util.Collections;
import java.util.Set;

/**
 * Stands in for the measurement library's check of what may be logged. The measurement library
 * is not in this build, so logging is off and nothing is listed.
 */
public final class EventFilter {
    /**
     * Collections.emptySet rejects additions with UnsupportedOperationException.
     */
    public static final Set<String> eventNames = Collections.emptySet();
    public static final Set<String> paramNames = Collections.emptySet();

    private EventFilter() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
