package app.upload;

import java.util.concurrent.Executor;

/**
 * Holds the dependencies for the kind 0 task of DispatchRunnable. Fields are set once, in the
 * constructor.
 */
@SuppressWarnings("unused")
public final class UploaderParams {

    public final Executor executor;

    public final x3.c_2 eventStore;

    public final EventScheduler scheduler;

    public final y3.b_2 transactionRunner;

    public UploaderParams(Executor executor, x3.c_2 eventStore, EventScheduler scheduler, y3.b_2 transactionRunner) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.transactionRunner = transactionRunner;
    }
}
