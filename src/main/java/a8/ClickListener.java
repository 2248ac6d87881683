package a8;

import android.content.Intent;
import android.view.View;

import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.main.MainActivity;

/** Click listener of the home screen; kind 5: the balance icon opens the wallet behind the login sheet. */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5: {
                MainActivity activity = (MainActivity) target;
                if (activity.showLoginSheet()) {
                    activity.startActivity(new Intent(activity, ChargeActivity.class));
                }
                return;
            }
        }
    }
}
