/*
 * Routes clicks from several screens through one listener. action picks the branch, and target is
 * cast to that screen's type, so a handler built with a mismatched target fails with
 * ClassCastException on click. The form branches read the screen's text fields through its view
 * binding and copy them into the screen, or into locals for login. They then register the screen's
 * observer on its CallLiveData and load an API call through it. The other branches go back, open
 * the Google sign-in activity, start a notification token request, or resend the splash launch
 * request.
 */
package ui.auth2;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.pelrezo.instashop.ui.auth.LoginGoogleActivity;
import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import api.ApiRequestBuilder;
import app.feature.CallLiveData;
import app.feature.TextBinder;
import databinding.FragmentForgotBinding;
import databinding.FragmentLoginBinding;
import app.databinding.FragmentRegisterBinding;
import kotlin.jvm.internal.Intrinsics;
import app.login.LoginFragment;
import app.register.RegisterFragment;

/* Shared click listener; action selects which screen's handler runs on target. */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 forgot-password submit, 1 login, 2 register, 3 back, 5 Google
     * sign-in, 6 notification test, and any other value the splash retry.
     */
    public final int action;
    /**
     * The screen or activity the chosen branch acts on; its runtime type must match action.
     */
    public final Object target;

    public ClickHandler(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Case order carries no meaning; 5 sits before 3 and only the values matter.
        switch (this.action) {
            case 0:
                // A null target fails the null check below with an exception naming this$0.
                ForgotPasswordFragment forgotFragment = (ForgotPasswordFragment) this.target;
                ForgotPasswordFragment.Companion companion = ForgotPasswordFragment.Companion;
                Intrinsics.checkNotNullParameter(forgotFragment, "this$0");
                FragmentForgotBinding forgotBinding = forgotFragment.binding;
                // The binding is set when the view is created; a click with no binding raises an
                // uninitialized-property exception, and the throw after it is never reached.
                if (forgotBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The email is normalized and the passwords are taken as typed; String.valueOf
                // turns a null text into the string null rather than failing.
                forgotFragment.email = TextBinder.normalize(String.valueOf(((TextInputEditText) forgotBinding.tieEmail).getText()));
                FragmentForgotBinding forgotBinding2 = forgotFragment.binding;
                if (forgotBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                forgotFragment.password = String.valueOf(((TextInputEditText) forgotBinding2.tiePassword).getText());
                FragmentForgotBinding forgotBinding3 = forgotFragment.binding;
                if (forgotBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                forgotFragment.passwordConfirm = String.valueOf(((TextInputEditText) forgotBinding3.tiePasswordConfirm).getText());
                // The fragment's observer is registered on the model before the request is loaded,
                // and again, with the fragment as owner, on what load returns.
                CallLiveData callLiveData = (CallLiveData) forgotFragment.viewModel.getValue();
                callLiveData.observe(forgotFragment.callback);
                // Sends an empty name, the forgot purpose string and the stored token; the fields
                // written above are what the request carries.
                callLiveData.load(ApiRequestBuilder.INSTANCE.getService(true).sendOtp("", forgotFragment.email, forgotFragment.password, forgotFragment.passwordConfirm, "forgot", (String) forgotFragment.storedToken.getValue()), forgotFragment.getContext()).observe(forgotFragment, forgotFragment.callback);
                return;
            case 1:
                LoginFragment loginFragment = (LoginFragment) this.target;
                LoginFragment.Companion companion2 = LoginFragment.companion;
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                FragmentLoginBinding loginBinding = loginFragment.binding;
                if (loginBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Unlike the other forms, login keeps email and password in locals and does not
                // store them on the fragment.
                String email = TextBinder.normalize(String.valueOf(((TextInputEditText) loginBinding.tieEmail).getText()));
                FragmentLoginBinding loginBinding2 = loginFragment.binding;
                if (loginBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String password = String.valueOf(((TextInputEditText) loginBinding2.tiePassword).getText());
                CallLiveData callLiveData2 = (CallLiveData) loginFragment.viewModel.getValue();
                callLiveData2.observe(loginFragment.callback);
                // Both login arguments come straight from the fields at click time, so no value
                // from an earlier click is sent.
                callLiveData2.load(ApiRequestBuilder.INSTANCE.getService(true).login(email, password), loginFragment.getContext()).observe(loginFragment, loginFragment.callback);
                return;
            case 2:
                RegisterFragment registerFragment = (RegisterFragment) this.target;
                RegisterFragment.CompanionHolder companionHolder = RegisterFragment.Companion;
                Intrinsics.checkNotNullParameter(registerFragment, "this$0");
                FragmentRegisterBinding registerBinding = registerFragment.binding;
                if (registerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Name and passwords are taken as typed; only the email goes through normalize.
                registerFragment.name = String.valueOf(registerBinding.tieName.getText());
                FragmentRegisterBinding registerBinding2 = registerFragment.binding;
                if (registerBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                registerFragment.email = TextBinder.normalize(String.valueOf(registerBinding2.tieEmail.getText()));
                FragmentRegisterBinding registerBinding3 = registerFragment.binding;
                if (registerBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                registerFragment.password = String.valueOf(registerBinding3.tiePassword.getText());
                FragmentRegisterBinding registerBinding4 = registerFragment.binding;
                if (registerBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                registerFragment.passwordConfirm = String.valueOf(registerBinding4.tiePasswordConfirm.getText());
                FragmentRegisterBinding registerBinding5 = registerFragment.binding;
                if (registerBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // An unchecked privacy box highlights its row and ends the click without any
                // request, but the values just stored stay on the fragment.
                if (!registerBinding5.checkPrivacy.isChecked()) {
                    FragmentRegisterBinding registerBinding6 = registerFragment.binding;
                    if (registerBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    LinearLayout linearPrivacy = registerBinding6.linearPrivacy;
                    // Also fails fast if the binding holds no privacy row.
                    Intrinsics.checkNotNullExpressionValue(linearPrivacy, "binding.linearPrivacy");
                    TextBinder.highlight(linearPrivacy);
                    return;
                }
                // With OTP disabled in settings, the account is registered at once with the device
                // ID and an empty final argument. Otherwise an OTP is requested for the register
                // purpose with the lazily held session value. The two paths use different models
                // and observers.
                if (!registerFragment.getSettings().isOtpEnabled()) {
                    CallLiveData callLiveData3 = (CallLiveData) registerFragment.registerRequest.getValue();
                    callLiveData3.observe(registerFragment.registerObserver);
                    // This call passes requireContext() where every other request passes getContext().
                    callLiveData3.load(ApiRequestBuilder.INSTANCE.getService(true).register(registerFragment.name, registerFragment.email, registerFragment.password, registerFragment.passwordConfirm, TextBinder.getDeviceId(registerFragment.requireContext()), ""), registerFragment.requireContext()).observe(registerFragment, registerFragment.registerObserver);
                    return;
                }
                CallLiveData callLiveData4 = (CallLiveData) registerFragment.otpRequest.getValue();
                callLiveData4.observe(registerFragment.otpSentObserver);
                callLiveData4.load(ApiRequestBuilder.INSTANCE.getService(true).sendOtp(registerFragment.name, registerFragment.email, registerFragment.password, registerFragment.passwordConfirm, "register", (String) registerFragment.sessionLazy.getValue()), registerFragment.getContext()).observe(registerFragment, registerFragment.otpSentObserver);
                return;
            case 5:
                // The login page's Google button; nothing else starts the Google sign-in screen.
                LoginFragment googleFragment = (LoginFragment) this.target;
                // requireContext throws if the fragment is detached when the button is clicked.
                googleFragment.startActivity(new Intent(googleFragment.requireContext(), LoginGoogleActivity.class));
                return;
            case 3:
                BaseActivity activity = (BaseActivity) this.target;
                int i = BaseActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Back navigation is left to the activity's own handling.
                activity.onBackPressed();
                return;
            case 6:
                // Notification test: the submit view spins while the FCM token is fetched; the token
                // goes to ObserverAdapter.onComplete, which asks the backend for a test push.
                com.pelrezo.instashop.ui.notif_test.NotifTestActivity notifTest = (com.pelrezo.instashop.ui.notif_test.NotifTestActivity) this.target;
                // Progress is shown on the clicked view before the asynchronous token request
                // starts; the result arrives later on the completion listener, not in this method.
                notifTest.showProgress(view);
                com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new app.handlers.ObserverAdapter(notifTest, 0));
                return;
            // Any action other than 0 to 3, 5 and 6 lands here, so an unknown value restarts the splash
            // launch request.
            default:
                // The cast means a handler with an unlisted action and a non-splash target fails
                // on click.
                SplashActivity splashActivity = (SplashActivity) this.target;
                SplashActivity.Launcher launcher = SplashActivity.launcher;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.sendLaunchRequest();
                return;
        }
    }
}
