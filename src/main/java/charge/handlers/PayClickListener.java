/*
 * Handles two ChargeActivity buttons, picked by kind. Kind 0 checks the typed amount against the
 * selected gateway's min and max. If the amount fits, it starts a pay-start request whose updates
 * go to the activity's fallbackListener. Any other kind copies activity.refId. Nothing happens
 * while no gateway is selected.
 */
package charge.handlers;

import android.view.View;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.GatewayModel;
import com.pelrezo.instashop.ui.charge.ChargeActivity;

import api.ApiRequestBuilder;
import app.feature.CallLiveData;
import app.feature.TextBinder;

/**
 * Kind 0: the submit button checks the amount against the selected gateway and starts the payment;
 * kind 1: the result dialog's copy button copies the ref id.
 */
public final class PayClickListener implements View.OnClickListener {
    public final ChargeActivity activity;
    public final int kind;

    public PayClickListener(ChargeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                GatewayModel gateway = activity.getLinearAdapter().getSelectedGateway();
                if (gateway == null) {
                    return;
                }
                // The text is normalized before parsing, and this same normalized string is the
                // amount sent to the server.
                String amount = TextBinder.normalize(String.valueOf(activity.binding.edtAmount.getText()));
                long value;
                try {
                    value = Long.parseLong(amount);
                } catch (NumberFormatException e) {
                    // Empty or non-numeric input becomes -1, which fails against any minimum of 0
                    // or more and so shows the range error. For example, with min 1000 and max
                    // 500000, the values 999 and 500001 are refused, while 1000 and 500000 pass.
                    value = -1;
                }
                // Both limits are inclusive.
                if (value < Long.parseLong(gateway.getMin()) || value > Long.parseLong(gateway.getMax())) {
                    activity.binding.tilAmount.setError(activity.getString(R.string.amount_out_of_range,
                            ApiRequestBuilder.formatAmount(gateway.getMin()), ApiRequestBuilder.formatAmount(gateway.getMax())));
                    return;
                }
                // Clearing here removes an error message left by an earlier refused amount.
                activity.binding.tilAmount.setError(null);
                CallLiveData payment = activity.paymentHelperHolder.getValue();
                // The same listener is added as a plain observer on the holder's value. It is then
                // added again, bound to the activity's lifecycle, on the value that load returns.
                payment.observe(activity.fallbackListener);
                payment.load(ApiRequestBuilder.INSTANCE.getService(false).payStart("1", activity.getUserId(), activity.getToken2(), gateway.getId(), amount), activity).observe(activity, activity.fallbackListener);
                break;
            }
            default:
                TextBinder.copyText(activity, activity.refId);
                break;
        }
    }
}
