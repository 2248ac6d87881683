/*
 * The OTP view calls onComplete with the entered code, which goes straight to
 * OtpActivity.submitOtp. No length or content check happens here.
 */
package otpinput;

import com.broooapps.otpedittext2.OnCompleteListener;
import com.pelrezo.instashop.ui.auth.otp.OtpActivity;

/**
 * Submits the code as soon as every box of the OTP view is filled.
 */
public final class CompleteListener implements OnCompleteListener {
    public final OtpActivity activity;

    public CompleteListener(OtpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(String value) {
        this.activity.submitOtp(value);
    }
}
