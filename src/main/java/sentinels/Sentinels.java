/*
 * Holds one shared Symbol named NO_DECISION, created once when the class loads. The class cannot
 * be instantiated.
 */
package sentinels;

import kotlinx.coroutines.internal.Symbol;

/**
 * Stands in for the marker kotlinx-coroutines kept for an atomic operation not yet decided (its
 * NO_DECISION, which 1.10.2 no longer has); dispatch.queue.ConsensusNode starts from it.
 */
public final class Sentinels {
    public static final Symbol UNDECIDED = new Symbol("NO_DECISION");

    private Sentinels() {
    }
}
