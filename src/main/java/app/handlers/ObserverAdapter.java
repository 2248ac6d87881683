/*
 * Routes Android callbacks from several screens into one class. As a LiveData Observer it updates
 * the OTP screen (kind 3) or the charge screen (any other kind) from Loading, Error or Success
 * resources. As an activity-result callback it finishes Google sign-in, and as a task listener it
 * sends a test notification. The constructor's target is cast to whichever activity the invoked
 * callback expects, so each instance must be built with a target that matches the callback it is
 * registered for. Only onChanged reads kind, and a separate apply method runs the target as SQL
 * against a given database.
 */
package app.handlers;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.GatewayModel;
import com.pelrezo.instashop.data.remote.callbacks.AuthCallback;
import com.pelrezo.instashop.data.remote.callbacks.GatewaysCallback;
import com.pelrezo.instashop.ui.auth.LoginGoogleActivity;
import com.pelrezo.instashop.ui.auth.otp.OtpActivity;
import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.notif_test.NotifTestActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import container.ViewQuad;
import app.feature.CallLiveData;
import app.feature.TextBinder;
import app.callbacks.TestNotificationCallback;
import charge.handlers.GatewayAdapter;
import charge.handlers.ScrollTopRunnable;
import app.session.UserManager;
import com.pelrezo.instashop.data.remote.ApiService;
import app.data.Resource;
import databinding.ActivityChargeBinding;
import bindings.ActivityOtpBinding;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Objects;

/**
 * Shared callback that forwards to its target according to {@code kind}.
 */
public final class ObserverAdapter implements ActivityResultCallback, Observer, OnCompleteListener {

    /**
     * Selects the branch in onChanged: 3 handles OTP results, and every other value handles charge
     * results.
     */
    public final int kind;
    /**
     * Activity or SQL string that the callbacks act on; its expected type depends on which method
     * is called, and a mismatch fails with ClassCastException.
     */
    public final Object target;

