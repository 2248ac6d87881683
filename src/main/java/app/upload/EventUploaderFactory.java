/*
 * Builds a new EventUploader on each get() call by resolving seven providers in constructor order:
 * context, backends, event store, scheduler, executor, transaction runner and clock. Nothing is
 * cached, so every call asks each provider again and the uploader gets whatever they return at
 * that moment.
 */
package app.upload;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;

import javax.inject.Provider;

// Provides instances of EventUploader
@SuppressWarnings("unused")
public final class EventUploaderFactory implements Provider {

    /**
     * Every field must be a Provider. It is cast only in get(), so a wrong object fails there, not
     * in the constructor.
     */
    public final Object contextProvider;

    /**
     * Must yield a BackendRegistry; EventUploader.upload looks up the backend in it by the
     * context's backend name.
     */
    public final Object backendsProvider;

    public final Object eventStoreProvider;

    public final Object schedulerProvider;

    public final Object executorProvider;

    /**
     * Must yield the SynchronizationGuard that EventUploader uses for both the batch load and the
     * result handling.
     */
    public final Object transactionRunnerProvider;

    public final Object clockProvider;

    /**
     * Stores the providers without checking them; a null or wrongly typed value only surfaces when
     * get() casts or calls it.
     */
    public EventUploaderFactory(Object contextProvider, Object backendsProvider, Object eventStoreProvider, Object schedulerProvider, Object executorProvider, Object transactionRunnerProvider, Object clockProvider) {

        this.contextProvider = contextProvider;
        this.backendsProvider = backendsProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.schedulerProvider = schedulerProvider;
        this.executorProvider = executorProvider;
        this.transactionRunnerProvider = transactionRunnerProvider;
        this.clockProvider = clockProvider;
    }

    //===============================================================================================

    @Override
    public final Object get() {
        // Argument order must match EventUploader's constructor, and Java evaluates the arguments
        // left to right, so the providers are called in field order.
        return new EventUploader(
            (Context) ((Provider)contextProvider).get(),
            /*backends*/(BackendRegistry) ((Provider)backendsProvider).get(),
            (EventStore) ((Provider)eventStoreProvider).get(),
            /*scheduler*/(EventScheduler) ((Provider)schedulerProvider).get(),
            /*executor*/(Executor) ((Provider)executorProvider).get(),
            /*transactionRunner*/(SynchronizationGuard) ((Provider)transactionRunnerProvider).get(),
            /*clock*/(Clock) ((Provider)clockProvider).get()
        );
    }
}
