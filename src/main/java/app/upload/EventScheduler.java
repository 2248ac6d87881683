package app.upload;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * Schedules uploads of the events of a context.
 */
@SuppressWarnings("unused")
public interface EventScheduler {

    /**
     * schedule
     *
     * @param eventContext context whose events are uploaded
     * @param UploadInitiator passed on to the upload
     * @param flag configures the scheduling
     */
    void scheduleWithFlag(TransportContext eventContext, int UploadInitiator, boolean flag);

    /**
     * schedule
     *
     * @param eventContext context whose events are uploaded
     * @param UploadInitiator passed on to the upload
     */
    void schedule(TransportContext eventContext, int UploadInitiator);
}
