/*
 * Screen for entering the one-time code sent after a signup or a password-reset request.
 * Launcher.createIntent puts the type, the user fields and an expiration in seconds into the
 * intent. onCreate copies them into fields, starts the SMS retriever and starts timerTask, which
 * reposts itself on the main-looper handler once a second until resending is enabled. The SMS
 * receiver is registered in onResume and unregistered in onPause. submitOtp sends a register or a
 * resetPassword call, chosen by type, through the lazily created submitRequest CallLiveData, and
 * resultListener observes the result.
 */
package com.pelrezo.instashop.ui.auth.otp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import actions.ActionClickListener;

import api.ApiRequestBuilder;

import bindings.ActivityOtpBinding;

import ui.auth.OkClickListener;

import com.broooapps.otpedittext2.OtpEditText;
import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.utils.SMSReceiver;

import app.feature.CallLiveData;
import storage.Prefs;
import app.feature.TextBinder;

import kotlin.jvm.internal.Lambda;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import androidx.viewbinding.ViewBindings;

import app.handlers.ObserverAdapter;

import otpinput.CompleteListener;
import otpinput.SmsListener;


public final class OtpActivity extends BaseActivity {

    /**
     * Static entry point; createIntent both builds and starts the intent, so its extra keys stay
     * in step with what onCreate reads.
     */
    public static final Launcher launcher = new Launcher();

    /**
     * Created on the first getHandler call and reused afterwards, so removeCallbacks in onCreate,
     * onDestroy and timerTask reaches the same queue that post and postDelayed fill.
     */
    public final kotlin.Lazy handler = kotlin.LazyKt.lazy(OtpHandlerFactory.INSTANCE);
    public final kotlin.Lazy resendRequest = kotlin.LazyKt.lazy(OtpCacheFactory.INSTANCE);
    /**
     * The CallLiveData that submitOtp loads either request into; there is one per activity,
     * created on the first getValue.
     */
    public final kotlin.Lazy submitRequest = kotlin.LazyKt.lazy(OtpStoreFactory.INSTANCE);
    public final kotlin.Lazy storedToken = kotlin.LazyKt.lazy(new StoredTokenFactory());
    public ActivityOtpBinding binding;
    /**
     * Seconds left before resending is allowed. It starts from the EXPIRATION extra and timerTask
     * counts it down, treating 0 or below as expired.
     */
    public int secondsLeft;
    /**
     * Only "register" and "forgot" make submitOtp send anything; the empty default or any other
     * value leaves it doing nothing.
     */
    public String type = "";
    public String name = "";
    public String email = "";
    public String password = "";
    public String passwordConfirm = "";
    public IntentFilter intentFilter;
    /**
     * Registered in onResume and unregistered in onPause, so it receives broadcasts only while the
     * screen is in the foreground.
     */
    public SMSReceiver smsReceiver;
    /**
     * Attached both to the submitRequest LiveData and to the LiveData returned by each load call
     * in submitOtp.
     */
    public final ObserverAdapter resultListener = new ObserverAdapter(this, 3);
    public final CompleteListener completeListener = new CompleteListener(this);
    // Counts the resend timer down once per second, then enables resending
    public final Runnable timerTask = new Runnable() {
        @Override
        public final void run() {
            OtpActivity activity = OtpActivity.this;
            int remaining = activity.secondsLeft;
            // Trace with EXPIRATION 3: the first run, posted from onCreate, shows 2, the next runs
            // show 1 and 0, and the fourth run, three seconds in, lands here. With no extra, the
            // value is 0 and the first run lands here.
            if (remaining <= 0) {
                // Clears any pending copy of this task; this branch returns without reposting,
                // which ends the countdown.
                activity.getHandler().removeCallbacks(this);
                OtpActivity current = OtpActivity.this;
                current.binding.txtTimer.setText(current.getString(com.pelrezo.instashop.R.string.resend));
                OtpActivity.this.binding.txtTimer.setEnabled(true);
                return;
            }
            remaining--;
            activity.secondsLeft = remaining;
            // Disabled on every tick so the resend click listener cannot fire before the count
            // reaches zero.
            activity.binding.txtTimer.setEnabled(false);
            OtpActivity.this.binding.txtTimer.setText(OtpActivity.this.secondsLeft + " "
                    + OtpActivity.this.getString(com.pelrezo.instashop.R.string.seconds));
            // Reposts itself; the chain stops only in the expired branch above or when onDestroy
            // removes it.
            OtpActivity.this.getHandler().postDelayed(this, 1000L);
        }
    };

    @Override
    public final void setupListeners() {
        // Runs from BaseActivity.setContentView, so binding must already be assigned when
        // setContentView is called.
        this.binding.otpView.setOnCompleteListener(new CompleteListener(this));
        this.binding.txtTimer.setOnClickListener(new ActionClickListener(this, 1));
        this.binding.txtSubmit.setOnClickListener(new OkClickListener(this, 2));
    }

