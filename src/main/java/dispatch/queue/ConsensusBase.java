/*
 * Abstract base with one method, decide, which takes an object and returns whatever result the
 * subclass chooses.
 */
package dispatch.queue;

/**
 * Stands in for kotlinx-coroutines' OpDescriptor (which 1.10.2 no longer has): an operation
 * that other threads may help to decide. ConsensusNode is its one kind.
 */
public abstract class ConsensusBase {
    public abstract Object decide(Object obj);
}
