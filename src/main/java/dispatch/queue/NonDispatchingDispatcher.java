package dispatch.queue;

public class NonDispatchingDispatcher extends DispatcherBase {
    /**
     * Returns false for every call, so callers that consult it never dispatch through this class.
     */
    @Override // dispatch.queue.DispatcherBase
    public final boolean isDispatchNeeded() {
        return false;
    }
}
