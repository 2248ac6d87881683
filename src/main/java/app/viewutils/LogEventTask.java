/*
 * An immutable holder of one event to log: the controller to run it on, the event's origin and
 * name, and its parameter Bundle, stored by reference as given.
 */
package app.viewutils;

import android.os.Bundle;

/**
 * Stands in for the measurement library's task that logs one event: what EventLogger hands it.
 */
public final class LogEventTask {
    public final MeasurementController controller;
    public final String origin;
    public final String name;
    public final Bundle params;

    public LogEventTask(MeasurementController controller, String origin, String name, Bundle params) {
        this.controller = controller;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }
}
