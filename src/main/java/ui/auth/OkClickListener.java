package ui.auth;

import android.view.View;

import com.pelrezo.instashop.ui.auth.LoginGoogleActivity;
import com.pelrezo.instashop.ui.auth.otp.OtpActivity;

/* Shared click listener; kind selects which screen's OK or submit action runs on target. */
public final class OkClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OkClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // OK on the Google sign-in error dialog closes it and leaves the sign-in screen.
                LoginGoogleActivity activity = (LoginGoogleActivity) this.target;
                activity.errorDialog.dismiss();
                activity.finish();
                return;
            }
            case 2: {
                // Submits whatever code the OTP view holds.
                OtpActivity activity = (OtpActivity) this.target;
                activity.submitOtp(String.valueOf(activity.binding.otpView.getText()));
                return;
            }
        }
    }
}
