/*
 * Groups the executor, event store, scheduler and transaction runner into one object that can be
 * passed around. ProviderFactory kind 0 builds it, and DispatchRunnable kind 0 reads its
 * transactionRunner.
 */
package app.upload;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

@SuppressWarnings("unused")
public final class UploaderParams {

    public final Executor executor;

    public final EventStore eventStore;

    public final EventScheduler scheduler;

    public final SynchronizationGuard transactionRunner;

    public UploaderParams(Executor executor, EventStore eventStore, EventScheduler scheduler, SynchronizationGuard transactionRunner) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.transactionRunner = transactionRunner;
    }
}
