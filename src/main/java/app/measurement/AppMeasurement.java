/*
 * Carries one executor reference for callers to read, fixed at construction and typed Object.
 */
package app.measurement;

/**
 * Stands in for the measurement library's entry point as EventLogger reads it: the executor its
 * tasks go to.
 */
public final class AppMeasurement {
    public final Object executor;

    public AppMeasurement(Object executor) {
        this.executor = executor;
    }
}
