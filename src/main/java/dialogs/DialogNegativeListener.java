/*
 * Click handler for a question dialog's negative button; it hands the activity's alertDialog to
 * the callback's onCancel.
 */
package dialogs;

import android.view.View;

import com.pelrezo.instashop.ui.base.BaseActivity;

import listeners.DialogCallback;

/** The negative button of the activity's question dialog: cancels through the callback. */
public final class DialogNegativeListener implements View.OnClickListener {
    public final DialogCallback callback;
    public final BaseActivity activity;

    public DialogNegativeListener(DialogCallback callback, BaseActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // alertDialog is read when the click happens, not at construction, so the callback gets
        // whichever dialog the activity holds at that moment.
        callback.onCancel(activity.alertDialog);
    }
}
