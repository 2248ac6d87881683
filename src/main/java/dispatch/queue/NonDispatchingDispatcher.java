package dispatch.queue;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

public class NonDispatchingDispatcher extends CoroutineDispatcher {
    /**
     * Returns false for every call, so callers that consult it never dispatch through this class.
     */
    @Override // kotlinx.coroutines.CoroutineDispatcher
    public final boolean isDispatchNeeded(CoroutineContext context) {
        return false;
    }

    // Nothing is handed to another thread: a block given anyway runs in the caller's thread.
    @Override // kotlinx.coroutines.CoroutineDispatcher
    public final void dispatch(CoroutineContext context, Runnable block) {
        block.run();
    }
}
