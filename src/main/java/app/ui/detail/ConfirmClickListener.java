/*
 * On click, dismisses the DetailActivity's walletDialog if one is set and then opens
 * ChargeActivity. The dialog is closed first so it is not left showing over the detail screen on
 * return.
 */
package app.ui.detail;

import android.content.Intent;
import android.view.View;

import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.detail.DetailActivity;

/** Kind 1: the wallet dialog's confirm button closes the dialog and opens the wallet charge. */
public final class ConfirmClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final int kind;

    public ConfirmClickListener(DetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (activity.walletDialog != null) {
            activity.walletDialog.dismiss();
        }
        // The charge screen is started from the detail activity without finishing it, so the
        // detail screen stays underneath and shows again when the charge screen closes.
        activity.startActivity(new Intent(activity, ChargeActivity.class));
    }
}
