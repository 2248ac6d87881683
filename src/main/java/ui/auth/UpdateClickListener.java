package ui.auth;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelrezo.instashop.ui.splash.SplashActivity;

/**
 * Kind 7: "Update" on the update dialog opens the app's page in the store of this build (GOOGLE);
 * the dialog stays, so a forced update cannot be skipped.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public UpdateClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7: {
                // target must be a SplashActivity, or the cast throws ClassCastException.
                SplashActivity activity = (SplashActivity) target;
                // Failures, such as no store app to open the page, are printed and dropped.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
