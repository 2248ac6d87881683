/*
 * Wraps one batch load as a critical section for a SynchronizationGuard: execute() casts target to
 * EventUploader and returns that uploader's eventStore.loadBatch for eventContext, which
 * EventUploader.upload then iterates as its batch.
 */
package app.upload;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Binds one target to one event context. execute expects an EventUploader.
 */
@SuppressWarnings("unused")
public final class ContextEventCheck implements SynchronizationGuard.CriticalSection {

    public final Object target;

    public final TransportContext eventContext;

    public ContextEventCheck(Object target, TransportContext eventContext) {
        this.target = target; this.eventContext = eventContext;
    }

    //===============================================================================================

    @Override
    public final Object execute() {
        // A target that is not an EventUploader throws ClassCastException here, only once the
        // guard runs the section.
        return ((EventUploader) target).eventStore.loadBatch(eventContext);
    }
}
