/*
 * Relays a choice from GatewayAdapter to ChargeActivity by calling bindGatewayLimits. The chosen
 * gateway itself is not passed on.
 */
package charge.handlers;

import com.pelrezo.instashop.data.models.GatewayModel;
import com.pelrezo.instashop.ui.charge.ChargeActivity;

/** A picked gateway shows its description and limits. */
public final class GatewaySelectListener {
    public final ChargeActivity activity;

    public GatewaySelectListener(ChargeActivity activity) {
        this.activity = activity;
    }

    public final void onGatewaySelected(GatewayModel gateway) {
        activity.bindGatewayLimits();
    }
}
