package dispatch.queue;

import support.Checks;

import core.TaskDispatcher;
import core.Delayable;
import core.NoopDispatcher;

import context.ExecutionContext;
import context.Handlers;

/**
 * Runs tasks on the wrapped dispatcher with at most parallelism workers at a time. Each worker is
 * this Runnable.
 */
public final class LimitedDispatcher extends TaskDispatcher implements Runnable, Delayable {
    public final TaskDispatcher dispatcher;
    public final Delayable delegate;
    public final Object lock;
    public final int parallelism;
    public final LockFreeQueue<Runnable> taskQueue;
    private volatile int runningWorkers;

    public LimitedDispatcher(TaskDispatcher coroutineDispatcher, int i) {
        Delayable delay;
        this.dispatcher = coroutineDispatcher;
        this.parallelism = i;
        if (coroutineDispatcher instanceof Delayable) {
            delay = (Delayable) coroutineDispatcher;
        } else {
            delay = null;
        }
        // Falls back to NoopDispatcher when the wrapped dispatcher is not Delayable.
        this.delegate = delay == null ? NoopDispatcher.INSTANCE : delay;
        this.taskQueue = new LockFreeQueue<>();
        this.lock = new Object();
    }

    @Override // core.TaskDispatcher
    public final void dispatch(ExecutionContext context, Runnable block) {
        // Queued before the worker check, so a worker that is draining can still see it.
        this.taskQueue.addLast(block);
        if (this.runningWorkers < this.parallelism) {
            boolean z;
            synchronized (this.lock) {
                // Rechecked under the lock, since the unlocked read can be stale.
                if (this.runningWorkers < this.parallelism) {
                    this.runningWorkers++;
                    z = true;
                } else {
                    z = false;
                }
            }
            if (z) {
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
                    // A failing task goes to the handler and does not stop the worker.
                    Checks.handleUncaught(Handlers.handler, th);
                }
                i++;
                // After 16 tasks, hand the worker back to the underlying dispatcher if it asks for it
                if (i >= 16 && this.dispatcher.shouldYield()) {
                    // Re-dispatches without decrementing runningWorkers, so this worker keeps its
                    // slot.
                    this.dispatcher.dispatch(this, this);
                    return;
                }
            }
            synchronized (this.lock) {
                this.runningWorkers--;
                // A task added after dispatch's unlocked check would otherwise be stranded. The
                // worker re-registers and keeps draining.
                if (this.taskQueue.size() == 0) {
                    return;
                }
                this.runningWorkers++;
            }
        }
    }
}
