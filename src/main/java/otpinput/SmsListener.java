/*
 * Takes a code from SMSReceiver and writes it into the activity's otpView. activity.binding must
 * already be set by the time a code arrives.
 */
package otpinput;

import com.pelrezo.instashop.ui.auth.otp.OtpActivity;
import com.pelrezo.instashop.utils.SMSReceiver;

/**
 * Puts the code read from the SMS into the OTP view; a full view then submits it.
 */
public final class SmsListener implements SMSReceiver.OtpListener {
    public final OtpActivity activity;

    public SmsListener(OtpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCodeReceived(String code) {
        this.activity.binding.otpView.setText(code);
    }
}
