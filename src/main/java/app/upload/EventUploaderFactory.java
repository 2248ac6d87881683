package app.upload;

import android.content.Context;

import java.util.concurrent.Executor;

// Provides instances of EventUploader
@SuppressWarnings("unused")
public final class EventUploaderFactory implements u8.a_2 {

    /**
     * Every field must be a u8.a_2. It is cast only in get(), so a wrong object fails there, not
     * in the constructor.
     */
    public final Object contextProvider;

    public final Object backendsProvider;

    public final Object eventStoreProvider;

    public final Object schedulerProvider;

    public final Object executorProvider;

    public final Object transactionRunnerProvider;

    public final Object clockProvider;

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
        // Each call asks every provider again and builds a new EventUploader. Arguments must stay
        // in constructor order: context, backends, store, scheduler, executor, transaction runner,
        // clock.
        return new EventUploader(
            (Context) ((u8.a_2)contextProvider).get(),
            /*backends*/(t3.e_2) ((u8.a_2)backendsProvider).get(),
            (x3.c_2) ((u8.a_2)eventStoreProvider).get(),
            /*scheduler*/(EventScheduler) ((u8.a_2)schedulerProvider).get(),
            /*executor*/(Executor) ((u8.a_2)executorProvider).get(),
            /*transactionRunner*/(y3.b_2) ((u8.a_2)transactionRunnerProvider).get(),
            /*clock*/(z3.a_2) ((u8.a_2)clockProvider).get()
        );
    }
}
