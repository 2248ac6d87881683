package ui.auth;

import android.content.Intent;
import android.view.View;

import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.charge.ChargeActivity;

/**
 * Shared click listener; kind selects the screen's handler run on target: 3 the toolbar balance
 * icon of any BaseActivity.
 */
public final class OkClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OkClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3: {
                // The wallet opens only for a logged-in user; otherwise the login sheet shows.
                BaseActivity activity = (BaseActivity) target;
                if (activity.showLoginSheet()) {
                    activity.startActivity(new Intent(activity, ChargeActivity.class));
                }
                return;
            }
        }
    }
}
