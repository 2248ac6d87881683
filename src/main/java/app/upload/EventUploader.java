package app.upload;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.Executor;

// Sends the stored events of a context to its backend and hands the response on
@SuppressWarnings({"unused"})
public final class EventUploader {

    public final Context context;
    public final t3.e_2 backends;
    public final x3.c_2 eventStore;
    public final EventScheduler scheduler;
    public final Executor executor;
    public final y3.b_2 transactionRunner;
    public final z3.a_2 clock;

    //===============================================================================================

    public EventUploader(Context context, t3.e_2 backends, x3.c_2 eventStore, EventScheduler scheduler, Executor executor, y3.b_2 transactionRunner, z3.a_2 clock) {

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
    public final void upload(s3.i_2 eventContext, int UploadInitiator) {

        // The backend is looked up by the context's b() before any events are loaded.
        t3.k_2 backend = backends.a(eventContext.b());

        Iterable<x3.h_2> events = ((Iterable<x3.h_2>) transactionRunner.c(new ContextEventCheck(this, eventContext)));

        // With no stored events it returns without calling a backend or the result handler.
        if (!events.iterator().hasNext()) {
            return;
        }

        t3.g_2 response;

        // A missing backend is logged. The batch gets the t3.g_2.a() response and still goes
        // through the same result handler.
        if (backend == null) {

            b0.b_2.p("Uploader", "Unknown backend for %s, deleting event batch for it...", eventContext);

            response = t3.g_2.a();

        } else {

            // Event ids are gathered in iteration order, taken from each event's a().
            ArrayList events_ids = new ArrayList();

            for (x3.h_2 event : events) {
                events_ids.add(event.a());
            }

            byte[] payload = eventContext.c();

            response = backend.a(new t3.a_2(events_ids, payload, null));
        }

        // The result is handled in its own transaction, separate from the one that loaded the
        // events.
        transactionRunner.c(new UploadResultHandler(this, response, events, eventContext, UploadInitiator));
    }
}
