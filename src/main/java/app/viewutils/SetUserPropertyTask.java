/*
 * An immutable holder of one user property to set: the controller to run it on and the value,
 * stored by reference as given.
 */
package app.viewutils;

/**
 * Stands in for the measurement library's task that sets a user property: what EventLogger hands
 * it.
 */
public final class SetUserPropertyTask {
    public final MeasurementController controller;
    public final Object value;

    public SetUserPropertyTask(MeasurementController controller, Object value) {
        this.controller = controller;
        this.value = value;
    }
}
