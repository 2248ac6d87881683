package actions;

import android.content.Intent;
import android.view.View;

import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.base.BaseActivity;

/**
 * Shared click listener; kind selects the handler run on target: 2 the login sheet's login button.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                BaseActivity activity = (BaseActivity) target;
                activity.loginSheet.dismiss();
                activity.startActivity(new Intent(activity, AuthActivity.class));
                return;
            }
        }
    }
}
