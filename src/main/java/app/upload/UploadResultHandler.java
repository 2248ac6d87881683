/*
 * Runs as a critical section under a SynchronizationGuard once the backend has answered one batch
 * upload. A transient error marks the events as failed in the uploader's event store and
 * reschedules the same context. Any other answer marks them done. On OK it also stores when the
 * next call may be made, and if events still wait for that context it schedules another upload.
 */
package app.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

// Records the backend's response to one uploaded batch and schedules the next upload
@SuppressWarnings("unused")
public final class UploadResultHandler implements SynchronizationGuard.CriticalSection {

    public final EventUploader uploader;
    public final BackendResponse response;
    public final Iterable<PersistedEvent> events;
    public final TransportContext eventContext;
    public final int UploadInitiator;

    public UploadResultHandler(EventUploader uploader, BackendResponse response, Iterable<PersistedEvent> events, TransportContext eventContext, int UploadInitiator) {
        this.uploader = uploader;
        this.response = response;
        this.events = events;
        this.eventContext = eventContext;
        this.UploadInitiator = UploadInitiator;
    }

    @Override
    public final Object execute() {
        // A transient error keeps the batch and retries it later; any other response removes it.
        if (response.getStatus() == BackendResponse.Status.TRANSIENT_ERROR) {
            uploader.eventStore.recordFailure(events);
            // The retry is scheduled with UploadInitiator plus one, so each consecutive transient
            // error passes a number one higher than the last.
            uploader.scheduler.schedule(eventContext, UploadInitiator + 1);
        } else {
            // Fatal and other non-OK answers also take this branch, so the batch is removed as
            // well and is not retried.
            uploader.eventStore.recordSuccess(events);
            if (response.getStatus() == BackendResponse.Status.OK) {
                // The next call time is the clock's current time plus the backend's wait; at time
                // 10000 with a 5000 ms wait it is 15000.
                uploader.eventStore.recordNextCallTime(eventContext, uploader.clock.getTime() + response.getNextRequestWaitMillis());
            }
            if (uploader.eventStore.hasPendingEventsFor(eventContext)) {
                // Only remaining events trigger this; with none pending, nothing is scheduled
                // after a successful batch.
                uploader.scheduler.scheduleWithFlag(eventContext, 1, true);
            }
        }
        return null;
    }
}
