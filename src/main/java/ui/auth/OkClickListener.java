/*
 * Dispatches one click to a screen action by kind, casting target to the activity that kind
 * expects. Kinds 0, 2, 3, 4 and 8 act, and any other kind ignores the click. Each case returns
 * right after its action, so no case falls into the next. A target of the wrong type throws
 * ClassCastException.
 */
package ui.auth;

import android.content.Intent;
import android.view.View;
import com.pelrezo.instashop.ui.auth.otp.OtpActivity;
import com.pelrezo.instashop.ui.auth.LoginGoogleActivity;
import com.pelrezo.instashop.ui.support.SupportActivity;
import app.feature.TextBinder;
import app.feature.CallLiveData;
import api.ApiRequestBuilder;
import android.widget.EditText;

import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.charge.ChargeActivity;

/**
 * Shared click listener; kind selects the screen's handler run on target: 0 the Google sign-in
 * error dialog, 2 the OTP submit, 3 the toolbar balance icon of any BaseActivity, 4 the charge
 * success dialog, 8 the support send button.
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
            case 0: {
                // OK on the Google sign-in error dialog closes it and leaves the sign-in screen.
                LoginGoogleActivity activity = (LoginGoogleActivity) target;
                // Dismissing before finishing closes the dialog while its window still exists, so
                // it does not outlive the activity.
                activity.errorDialog.dismiss();
                activity.finish();
                return;
            }
            case 2: {
                // Submits whatever code the OTP view holds.
                OtpActivity activity = (OtpActivity) target;
                activity.submitOtp(String.valueOf(activity.binding.otpView.getText()));
                return;
            }
            case 4: {
                // Charge: the success dialog's OK closes it and the charge screen, whose balance
                // text was read when it opened.
                ChargeActivity charge = (ChargeActivity) target;
                charge.dialog.dismiss();
                charge.finish();
                return;
            }
            case 8: {
                // Support send: a non-empty message goes through pendingFactory; sendListener shows
                // the progress, the sent message and the send button again.
                SupportActivity support = (SupportActivity) this.target;
                // The message field is read from binding.b and must be an EditText.
                EditText edtMessage = (EditText) support.binding.b;
                // The text passes through TextBinder.normalize before the empty check, so the
                // check applies to the normalized form.
                String text = TextBinder.normalize(String.valueOf(edtMessage.getText()));
                if (text.isEmpty()) {
                    // An empty message sends nothing; TextBinder.highlight is applied to the field
                    // instead.
                    TextBinder.highlight(edtMessage);
                    return;
                }
                CallLiveData pending = (CallLiveData) support.pendingFactory.getValue();
                // As in ReviewSubmitListener, sendListener is attached to the CallLiveData, and
                // again, tied to the activity, to what load returns.
                pending.observe(support.sendListener);
                // sendMessage receives "1", the user id, the second token and the normalized text,
                // in that order.
                pending.load(ApiRequestBuilder.INSTANCE.getService(false).sendMessage("1", support.getUserId(), support.getToken2(), text), support)
                        .observe(support, support.sendListener);
                return;
            }
            case 3: {
                // The wallet opens only for a logged-in user; otherwise the login sheet shows.
                BaseActivity activity = (BaseActivity) target;
                // showLoginSheet is used as a check: the charge screen starts only when it returns
                // true.
                if (activity.showLoginSheet()) {
                    activity.startActivity(new Intent(activity, ChargeActivity.class));
                }
                return;
            }
        }
    }
}
