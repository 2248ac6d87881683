/*
 * Click handler for a question dialog's positive button; it hands the activity's alertDialog to
 * the callback's onConfirm.
 */
package dialogs;

import android.view.View;

import com.pelrezo.instashop.ui.base.BaseActivity;

import listeners.DialogCallback;

/** The positive button of the activity's question dialog: confirms through the callback. */
public final class DialogPositiveListener implements View.OnClickListener {
    public final DialogCallback callback;
    public final BaseActivity activity;

    public DialogPositiveListener(DialogCallback callback, BaseActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // alertDialog is read when the click happens, not at construction, so the callback gets
        // whichever dialog the activity holds at that moment.
        callback.onConfirm(activity.alertDialog);
    }
}