    public final void submitOtp(String otp) {
        String currentType = this.type;
        // "register" sends the signup fields, the device id from TextBinder.getDeviceId and the
        // code; "forgot" sends only the email, the new password pair and the code.
        if ("register".equals(currentType)) {
            CallLiveData liveData = (CallLiveData) this.submitRequest.getValue();
            // resultListener is attached to the shared LiveData and again to the LiveData returned
            // by load; the second one is tied to this activity's lifecycle.
            liveData.observe(this.resultListener);
            liveData.load(ApiRequestBuilder.INSTANCE.getService(true).register(this.name, this.email, this.password, this.passwordConfirm, TextBinder.getDeviceId(this), otp), this).observe(this, this.resultListener);
        } else if ("forgot".equals(currentType)) {
            CallLiveData liveData = (CallLiveData) this.submitRequest.getValue();
            liveData.observe(this.resultListener);
            liveData.load(ApiRequestBuilder.INSTANCE.getService(true).resetPassword(this.email, this.password, this.passwordConfirm, otp), this).observe(this, this.resultListener);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = getLayoutInflater().inflate(com.pelrezo.instashop.R.layout.activity_otp, null, false);
        // missingId holds the id being looked up, so falling out of the nested checks reports the
        // first view not found. For example, a missing txtSubmit leaves R.id.txtSubmit here.
        int missingId = com.pelrezo.instashop.R.id.otpView;
        OtpEditText otpView = (OtpEditText) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.otpView);
        if (otpView != null) {
            missingId = com.pelrezo.instashop.R.id.txtEnterOtp;
            TextView txtEnterOtp = (TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtEnterOtp);
            if (txtEnterOtp != null) {
                missingId = com.pelrezo.instashop.R.id.txtSubmit;
                TextView txtSubmit = (TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtSubmit);
                if (txtSubmit != null) {
                    missingId = com.pelrezo.instashop.R.id.txtTimer;
                    TextView txtTimer = (TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtTimer);
                    if (txtTimer != null) {
                        missingId = com.pelrezo.instashop.R.id.txtTitle;
                        // txtTitle is only checked for presence; the binding keeps the other four
                        // views.
                        if ((TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtTitle) != null) {
                            NestedScrollView root = (NestedScrollView) view;
                            this.binding = new ActivityOtpBinding(root, otpView, txtEnterOtp, txtSubmit, txtTimer);
                            // Must come after the binding is assigned, because
                            // BaseActivity.setContentView calls setupListeners, which uses
                            // binding.
                            this.setContentView(root);
                            // Each absent string extra becomes "", so the type checks, the Long
                            // parse and the request calls never get null.
                            String extra = this.getIntent().getStringExtra("TYPE");
                            if (extra == null) {
                                extra = "";
                            }

                            this.type = extra;
                            extra = this.getIntent().getStringExtra("NAME");
                            if (extra == null) {
                                extra = "";
                            }

                            this.name = extra;
                            // A missing extra gives 0, so the first timer run shows resend at
                            // once.
                            this.secondsLeft = this.getIntent().getIntExtra("EXPIRATION", 0);
                            extra = this.getIntent().getStringExtra("EMAIL");
                            if (extra == null) {
                                extra = "";
                            }

                            this.email = extra;
                            extra = this.getIntent().getStringExtra("PASSWORD");
                            if (extra == null) {
                                extra = "";
                            }

                            this.password = extra;
                            extra = this.getIntent().getStringExtra("PASSWORD_CONFIRM");
                            if (extra == null) {
                                extra = "";
                            }

                            this.passwordConfirm = extra;
                            // Start the SMS retriever so the code can be read from the incoming message
                            SmsRetriever.getClient(this).startSmsRetriever();
                            // Matches the SMS retriever broadcast; registerReceiver uses this
                            // filter in onResume.
                            this.intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                            SMSReceiver receiver = new SMSReceiver();
                            this.smsReceiver = receiver;
                            receiver.listener = new SmsListener(this);
                            String currentEmail = this.email;
                            if (kotlin.text.StringsKt.toLongOrNull(currentEmail) != null) {
                                this.binding.txtEnterOtp.setText(this.getString(com.pelrezo.instashop.R.string.enter_otp_sent_your_mobile, this.email));
                            } else {
                                this.binding.txtEnterOtp.setText(this.getString(com.pelrezo.instashop.R.string.enter_otp_sent_your_email, this.email));
                            }

                            // Clears any queued tick before posting, so only one countdown chain
                            // runs on the handler.
                            this.getHandler().removeCallbacks(this.timerTask);
                            this.getHandler().post(this.timerTask);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns missingId into a
        // readable resource name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver was already unregistered in onPause, which runs before onDestroy.
        this.smsReceiver = null;
        // Stops a pending tick from touching binding after the activity is gone.
        this.getHandler().removeCallbacks(this.timerTask);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.unregisterReceiver(this.smsReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // RECEIVER_EXPORTED lets broadcasts sent by other apps, such as the retriever's, reach the
        // receiver; this pairs with the unregister in onPause.
        this.registerReceiver(this.smsReceiver, this.intentFilter, Context.RECEIVER_EXPORTED);
    }

    public final Handler getHandler() {
        return (Handler) this.handler.getValue();
    }

    /**
     * Supplies the stored token (Prefs.getToken) for this activity.
     */
    final class StoredTokenFactory extends Lambda implements kotlin.jvm.functions.Function0 {
        public StoredTokenFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // Builds a new Prefs on each invocation, but the lazy field calls this only once.
            return new Prefs(OtpActivity.this).getToken();
        }
    }

    public static final class Launcher {
        /**
         * Starts the activity as a side effect and returns the same intent; each extra key here
         * must match the one onCreate reads.
         */
        public final Intent createIntent(Context context, String type, int expiration,
                                         String name, String email,
                                         String password, String passwordConfirm) {
            Intent intent = new Intent(context, OtpActivity.class);
            intent.putExtra("TYPE", type);
            // Seconds for the resend countdown; onCreate reads this into secondsLeft.
            intent.putExtra("EXPIRATION", expiration);
            intent.putExtra("NAME", name);
            intent.putExtra("EMAIL", email);
            intent.putExtra("PASSWORD", password);
            intent.putExtra("PASSWORD_CONFIRM", passwordConfirm);
            context.startActivity(intent);
            return intent;
        }
    }
}
