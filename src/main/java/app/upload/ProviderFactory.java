/*
 * Builds one of two objects from four providers, chosen by a kind fixed at construction. Kind 0
 * creates an UploaderParams from the executor, event store, scheduler and transaction runner
 * providers. Any other kind passes the four providers' values to
 * SQLiteEventStore_Factory.newInstance, the first two cast to Clock. Each get() asks every
 * provider again.
 */
package app.upload;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;

import javax.inject.Provider;

// Provides UploaderParams (kind 0) or the event store (any other kind)
@SuppressWarnings("unused")
public final class ProviderFactory implements Provider {

    public final int kind;

    /**
     * Its meaning depends on kind: the executor for kind 0 and a Clock otherwise. Every slot works
     * this way, so the order given at construction must follow the chosen kind.
     */
    public final Provider firstProvider;

    public final Provider secondProvider;

    public final Provider thirdProvider;

    public final Provider fourthProvider;

    public ProviderFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    //===============================================================================================

    @Override
    public final Object get() {

        switch(kind) {

            case(0): {

                // Providers passed in another order throw ClassCastException at these casts.
                return new UploaderParams(
                        /*executor*/(Executor) firstProvider.get(),
                        /*eventStore*/(EventStore) secondProvider.get(),
                        /*scheduler*/(EventScheduler) thirdProvider.get(),
                        /*transactionRunner*/(SynchronizationGuard) fourthProvider.get()
                );
            }

            // Any kind other than 0 builds an SQLiteEventStore from the four providers, in order.
            default:
                return SQLiteEventStore_Factory.newInstance(
                        (Clock) firstProvider.get(),
                        (Clock) secondProvider.get(),
                        thirdProvider.get(),
                        fourthProvider.get()
                );
        }
    }
}
