package app.upload;

import com.pelrezo.instashop.ui.detail.DetailActivity;

import databinding.ActivityDetailBinding;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

//======================================== task dispatcher ========================================

@SuppressWarnings("unused")
public final class DispatchRunnable implements Runnable {

    /**
     * 0 expects an UploaderParams target, 1 a DetailActivity, and any other value a w9.f_2.
     */
    public final int kind;

    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind; this.target = target;
    }

    //===============================================================================================

    @Override
    public final void run() {

        switch (kind) {

            case(0): {
                UploaderParams params = (UploaderParams) target;

                params.transactionRunner.c(new q3.c_2(params, 1));

                break;
            }

            // moves the focus away from the input fields and scrolls to the top
            case(1): {
                DetailActivity activity = (DetailActivity) target;

                DetailActivity.Companion starter = DetailActivity.Companion;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");

                ActivityDetailBinding binding = activity.binding;

                if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                // Nothing moves unless one of the two inputs has focus.
                if (binding.edtLink.isFocused() || binding.edtCount.isFocused()) {

                    ActivityDetailBinding binding1 = activity.binding;

                    if (binding1 == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    // Focus goes to focusHolder before the scroll, so the inputs lose focus first.
                    binding1.focusHolder.requestFocus();

                    ActivityDetailBinding binding2 = activity.binding;
                    if (binding2 == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    binding2.scrollView.scrollTo(0, 0);
                }

                break;
            }

            // closes idle connections, waiting between passes, until none is left
            default: {

                w9.f_2 pool = (w9.f_2) target;

                ThreadPoolExecutor executor = w9.f_2.g;

                Objects.requireNonNull(pool);

                // Each pass counts connections under the pool lock, then closes or waits. It ends
                // only when the pool holds no connection.
                for (; ; ) {

                    long now = System.nanoTime();

                    int idle_count = 0, in_use_count = 0;

                    w9.e_2 longest_idle_connection = null;

                    // Starting at Long.MIN_VALUE makes the first idle connection the longest idle
                    // one.
                    long longest_idle_duration = Long.MIN_VALUE;

                    long wait_nanos;

                    boolean evict = false;

                    synchronized (pool) {

                        for (w9.e_2 connection : (ArrayDeque<w9.e_2>) pool.d) {

                            // connections in use are only counted
                            if (pool.b(connection, now) > 0) {
                                in_use_count++;
                                continue;
                            }

                            idle_count++;

                            long idle_duration_ns = now - connection.q;
                            if (idle_duration_ns > longest_idle_duration) {
                                longest_idle_duration = idle_duration_ns;
                                longest_idle_connection = connection;
                            }
                        }

                        // Evicts the longest idle connection when it has idled at least pool.b or
                        // idle connections exceed pool.a_5, then recounts at once.
                        if (longest_idle_duration >= pool.b || idle_count > pool.a_5) {
                            pool.d.remove(longest_idle_connection);
                            evict = true;
                            wait_nanos = 0L;
                        } else if (idle_count > 0) {
                            // Waits until the oldest idle one reaches the limit: with b of 300 s
                            // and 120 s idle, 180 s.
                            wait_nanos = pool.b - longest_idle_duration;
                        } else if (in_use_count > 0) {
                            // With every connection in use, it waits a full pool.b.
                            wait_nanos = pool.b;
                        } else {
                            // An empty pool clears f and ends this runnable.
                            pool.f = false;
                            return;
                        }
                    }

                    if (evict) {
                        // The socket is closed outside the lock so other users of the pool are not
                        // blocked.
                        u9.e_2.e(longest_idle_connection.e);
                    }

                    if (wait_nanos > 0) {
                        // wait takes milliseconds plus a nanosecond rest below one million:
                        // 1,500,000 ns becomes 1 ms and 500,000 ns.
                        long wait_millis = wait_nanos / 1000000L;

                        wait_nanos -= (wait_millis * 1000000L);

                        synchronized (pool) {
                            try {
                                // Waiting releases the lock. An interrupt is ignored and the loop
                                // recounts.
                                pool.wait(wait_millis, (int) wait_nanos);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }
}
