/*
 * When run, scrolls the activity's nestedContent to offset (0, 0). kind is stored, but run always
 * performs this same scroll.
 */
package charge.handlers;

import com.pelrezo.instashop.ui.charge.ChargeActivity;

/**
 * Kind 2: posted once the gateways are shown, so it runs after their layout; brings the charge
 * form back to its top (balance, then the gateway list).
 */
public final class ScrollTopRunnable implements Runnable {
    public final ChargeActivity activity;
    public final int kind;

    public ScrollTopRunnable(ChargeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.binding.nestedContent.scrollTo(0, 0);
    }
}
