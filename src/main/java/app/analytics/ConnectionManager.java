/*
 * Two calls: log an event by name with its parameters, and set a user property.
 */
package app.analytics;

import android.os.Bundle;

/**
 * Stands in for Firebase's analytics connector as EventLogger serves it: the two calls it
 * implements.
 */
public interface ConnectionManager {
    void logEvent(String name, Bundle params);

    void setUserProperty(Object value);
}
