/*
 * Holds the OTP screen's views as final references, all set once by the constructor: the scrolling
 * root, the code input and three text views. Nothing here looks up views or checks them for null.
 */
package bindings;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.broooapps.otpedittext2.OtpEditText;

/** View binding of activity_otp. */
public final class ActivityOtpBinding {
    public final NestedScrollView root;
    public final OtpEditText otpView;
    public final TextView txtEnterOtp;
    public final TextView txtSubmit;
    public final TextView txtTimer;

    public ActivityOtpBinding(NestedScrollView root, OtpEditText otpView, TextView txtEnterOtp, TextView txtSubmit,
            TextView txtTimer) {
        this.root = root;
        this.otpView = otpView;
        this.txtEnterOtp = txtEnterOtp;
        this.txtSubmit = txtSubmit;
        this.txtTimer = txtTimer;
    }
}
