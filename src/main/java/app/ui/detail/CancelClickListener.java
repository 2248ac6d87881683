/*
 * Dismisses the DetailActivity's walletDialog on click and does nothing else. The dialog is read
 * from the activity at click time, so whichever dialog the field holds then is the one closed.
 */
package app.ui.detail;

import android.view.View;

import com.pelrezo.instashop.ui.detail.DetailActivity;

/** Kind 1: the wallet dialog's cancel button closes the dialog. */
public final class CancelClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final int kind;

    public CancelClickListener(DetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // walletDialog is null until a dialog has been built, so a click then does nothing.
        if (activity.walletDialog != null) {
            activity.walletDialog.dismiss();
        }
    }
}
