package app.upload;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.ArrayList;
import java.util.concurrent.Executor;

// Sends the stored events of a context to its backend and hands the response on
@SuppressWarnings({"unused"})
public final class EventUploader {

    public final Context context;
    public final BackendRegistry backends;
    public final EventStore eventStore;
    public final EventScheduler scheduler;
    public final Executor executor;
    public final SynchronizationGuard transactionRunner;
    public final Clock clock;

    //===============================================================================================

    public EventUploader(Context context, BackendRegistry backends, EventStore eventStore, EventScheduler scheduler, Executor executor, SynchronizationGuard transactionRunner, Clock clock) {

        this.context = context;

        this.backends = backends;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.executor = executor;
        this.transactionRunner = transactionRunner;
        this.clock = clock;
    }

    //===============================================================================================

    /**
     * upload
     * <p> Without a backend for the context the batch is answered by a default response
     *
     * @param eventContext context whose events are uploaded
     * @param UploadInitiator passed on with the response
     */
    public final void upload(TransportContext eventContext, int UploadInitiator) {

        // The backend is looked up by the context's backend name before any events are loaded.
        TransportBackend backend = backends.get(eventContext.getBackendName());

        Iterable<PersistedEvent> events = ((Iterable<PersistedEvent>) transactionRunner.runCriticalSection(new ContextEventCheck(this, eventContext)));

        // With no stored events it returns without calling a backend or the result handler.
        if (!events.iterator().hasNext()) {
            return;
        }

        BackendResponse response;

        // A missing backend is logged. The batch gets the fatalError() response and still goes
        // through the same result handler.
        if (backend == null) {

            Logging.d("Uploader", "Unknown backend for %s, deleting event batch for it...", eventContext);

            response = BackendResponse.fatalError();

        } else {

            // Events are gathered in iteration order, taken from each event's getEvent().
            ArrayList events_ids = new ArrayList();

            for (PersistedEvent event : events) {
                events_ids.add(event.getEvent());
            }

            byte[] payload = eventContext.getExtras();

            response = backend.send(BackendRequest.builder().setEvents(events_ids).setExtras(payload).build());
        }

        // The result is handled in its own transaction, separate from the one that loaded the
        // events.
        transactionRunner.runCriticalSection(new UploadResultHandler(this, response, events, eventContext, UploadInitiator));
    }
}
