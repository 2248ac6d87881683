package billing.client;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Single-count latch that can be aborted; waiters then get an {@link AbortedException}.
 */
public final class AbortableCountDownLatch extends CountDownLatch {

    /**
     * Written before the count is released, so a waiter that returns from await sees it as true.
     */
    public boolean aborted = false;

    /**
     * Creates a latch with a count of one.
     */
    public AbortableCountDownLatch() {
        super(1);
    }

    /**
     * Marks the latch as aborted and releases all waiters, unless it was already released.
     */
    public final void abort() {
        // A latch that was already released is never marked aborted.
        if (getCount() == 0) {
            return;
        }
        aborted = true;
        while (getCount() > 0)
            countDown();
    }

    @Override
    public final boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        boolean awaitOut = super.await(timeout, unit);
        // Checked even after a timeout, so an abort always throws rather than returning true or
        // false.
        if (aborted) {
            throw new AbortedException();
        }
        return awaitOut;
    }

    @Override
    public final void await() throws InterruptedException {
        super.await();
        if (aborted) {
            throw new AbortedException();
        }
    }

    /**
     * Thrown from {@code await} when the latch was aborted.
     *
     * @see InterruptedException
     */
    public static final class AbortedException extends InterruptedException {
    }
}
