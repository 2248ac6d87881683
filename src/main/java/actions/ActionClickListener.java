package actions;

import android.view.View;

import com.pelrezo.instashop.ui.auth.otp.OtpActivity;

import api.ApiRequestBuilder;
import app.feature.CallLiveData;

/* Shared click listener; kind selects which screen's action runs on target. */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                // Resend on the OTP screen (the timer text is enabled only once the countdown
                // ends): the same code request again, then the countdown from the start.
                OtpActivity activity = (OtpActivity) this.target;
                CallLiveData resend = (CallLiveData) activity.dataStore.getValue();
                resend.load(ApiRequestBuilder.INSTANCE.getService(true).sendOtp(activity.name, activity.email, activity.password, activity.passwordConfirm, activity.type, (String) activity.apiService.getValue()), activity);
                activity.secondsLeft = activity.getIntent().getIntExtra("EXPIRATION", 0);
                activity.getHandler().removeCallbacks(activity.timerTask);
                activity.getHandler().post(activity.timerTask);
                return;
            }
        }
    }
}