    public ObserverAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Treats target as a SQL string and the argument as an open database. It runs that statement
     * first, then deletes every events row whose num_attempts is 16 or more, so rows the first
     * statement pushed to 16 are removed too. Always returns null.
     */
    public final Object apply(Object obj_) {
        String statement = (String) target;
        SQLiteDatabase database = (SQLiteDatabase) obj_;
        database.compileStatement(statement).execute();
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    @Override
    public final void onChanged(Object obj_) {
        // Any kind other than 3 falls to the default branch, so a wrongly set kind casts the
        // target to ChargeActivity.
        switch (this.kind) {
            case 3:
                OtpActivity activity = (OtpActivity) target;
                Resource state = (Resource) obj_;
                OtpActivity.Launcher companion = OtpActivity.launcher;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Each state reads activity.binding; if it was never set, the call throws
                // UninitializedPropertyAccessException instead of updating the view.
                if (state instanceof Resource.Loading) {
                    ActivityOtpBinding binding = activity.binding;
                    if (binding != null) {
                        activity.showProgress(binding.txtSubmit);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (state instanceof Resource.Error) {
                    ActivityOtpBinding binding2 = activity.binding;
                    if (binding2 != null) {
                        activity.hideProgress(binding2.txtSubmit);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(state, "it");
                        activity.showError((Resource.Error) state);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (state instanceof Resource.Success) {
                    ActivityOtpBinding binding3 = activity.binding;
                    if (binding3 != null) {
                        activity.hideProgress(binding3.txtSubmit);
                        // On success the returned user is saved through the UserManager instance
                        // and the response message is toasted. SplashActivity is then started with
                        // the given flags before this activity finishes.
                        UserManager userManager = (UserManager) UserManager.Companion.getInstance(activity);
                        Resource.Success success = (Resource.Success) state;
                        userManager.saveUser(((AuthCallback) success.data).getAuth_user());
                        TextBinder.showToast(activity, ((AuthCallback) success.data).getMessage());
                        Intent intent = new Intent(activity, SplashActivity.class);
                        intent.setFlags(268468224);
                        activity.startActivity(intent);
                        activity.finish();
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    // States other than Loading, Error or Success are ignored.
                    return;
                }
            default:
                ChargeActivity activity2 = (ChargeActivity) target;
                Resource state2 = (Resource) obj_;
                int i2 = ChargeActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "this$0");
                // Loading shows the status view's spinner, while Error swaps it for a refresh
                // control and passes the error to the activity.
                if (state2 instanceof Resource.Loading) {
                    ActivityChargeBinding binding4 = activity2.binding;
                    if (binding4 != null) {
                        binding4.uiStatusView.showLoading();
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (state2 instanceof Resource.Error) {
                    ActivityChargeBinding binding5 = activity2.binding;
                    if (binding5 != null) {
                        binding5.uiStatusView.showRefresh();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(state2, "it");
                        activity2.showError((Resource.Error) state2);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (state2 instanceof Resource.Success) {
                    // Replaces the list rather than appending to it; the old count is read before
                    // clearing so the removal notice covers every old row. For example, 3 old and
                    // 5 new gateways give notifyItemRangeRemoved(0, 3), then
                    // notifyItemRangeInserted(5 - 5, 5), which is (0, 5).
                    GatewayAdapter adapter = activity2.getLinearAdapter();
                    int itemCount = adapter.getItemCount();
                    adapter.gateways.clear();
                    adapter.notifyItemRangeRemoved(0, itemCount);
                    GatewayAdapter adapter2 = activity2.getLinearAdapter();
                    Resource.Success success2 = (Resource.Success) state2;
                    List<GatewayModel> payments = ((GatewaysCallback) success2.data).getPayments();
                    Objects.requireNonNull(adapter2);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payments, "list");
                    adapter2.gateways.addAll(payments);
                    adapter2.notifyItemRangeInserted(adapter2.gateways.size() - payments.size(), payments.size());
                    // Limits are bound after the list is filled, whatever its length, including
                    // zero.
                    activity2.bindGatewayLimits();
                    // An empty gateway list shows the sorry/charge-impossible message in the
                    // status view. Otherwise the status view is hidden and a scroll-to-top
                    // runnable is posted to the nested content, so it runs after this callback
                    // returns.
                    if (((GatewaysCallback) success2.data).getPayments().isEmpty()) {
                        ActivityChargeBinding binding6 = activity2.binding;
                        if (binding6 != null) {
                            binding6.uiStatusView.showEmpty(R.string.sorry, R.string.charge_impossible);
                            return;
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        ActivityChargeBinding binding7 = activity2.binding;
                        if (binding7 != null) {
                            binding7.uiStatusView.hide();
                            ActivityChargeBinding binding8 = activity2.binding;
                            if (binding8 != null) {
                                binding8.nestedContent.post(new ScrollTopRunnable(activity2, 2));
                                return;
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onActivityResult(Object obj_) {
        // Ignores kind and always expects a LoginGoogleActivity target.
        LoginGoogleActivity activity = (LoginGoogleActivity) target;
        androidx.activity.result.ActivityResult obj = (androidx.activity.result.ActivityResult) obj_;
        int i = LoginGoogleActivity.RC_SIGN_IN;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent data = obj.getData();
        // getResult throws ApiException when sign-in failed; both that case and a null account
        // show the same google_login_error dialog.
        com.google.android.gms.tasks.Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(com.google.android.gms.common.api.ApiException.class);
            if (account != null) {
                // String.valueOf turns a missing id token into the text "null" rather than
                // failing, so that text is what gets sent on.
                String idToken = String.valueOf(account.getIdToken());
                // The listener is first attached to the activity's CallLiveData. Then load starts
                // the loginWithGoogle request, and the LiveData it returns is observed with the
                // same listener, tied to the activity's lifecycle.
                CallLiveData callLiveData = (CallLiveData) activity.googleLoginRequest.getValue();
                callLiveData.observe(activity.googleLoginListener);
                callLiveData.load(api.ApiRequestBuilder.INSTANCE.getService(false).loginWithGoogle("1", idToken), activity).observe(activity, activity.googleLoginListener);
            } else {
                String str = activity.getResources().getString(R.string.google_login_error);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "resources.getString(R.string.google_login_error)");
                activity.showErrorDialog(str);
            }
        } catch (com.google.android.gms.common.api.ApiException e) {
            // Logs the exception message under the activity's tag before showing the dialog.
            Log.i("LoginActivityTAG", kotlin.jvm.internal.Intrinsics.stringPlus("handleSignInResult: ", e.getMessage()));
            String str2 = activity.getResources().getString(R.string.google_login_error);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str2, "resources.getString(R.string.google_login_error)");
            activity.showErrorDialog(str2);
        }
    }

    @Override
    public final void onComplete(Task obj_) {
        // Also ignores kind; it expects a NotifTestActivity target and a completed Task.
        NotifTestActivity activity = (NotifTestActivity) target;
        Task task = obj_;
        int initialIndex = NotifTestActivity.DEFAULT_VALUE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
        // On failure the progress on the binding's third view is hidden and an error toast is
        // shown; no request is sent.
        if (!task.isSuccessful()) {
            ViewQuad binding = activity.binding;
            if (binding != null) {
                activity.hideProgress((TextView) binding.third);
                TextBinder.showToastRes(activity, R.string.notification_test_error);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            // On success, the task's string result goes to sendTestNotification together with the
            // activity's user id and token. The call is enqueued asynchronously, and a
            // TestNotificationCallback bound to the activity handles the response.
            String str = (String) task.getResult();
            ApiService apiClient = api.ApiRequestBuilder.INSTANCE.getService(false);
            long userId = activity.getUserId();
            String userToken = activity.getToken2();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "token");
            apiClient.sendTestNotification("1", userId, userToken, str).enqueue(new TestNotificationCallback(activity));
        }
    }
}
