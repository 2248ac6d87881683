/*
 * submit accepts any object and has an empty body, so nothing is queued, run or kept.
 */
package app.viewutils;

/**
 * Stands in for the measurement library's worker that takes logging tasks. The library is not in
 * this build, so a task submitted here is dropped.
 */
public final class MeasurementController {
    public final void submit(Object task) {
    }
}
