package app.upload;

import java.util.concurrent.Executor;

// Provides UploaderParams (kind 0) or the event store (any other kind)
@SuppressWarnings("unused")
public final class ProviderFactory implements u8.a_2 {

    public final int kind;

    /**
     * What each provider supplies depends on kind. For 0 they are executor, event store, scheduler
     * and transaction runner, in that order.
     */
    public final u8.a_2 firstProvider;

    public final u8.a_2 secondProvider;

    public final u8.a_2 thirdProvider;

    public final u8.a_2 fourthProvider;

    public ProviderFactory(u8.a_2 firstProvider, u8.a_2 secondProvider, u8.a_2 thirdProvider, u8.a_2 fourthProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    //===============================================================================================

    @Override
    public final Object get() {

        // Every call builds a new object from fresh provider values.
        switch(kind) {

            case(0): {

                return new UploaderParams(
                        /*executor*/(Executor) firstProvider.get(),
                        /*eventStore*/(x3.c_2) secondProvider.get(),
                        /*scheduler*/(EventScheduler) thirdProvider.get(),
                        /*transactionRunner*/(y3.b_2) fourthProvider.get()
                );
            }

            // Any kind other than 0 builds an x3.q_2 from the four providers, cast in order.
            default:
                return new x3.q_2(
                        (z3.a_2) firstProvider.get(),
                        (z3.a_2) secondProvider.get(),
                        (x3.d_2) thirdProvider.get(),
                        (x3.v_2) fourthProvider.get()
                );
        }
    }
}
