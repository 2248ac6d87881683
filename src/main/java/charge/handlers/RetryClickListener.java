/*
 * Two retry buttons of ChargeActivity, chosen by kind. Kind 0 sends the balance request again and
 * routes its updates to balanceListener. Any other kind closes the open dialog and repeats
 * chargeWithGoogle with the amount and refId kept on the activity.
 */
package charge.handlers;

import android.view.View;

import com.pelrezo.instashop.ui.charge.ChargeActivity;

import api.ApiRequestBuilder;
import app.feature.CallLiveData;

/**
 * Kind 0: the reload icon asks for the balance again; kind 1: the failed payment dialog's retry
 * closes it and sends the same Google payment again.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final ChargeActivity activity;
    public final int kind;

    public RetryClickListener(ChargeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CallLiveData balance = activity.checkoutHelperHolder.getValue();
                balance.observe(activity.balanceListener);
                balance.load(ApiRequestBuilder.INSTANCE.getService(false).getBalance("1", activity.getUserId(), activity.getToken2()), activity).observe(activity, activity.balanceListener);
                break;
            }
            default:
                // dialog can be null when none is showing, so the dismiss is guarded. The charge
                // is retried either way.
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                // amount and refId are read when the click happens, so they must still hold the
                // failed payment's values.
                activity.chargeWithGoogle(activity.amount, activity.refId);
                break;
        }
    }
}
