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
import app.session.UserManager;
import y7.ApiService;
import app.data.Resource;
import app.databinding.ChargeBinding;
import app.databinding.OtpBinding;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Objects;

/**
 * Shared callback that forwards to its target according to {@code kind}.
 */
public final class ObserverAdapter implements ActivityResultCallback, Observer, OnCompleteListener {

    public final int kind;
    public final Object target;

    public ObserverAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs the statement held in target, then always purges events with 16 or more attempts, so
     * rows the statement pushes to 16 are removed in the same call.
     */
    public final Object apply(Object obj_) {
        String statement = (String) target;
        SQLiteDatabase database = (SQLiteDatabase) obj_;
        database.compileStatement(statement).execute();
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        // Return value is always null.
        return null;
    }

    /**
     * Only kind 3 goes to OtpActivity; every other kind casts target to ChargeActivity and fails
     * with ClassCastException if it is anything else.
     */
    @Override
    public final void onChanged(Object obj_) {
        switch (this.kind) {
            case 3:
                OtpActivity activity = (OtpActivity) target;
                ViewState state = (ViewState) obj_;
                OtpActivity.Companion companion = OtpActivity.Companion;
                j6.e_2.D(activity, "this$0");
                if (state instanceof ViewState.Loading) {
                    OtpBinding binding = activity.binding;
                    if (binding != null) {
                        activity.showProgress(binding.progress);
                        return;
                    } else {
                        // Binding still null here means the view was never bound; this path always
                        // ends by throwing.
                        j6.e_2.T("binding");
                        throw null;
                    }
                } else if (state instanceof ViewState.Error) {
                    OtpBinding binding2 = activity.binding;
                    if (binding2 != null) {
                        activity.hideProgress(binding2.progress);
                        j6.e_2.C(state, "it");
                        activity.showError((ViewState.Error) state);
                        return;
                    } else {
                        j6.e_2.T("binding");
                        throw null;
                    }
                } else if (state instanceof ViewState.Success) {
                    OtpBinding binding3 = activity.binding;
                    if (binding3 != null) {
                        activity.hideProgress(binding3.progress);
                        UserManager userManager = (UserManager) UserManager.Companion.getInstance(activity);
                        ViewState.Success success = (ViewState.Success) state;
                        userManager.saveUser(((AuthCallback) success.data).getAuth_user());
                        TextBinder.showToast(activity, ((AuthCallback) success.data).getMessage());
                        Intent intent = new Intent(activity, SplashActivity.class);
                        // setFlags replaces any flags already on the intent. Finishing after the
                        // start removes this screen once the splash opens.
                        intent.setFlags(268468224);
                        activity.startActivity(intent);
                        activity.finish();
                        return;
                    } else {
                        j6.e_2.T("binding");
                        throw null;
                    }
                } else {
                    return;
                }
            default:
                ChargeActivity activity2 = (ChargeActivity) target;
                ViewState state2 = (ViewState) obj_;
                int i2 = ChargeActivity.DEFAULT_INDEX;
                j6.e_2.D(activity2, "this$0");
                if (state2 instanceof ViewState.Loading) {
                    ChargeBinding binding4 = activity2.binding;
                    if (binding4 != null) {
                        binding4.stateView.showLoading();
                        return;
                    } else {
                        j6.e_2.T("binding");
                        throw null;
                    }
                } else if (state2 instanceof ViewState.Error) {
                    ChargeBinding binding5 = activity2.binding;
                    if (binding5 != null) {
                        binding5.stateView.hideLoading();
                        j6.e_2.C(state2, "it");
                        activity2.showError((ViewState.Error) state2);
                        return;
                    } else {
                        j6.e_2.T("binding");
                        throw null;
                    }
                } else if (state2 instanceof ViewState.Success) {
                    // Old rows are cleared and reported as removed using the count taken before
                    // the clear.
                    GatewayAdapter adapter = activity2.getLinearAdapter();
                    int itemCount = adapter.c();
                    adapter.gateways.clear();
                    adapter.i(itemCount);
                    GatewayAdapter adapter2 = activity2.getLinearAdapter();
                    ViewState.Success success2 = (ViewState.Success) state2;
                    List<GatewayModel> payments = ((GatewaysCallback) success2.data).getPayments();
                    Objects.requireNonNull(adapter2);
                    j6.e_2.D(payments, "list");
                    adapter2.gateways.addAll(payments);
                    // The inserted range starts after what was already in the list. With an empty
                    // list and 3 payments, that is start 0 and count 3.
                    adapter2.h(adapter2.gateways.size() - payments.size(), payments.size());
                    activity2.bindGatewayLimits();
                    // An empty gateway list shows the "charge impossible" message instead of the
                    // content.
                    if (((GatewaysCallback) success2.data).getPayments().isEmpty()) {
                        ChargeBinding binding6 = activity2.binding;
                        if (binding6 != null) {
                            binding6.stateView.showMessage(R.string.sorry, R.string.charge_impossible);
                            return;
                        } else {
                            j6.e_2.T("binding");
                            throw null;
                        }
                    } else {
                        ChargeBinding binding7 = activity2.binding;
                        if (binding7 != null) {
                            binding7.stateView.showContent();
                            ChargeBinding binding8 = activity2.binding;
                            if (binding8 != null) {
                                // Posted so it runs after the content view is laid out.
                                binding8.contentView.post(new androidx.emoji2.text.k_2(activity2, 2));
                                return;
                            } else {
                                j6.e_2.T("binding");
                                throw null;
                            }
                        } else {
                            j6.e_2.T("binding");
                            throw null;
                        }
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public final void c(Object obj_) {
        // Builds the sign-in result from the returned intent. A missing intent, or a missing
        // account without a status extra, falls back to a default failure status. An account being
        // present overrides any status extra.
        LoginGoogleActivity activity = (LoginGoogleActivity) target;
        androidx.activity.result.a_2 obj = (androidx.activity.result.a_2) obj_;
        int i = LoginGoogleActivity.INITIAL_INDEX;
        j6.e_2.D(activity, "this$0");
        Intent data = obj.p;
        p4.a_2 signInApi = g4.n_2.a;
        f4.b_2 signInResult;
        if (data == null) {
            signInResult = new f4.b_2(null, Status.v);
        } else {
            Status statusExtra = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount accountExtra = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            if (accountExtra == null) {
                signInResult = new f4.b_2(null, statusExtra == null ? Status.v : statusExtra);
            } else {
                signInResult = new f4.b_2(accountExtra, Status.t);
            }
        }
        GoogleSignInAccount googleSignInAccount = signInResult.p;
        k5.i_2 task;
        // Success needs both a successful status and a non-null account; otherwise the task
        // carries an exception built from the status.
        if (signInResult.o.t() && googleSignInAccount != null) {
            task = k5.l_2.d(googleSignInAccount);
        } else {
            k4.b_2 exception = b0.b_2.u(signInResult.o);
            k5.z_2 failedTask = new k5.z_2<>();
            failedTask.o(exception);
            task = failedTask;
        }
        try {
            // A failed result throws here and is handled by the catch. A null account shows the
            // same error dialog as an exception.
            GoogleSignInAccount account = (GoogleSignInAccount) task.k(k4.b_2.class);
            if (account != null) {
                String userChanged = String.valueOf(account.q);
                CallLiveData callLiveData = (CallLiveData) activity.lazyHolder.a();
                // The observer is removed first so that re-observing the new call does not
                // register it twice.
                callLiveData.removeObserver(activity.stopCallback);
                callLiveData.execute(b0.b_2.u.m(false).loginWithGoogle("1", userChanged), activity).d(activity, activity.stopCallback);
            } else {
                String str = activity.getResources().getString(R.string.google_login_error);
                j6.e_2.C(str, "resources.getString(R.string.google_login_error)");
                activity.showErrorDialog(str);
            }
        } catch (k4.b_2 e) {
            Log.i("LoginActivityTAG", j6.e_2.S("handleSignInResult: ", e.getMessage()));
            String str2 = activity.getResources().getString(R.string.google_login_error);
            j6.e_2.C(str2, "resources.getString(R.string.google_login_error)");
            activity.showErrorDialog(str2);
        }
    }

    /**
     * A failed task only hides the progress and shows a toast. On success the token returned by
     * the task is sent, and progress is left to TestNotificationCallback.
     */
    @Override
    public final void onComplete(Task obj_) {
        NotifTestActivity activity = (NotifTestActivity) target;
        Task task = obj_;
        int initialIndex = NotifTestActivity.DEFAULT_VALUE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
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
            String str = (String) task.getResult();
            ApiService apiClient = api.ApiRequestBuilder.INSTANCE.getService(false);
            long userId = activity.getUserId();
            String userToken = activity.getToken2();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "token");
            apiClient.sendTestNotification("1", userId, userToken, str).enqueue(new TestNotificationCallback(activity));
        }
    }
}
