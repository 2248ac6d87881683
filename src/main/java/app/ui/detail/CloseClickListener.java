/*
 * On click, dismisses the DetailActivity's successDialog if one is set and then finishes the
 * activity, so the user leaves the detail screen.
 */
package app.ui.detail;

import android.view.View;

import com.pelrezo.instashop.ui.detail.DetailActivity;

/** Kind 1: the order success dialog's button closes the dialog and the finished order form. */
public final class CloseClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final int kind;

    public CloseClickListener(DetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (activity.successDialog != null) {
            activity.successDialog.dismiss();
        }
        // finish runs even when successDialog is null, so the screen closes either way.
        activity.finish();
    }
}
