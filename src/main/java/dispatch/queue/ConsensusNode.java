/*
 * Decides one shared value for a node once, without locks: the first thread whose prepared result
 * is installed by compare-and-set fixes the outcome, and every later or losing caller adopts it.
 * Subclasses supply prepare to compute a candidate and onDecided to react to the final value.
 */
package dispatch.queue;

import kotlinx.coroutines.internal.Symbol;

import sentinels.Sentinels;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ConsensusNode<T> extends ConsensusBase {
    public static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(ConsensusNode.class, Object.class, "_consensus");
    private volatile Object _consensus = Sentinels.UNDECIDED;

    @Override // dispatch.queue.ConsensusBase
    public final Object decide(Object obj) {
        Object obj2 = this._consensus;
        Symbol undecidedSymbol = Sentinels.UNDECIDED;
        if (obj2 == undecidedSymbol) {
            // prepare may run in several threads at once, and only one of their results is kept,
            // so a result computed here can be thrown away.
            Object decision = prepare((T) obj);
            obj2 = this._consensus;
            if (obj2 == undecidedSymbol) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CONSENSUS_UPDATER;
                // Publish our decision unless another thread has already decided
                boolean decided;
                while (true) {
                    if (atomicReferenceFieldUpdater.compareAndSet(this, undecidedSymbol, decision)) {
                        decided = true;
                        break;
                    }
                    if (atomicReferenceFieldUpdater.get(this) != undecidedSymbol) {
                        decided = false;
                        break;
                    }
                }
                if (decided) {
                    obj2 = decision;
                } else {
                    obj2 = this._consensus;
                }
            }
        }
        // Runs on every call, even when the value was already decided, with this caller's argument
        // and the winning value.
        onDecided((T) obj, obj2);
        return obj2;
    }

    public abstract void onDecided(T t, Object obj);

    public abstract Object prepare(T t);
}
