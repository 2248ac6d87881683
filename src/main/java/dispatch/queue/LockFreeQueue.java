/*
 * Multi-producer, multi-consumer queue built from a chain of kotlinx LockFreeTaskQueueCore
 * segments, with the current one held in _cur. Each operation works on the current segment. When
 * that segment reports itself frozen, the operation swings _cur to the segment's successor with
 * compare-and-set and retries.
 */
package dispatch.queue;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.LockFreeTaskQueueCore;

public class LockFreeQueue<E> {
    public static final AtomicReferenceFieldUpdater CUR_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    private volatile Object _cur;

    public LockFreeQueue() {
        // The first segment starts with capacity 8 and is not limited to a single consumer.
        LockFreeTaskQueueCore queueSegment = new LockFreeTaskQueueCore(8, false);
        this._cur = queueSegment;
    }

    public final boolean addLast(E e) {
        while (true) {
            LockFreeTaskQueueCore queueSegment = (LockFreeTaskQueueCore) this._cur;
            int tryAddLast = queueSegment.addLast(e);
            // Result codes handled here: 0 means added, 2 means the queue is closed and the
            // element is rejected, and 1 means the segment is frozen, so the next one is installed
            // before retrying. Any other code simply retries.
            if (tryAddLast == 0) {
                return true;
            }
            if (tryAddLast != 1) {
                if (tryAddLast == 2) {
                    return false;
                }
            } else {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CUR_UPDATER;
                LockFreeTaskQueueCore queueSegment2 = queueSegment.next();
                // If the compare-and-set fails because another thread already replaced the
                // segment, stop and retry on whatever _cur now holds. A failure with _cur
                // unchanged just tries again.
                while (!atomicReferenceFieldUpdater.compareAndSet(this, queueSegment, queueSegment2)) {
                    if (atomicReferenceFieldUpdater.get(this) != queueSegment) {
                        break;
                    }
                }
            }
        }
    }

    public final void close() {
        while (true) {
            LockFreeTaskQueueCore queueSegment = (LockFreeTaskQueueCore) this._cur;
            // A segment that does not close is passed over in the same way, so close ends once
            // some current segment accepts it.
            if (queueSegment.close()) {
                return;
            }
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CUR_UPDATER;
            LockFreeTaskQueueCore queueSegment2 = queueSegment.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, queueSegment, queueSegment2)) {
                if (atomicReferenceFieldUpdater.get(this) != queueSegment) {
                    break;
                }
            }
        }
    }

    public final E removeFirstOrNull() {
        LockFreeTaskQueueCore queueSegment;
        while (true) {
            queueSegment = (LockFreeTaskQueueCore) this._cur;
            Object removeFirstOrNull = queueSegment.removeFirstOrNull();
            // Any value other than the frozen marker, null included, is returned as the result.
            if (removeFirstOrNull != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return (E) removeFirstOrNull;
            }
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CUR_UPDATER;
            LockFreeTaskQueueCore queueSegment2 = queueSegment.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, queueSegment, queueSegment2)) {
                if (atomicReferenceFieldUpdater.get(this) != queueSegment) {
                    break;
                }
            }
        }
    }

    public final int size() {
        // Counts only the current segment.
        return ((LockFreeTaskQueueCore) this._cur).getSize();
    }
}
