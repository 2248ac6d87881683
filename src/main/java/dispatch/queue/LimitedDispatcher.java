/*
 * Caps how many tasks from one queue run at the same time on a wrapped dispatcher. dispatch
 * enqueues the block and, while fewer than parallelism workers are counted, submits this object
 * itself as a worker. Each worker's run then drains the shared queue. runningWorkers is changed
 * only under lock.
 */
package dispatch.queue;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DefaultExecutorKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.DisposableHandle;

public final class LimitedDispatcher extends CoroutineDispatcher implements Runnable, Delay {
    public final CoroutineDispatcher dispatcher;
    public final Delay delegate;
    public final Object lock;
    public final int parallelism;
    public final LockFreeQueue<Runnable> taskQueue;
    /**
     * Count of workers submitted and not yet finished; it is read outside the lock only as a fast
     * pre-check.
     */
    private volatile int runningWorkers;

    public LimitedDispatcher(CoroutineDispatcher coroutineDispatcher, int i) {
        Delay delay;
        this.dispatcher = coroutineDispatcher;
        this.parallelism = i;
        if (coroutineDispatcher instanceof Delay) {
            delay = (Delay) coroutineDispatcher;
        } else {
            delay = null;
        }
        // Falls back to the default Delay when the wrapped dispatcher is not a Delay.
        this.delegate = delay == null ? DefaultExecutorKt.getDefaultDelay() : delay;
        this.taskQueue = new LockFreeQueue<>();
        this.lock = new Object();
    }

    @Override // kotlinx.coroutines.CoroutineDispatcher
    public final void dispatch(CoroutineContext context, Runnable block) {
        // The task is enqueued before the worker check so that a worker finishing concurrently
        // either sees this task or has already been counted out. Example: with parallelism 2 and
        // two workers running, a third block is only queued, and one of those two workers picks it
        // up.
        this.taskQueue.addLast(block);
        if (this.runningWorkers < this.parallelism) {
            boolean z;
            synchronized (this.lock) {
                // Rechecked under the lock because another thread may have taken the last slot
                // since the unlocked read.
                if (this.runningWorkers < this.parallelism) {
                    this.runningWorkers++;
                    z = true;
                } else {
                    z = false;
                }
            }
            if (z) {
                // Submitted outside the lock; the slot was reserved above, so only this caller
                // starts that worker.
                this.dispatcher.dispatch(this, this);
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        while (true) {
            int i = 0;
            while (true) {
                Runnable runnable = this.taskQueue.removeFirstOrNull();
                if (runnable == null) {
                    break;
                }
                try {
                    runnable.run();
                } catch (Throwable th) {
                    // A failing task is reported with an empty context, and the worker keeps
                    // draining.
                    CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th);
                }
                i++;
                // After 16 tasks, hand the worker back to the underlying dispatcher if it asks for it
                if (i >= 16 && this.dispatcher.isDispatchNeeded(this)) {
                    // Returns without decrementing runningWorkers, so the resubmitted run keeps
                    // this worker's slot.
                    this.dispatcher.dispatch(this, this);
                    return;
                }
            }
            synchronized (this.lock) {
                this.runningWorkers--;
                // A task added after the drain may have found all slots taken and started no
                // worker. This recheck under the lock keeps it from being stranded: the worker
                // takes its slot back and drains again with its task counter reset.
                if (this.taskQueue.size() == 0) {
                    return;
                }
                this.runningWorkers++;
            }
        }
    }

    // The Delay calls go to the wrapped dispatcher's Delay, or the default one.
    @Override // kotlinx.coroutines.Delay
    public final Object delay(long time, Continuation<? super Unit> continuation) {
        return this.delegate.delay(time, continuation);
    }

    @Override // kotlinx.coroutines.Delay
    public final void scheduleResumeAfterDelay(long time, CancellableContinuation<? super Unit> continuation) {
        this.delegate.scheduleResumeAfterDelay(time, continuation);
    }

    @Override // kotlinx.coroutines.Delay
    public final DisposableHandle invokeOnTimeout(long time, Runnable block, CoroutineContext context) {
        return this.delegate.invokeOnTimeout(time, block, context);
    }
}
