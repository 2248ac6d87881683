/*
 * Routes a click to one of two screens by kind: kind 1 treats target as the OTP screen and resends
 * its code, and kind 2 treats target as a base activity and swaps the login sheet for the auth
 * screen. The target must match its kind's type, or the cast throws ClassCastException. Any other
 * kind does nothing.
 */
package actions;

import android.content.Intent;
import android.view.View;
import app.feature.CallLiveData;
import api.ApiRequestBuilder;
import com.pelrezo.instashop.ui.auth.otp.OtpActivity;

import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.base.BaseActivity;

/**
 * Shared click listener; kind selects the handler run on target: 1 the OTP resend, 2 the login
 * sheet's login button.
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
            case 1: {
                // Resend on the OTP screen (the timer text is enabled only once the countdown
                // ends): the same code request again, then the countdown from the start.
                OtpActivity activity = (OtpActivity) target;
                CallLiveData resend = (CallLiveData) activity.resendRequest.getValue();
                resend.load(ApiRequestBuilder.INSTANCE.getService(true).sendOtp(activity.name, activity.email, activity.password, activity.passwordConfirm, activity.type, (String) activity.storedToken.getValue()), activity);
                // A missing EXPIRATION extra gives 0, so the countdown then restarts from zero
                // seconds.
                activity.secondsLeft = activity.getIntent().getIntExtra("EXPIRATION", 0);
                // Removing before posting leaves at most one pending run of timerTask, so repeated
                // resends cannot start parallel countdowns.
                activity.getHandler().removeCallbacks(activity.timerTask);
                activity.getHandler().post(activity.timerTask);
                return;
            }
            case 2: {
                BaseActivity activity = (BaseActivity) target;
                // The sheet is dismissed before the auth screen opens, so it is not still showing
                // when the user comes back.
                activity.loginSheet.dismiss();
                activity.startActivity(new Intent(activity, AuthActivity.class));
                return;
            }
        }
    }
}
