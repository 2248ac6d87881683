/*
 * Receives the cancel of a dialog shown for a BaseActivity. onCancel has an empty body, so
 * cancelling changes no state and the dialog simply closes.
 */
package review;

import android.content.DialogInterface;

import com.pelrezo.instashop.ui.base.BaseActivity;

/**
 * Cancel of the review dialog: nothing is stored, so the dialog is offered again on a later
 * resume while "rated" is unset.
 */
public final class ReviewDismissListener implements DialogInterface.OnCancelListener {
    public final BaseActivity activity;

    public ReviewDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
