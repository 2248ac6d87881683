package app.upload;

import com.pelrezo.instashop.ui.detail.DetailActivity;

import app.dispatch.CallbackDispatcher;

import databinding.ActivityDetailBinding;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

//======================================== task dispatcher ========================================

@SuppressWarnings("unused")
public final class DispatchRunnable implements Runnable {

    /**
     * 0 expects an UploaderParams target and 1 a DetailActivity; any other value does nothing.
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

                params.transactionRunner.runCriticalSection(new CallbackDispatcher(params, 1));

                break;
            }

            // moves the focus away from the input fields and scrolls to the top
            case(1): {
                DetailActivity activity = (DetailActivity) target;

                DetailActivity.Starter starter = DetailActivity.Companion;

                j6.e_2.D(activity, "this$0");

                ActivityDetailBinding binding = activity.binding;

                if (binding == null) j6.e_2.T("binding");

                // Nothing moves unless one of the two inputs has focus.
                if (binding.firstInput.isFocused() || binding.secondInput.isFocused()) {

                    ActivityDetailBinding binding1 = activity.binding;

                    if (binding1 == null) j6.e_2.T("binding");

                    // Focus goes to focusHolder before the scroll, so the inputs lose focus first.
                    binding1.focusHolder.requestFocus();

                    ActivityDetailBinding binding2 = activity.binding;
                    if (binding2 == null) j6.e_2.T("binding");

                    binding2.scrollView.scrollTo(0, 0);
                }

                break;
            }
        }
    }
}
