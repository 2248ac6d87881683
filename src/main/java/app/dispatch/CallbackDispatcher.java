/*
 * Routes several kinds of callbacks through one class: LiveData observers, a datatransport
 * critical section, a Play Services task result and a billing inventory result. The int kind picks
 * the handler and the Object target supplies the screen or helper it acts on. onChanged switches
 * on kind to render a Resource stream (Loading, Error, Success) for the login, password reset,
 * rating, wallet charge, order, splash and support screens. The other public methods ignore kind
 * and cast target straight away. Both fields are final, so each instance must pair a kind with a
 * target of the class that its code casts to, or the cast throws ClassCastException.
 */
package app.dispatch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.AppSettingModel;
import com.pelrezo.instashop.data.models.SupportMessageModel;
import com.pelrezo.instashop.data.remote.ApiService;
import com.pelrezo.instashop.data.remote.callbacks.BalanceCallback;
import com.pelrezo.instashop.data.remote.callbacks.BaseCallback;
import com.pelrezo.instashop.data.remote.callbacks.LoginGoogleCallback;
import com.pelrezo.instashop.data.remote.callbacks.MessagesCallback;
import com.pelrezo.instashop.data.remote.callbacks.OrderAddCallback;
import com.pelrezo.instashop.data.remote.callbacks.SendOtpCallback;
import com.pelrezo.instashop.data.remote.callbacks.SplashCallback;
import com.pelrezo.instashop.ui.auth.LoginGoogleActivity;
import com.pelrezo.instashop.ui.auth.otp.OtpActivity;
import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;
import com.pelrezo.instashop.ui.detail.DetailActivity;
import com.pelrezo.instashop.ui.fake.FakeActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.splash.LaterClickListener;
import com.pelrezo.instashop.ui.splash.SplashActivity;
import com.pelrezo.instashop.ui.splash.UpdateDismissListener;
import com.pelrezo.instashop.ui.support.SupportActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;

import billing.client.PurchaseHelper;
import billing.client.BillingResult;
import billing.client.InventoryQueryTask;

import app.upload.UploaderParams;

import app.data.Resource;

/**
 * Holds several callbacks in one class; {@code kind} selects which handler runs for the given {@code target}.
 */
public final class CallbackDispatcher implements SynchronizationGuard.CriticalSection, Observer, OnCompleteListener, PurchaseHelper.SetupListener {
    /**
     * Selects the onChanged branch: 3, 4, 5, 6, 7 and 9 have their own cases, and every other
     * value, 8 included, reaches the default branch that treats target as a SupportActivity.
     */
    public final int kind;
    /**
     * The object each handler casts and acts on; its required class depends on kind for onChanged
     * and is fixed per method elsewhere.
     */
    public final Object target;

    /**
     * Every branch casts value to Resource and tests it with instanceof, so a value that is none
     * of Loading, Error or Success is silently ignored after the casts.
     */
    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 3:
                {
                    // For the login kind, Loading is deliberately a no-op; only Error and Success
                    // change the screen.
                    LoginGoogleActivity activity = (LoginGoogleActivity) this.target;
                    Resource state = (Resource) value;
                    if (!(state instanceof Resource.Loading)) {
                        if (state instanceof Resource.Error) {
                            // The server's "block" code gets its own dialog text, and the generic
                            // error toast is skipped for it; any other code, null included, shows
                            // both the error and the generic login failure dialog.
                            if (Objects.equals(((Resource.Error) state).code, "block")) {
                                String message = activity.getResources().getString(R.string.you_are_block);
                                activity.showErrorDialog(message);
                            } else {
                                activity.showError((Resource.Error) state);
                                String message = activity.getResources().getString(R.string.google_login_server_error);
                                activity.showErrorDialog(message);
                            }
                        } else if (state instanceof Resource.Success) {
                            // The user is saved before the splash screen restarts, so the splash
                            // request that follows already sees the logged-in session.
                            activity.getSession().saveUser(((LoginGoogleCallback) ((Resource.Success) state).data).getUser());
                            Intent intent = new Intent(activity, SplashActivity.class);
                            // The flags are set on the intent and finish() is called afterwards,
                            // so the login screen does not stay behind the new splash screen.
                            intent.setFlags(268468224);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                    return;
                }
            case 4:
                {
                    ui.auth2.ForgotPasswordFragment fragment = (ui.auth2.ForgotPasswordFragment) this.target;
                    Resource state = (Resource) value;
                    if (state instanceof Resource.Loading) {
                        // The loading indicator is tied to the submit button, and both Error and
                        // Success hide it again before doing anything else.
                        fragment.showLoading(fragment.binding.txtSubmit);
                    } else if (state instanceof Resource.Error) {
                        fragment.hideLoading(fragment.binding.txtSubmit);
                        fragment.showError((Resource.Error) state);
                    } else if (state instanceof Resource.Success) {
                        fragment.hideLoading(fragment.binding.txtSubmit);
                        // Success is only handled while the fragment is attached; without this
                        // check requireContext below would throw once the fragment has been
                        // detached.
                        if (fragment.getContext() != null) {
                            Resource.Success success = (Resource.Success) state;
                            app.feature.TextBinder.showMessage(fragment, ((SendOtpCallback) success.data).getMessage());
                            Context context = fragment.requireContext();
                            int expiration = ((SendOtpCallback) success.data).getExpiration();
                            String email = fragment.email;
                            String password = fragment.password;
                            // The OTP screen gets the mode string "forgot", the expiration from
                            // the response, an empty string in the fourth position and the
                            // credentials the fragment collected.
                            OtpActivity.launcher.createIntent(context, "forgot", expiration, "", email, password, fragment.passwordConfirm);
                        }
                    }
                    return;
                }
            case 5:
                {
                    BaseActivity activity = (BaseActivity) this.target;
                    Resource state = (Resource) value;
                    if (state instanceof Resource.Loading) {
                        // Progress is shown without an anchor view (null), unlike the charge and
                        // password screens, which attach it to their submit buttons.
                        activity.showProgress(null);
                    } else if (state instanceof Resource.Error) {
                        activity.hideProgress(null);
                        activity.showError((Resource.Error) state);
                    } else if (state instanceof Resource.Success) {
                        activity.hideProgress(null);
                        // The rating dialog is closed only on success, so after an error it stays
                        // open and the user can retry.
                        AlertDialog rateDialog = activity.reviewDialog;
                        if (rateDialog != null) {
                            rateDialog.dismiss();
                        }
                        app.feature.TextBinder.showMessage(activity, ((BaseCallback) ((Resource.Success) state).data).getMessage());
                        // The "rated" flag is written with apply(), which returns at once and
                        // persists the value in the background.
                        activity.getPrefs().getPreferences().edit().putBoolean("rated", true).apply();
                    }
                    return;
                }
            case 6:
                {
                    ChargeActivity chargeActivity = (ChargeActivity) this.target;
                    Resource state = (Resource) value;
                    if (state instanceof Resource.Loading) {
                        chargeActivity.showProgress(chargeActivity.binding.btnSubmit);
                    } else if (state instanceof Resource.Error) {
                        chargeActivity.hideProgress(chargeActivity.binding.btnSubmit);
                        chargeActivity.showError((Resource.Error) state);
                    } else if (state instanceof Resource.Success) {
                        chargeActivity.hideProgress(chargeActivity.binding.btnSubmit);
                        Resource.Success success = (Resource.Success) state;
                        app.feature.TextBinder.showMessage(chargeActivity, ((BalanceCallback) success.data).getMessage());
                        ((app.session.UserManager) app.session.UserManager.Companion.getInstance(chargeActivity))
                                .updateBalance(((BalanceCallback) success.data).getBalance());
                        chargeActivity.binding.txtBalance.setText(api.ApiRequestBuilder.formatAmount(((BalanceCallback) success.data).getBalance()));
                    }
                    return;
                }
            case 7:
                {
                    DetailActivity detailActivity = (DetailActivity) this.target;
                    Resource state = (Resource) value;
                    if (state instanceof Resource.Loading) {
                        // While the order is submitted, the button is disabled and emptied so that
                        // the progress view replaces its label.
                        detailActivity.binding.btnSubmit.setEnabled(false);
                        detailActivity.binding.btnSubmit.setText("");
                        View progressSubmit = detailActivity.binding.progressSubmit;
                        progressSubmit.setVisibility(0);
                    } else {
                        boolean isError = state instanceof Resource.Error;
                        // missingId starts at txtTitle, and each failed lookup below overwrites it
                        // with the first required child that could not be found; it is only read
                        // when the exception is thrown.
                        int missingId = R.id.txtTitle;
                        if (isError) {
                            detailActivity.hideSubmitProgress();
                            // Only "balance_not_enough" opens the wallet dialog; all other error
                            // codes go to the generic showError.
                            if (Objects.equals(((Resource.Error) state).code, "balance_not_enough")) {
                                Dialog dialog = detailActivity.walletDialog;
                                // If the wallet dialog is already showing, nothing more happens
                                // for this error, so repeated errors do not stack dialogs.
                                if (dialog == null || !dialog.isShowing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(detailActivity);
                                    View view = detailActivity.getLayoutInflater().inflate(R.layout.dialog_wallet, null, false);
                                    View btnNegative = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.btnNegative);
                                    if (btnNegative != null) {
                                        View btnPositive = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.btnPositive);
                                        if (btnPositive != null) {
                                            LinearLayout root = (LinearLayout) view;
                                            // The animation and text views are only checked for
                                            // presence here and are not configured; the dialog
                                            // keeps the layout's own content.
                                            if ((LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.lottieIcon) != null) {
                                                if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.txtText) != null) {
                                                    if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.txtTitle) != null) {
                                                        builder.setView(root);
                                                        // The built dialog is stored in walletDialog before
                                                        // it is shown, which is what lets the isShowing
                                                        // check above detect it on the next error.
                                                        Window window = (detailActivity.walletDialog = builder.create()).getWindow();
                                                        window.setBackgroundDrawable(new ColorDrawable(0));
                                                        Window dialogWindow = detailActivity.walletDialog.getWindow();
                                                        dialogWindow.getAttributes().windowAnimations = R.style.AlertDialogAnimation;
                                                        detailActivity.walletDialog.show();
                                                        btnNegative.setOnClickListener(new app.ui.detail.CancelClickListener(detailActivity, 1));
                                                        btnPositive.setOnClickListener(new app.ui.detail.ConfirmClickListener(detailActivity, 1));
                                                        // Returning here skips the exception at the bottom,
                                                        // which is reached only when one of the required
                                                        // child views is missing.
                                                        return;
                                                    }
                                                } else {
                                                    missingId = R.id.txtText;
                                                }
                                            } else {
                                                missingId = R.id.lottieIcon;
                                            }
                                        } else {
                                            missingId = R.id.btnPositive;
                                        }
                                    } else {
                                        missingId = R.id.btnNegative;
                                    }
                                    String resourceName = view.getResources().getResourceName(missingId);
                                    // A missing view fails fast with the resource name of the
                                    // first absent ID, for example txtTitle when only the title is
                                    // gone.
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                }
                            } else {
                                detailActivity.showError((Resource.Error) state);
                            }
                        } else if (state instanceof Resource.Success) {
                            detailActivity.hideSubmitProgress();
                            Resource.Success success = (Resource.Success) state;
                            // The order id is read before the dialog code so that it can be shown
                            // in the success text.
                            long orderId = ((OrderAddCallback) success.data).getOrder_id();
                            Dialog dialog = detailActivity.successDialog;
                            showDialog: {
                                // A success dialog that is already showing is reused as it is: the
                                // labelled block is skipped, and the balance update below still
                                // runs.
                                if (dialog == null || !dialog.isShowing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(detailActivity);
                                    View view = detailActivity.getLayoutInflater().inflate(R.layout.dialog_success, null, false);
                                    View btnOk = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.btnOk);
                                    int missingViewId;
                                    if (btnOk != null) {
                                        LinearLayout root = (LinearLayout) view;
                                        LottieAnimationView lottieIcon = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.lottieIcon);
                                        if (lottieIcon != null) {
                                            TextView txtOrderId = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.txtOrderId);
                                            if (txtOrderId != null) {
                                                TextView txtText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.txtText);
                                                if (txtText != null) {
                                                    TextView txtTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.txtTitle);
                                                    if (txtTitle != null) {
                                                        builder.setView(root);
                                                        Window window = (detailActivity.successDialog = builder.create()).getWindow();
                                                        window.setBackgroundDrawable(new ColorDrawable(0));
                                                        Window dialogWindow = detailActivity.successDialog.getWindow();
                                                        dialogWindow.getAttributes().windowAnimations = R.style.AlertDialogAnimation;
                                                        detailActivity.successDialog.show();
                                                        // The animation and texts are set after show(), once
                                                        // the dialog's views are attached.
                                                        lottieIcon.setAnimation(R.raw.order_success);
                                                        txtTitle.setText(detailActivity.getString(R.string.success));
                                                        txtText.setText(detailActivity.getString(R.string.order_add_success));
                                                        // The order line is built as the localized label, "
                                                        // = ", and the id, for example "Order ID = 1234" for
                                                        // an id of 1234 when the string reads "Order ID".
                                                        txtOrderId.setText(detailActivity.getString(R.string.order_id) + " = " + orderId);
                                                        btnOk.setOnClickListener(new app.ui.detail.CloseClickListener(detailActivity, 1));
                                                        // Breaking out of the labelled block skips the
                                                        // missing-view exception and goes on to the balance
                                                        // update.
                                                        break showDialog;
                                                    }
                                                    missingViewId = R.id.txtTitle;
                                                } else {
                                                    missingViewId = R.id.txtText;
                                                }
                                            } else {
                                                missingViewId = R.id.txtOrderId;
                                            }
                                        } else {
                                            missingViewId = R.id.lottieIcon;
                                        }
                                    } else {
                                        missingViewId = R.id.btnOk;
                                    }
                                    String resourceName = view.getResources().getResourceName(missingViewId);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                }
                            }
                            // The balance from the order response is saved to the session whether
                            // or not a new dialog was shown.
                            detailActivity.getSession().updateBalance(((OrderAddCallback) success.data).getBalance());
                        }
                    }
                    return;
                }
            case 9:
                {
                    SplashActivity splashActivity = (SplashActivity) this.target;
                    Resource state = (Resource) value;
                    if (state instanceof Resource.Loading) {
                        // Loading and Error set the progress bar and the try-again text to
                        // opposite visibilities, so exactly one of them is visible after either
                        // state.
                        View progressBar = (ProgressBar) splashActivity.binding.progressBar;
                        progressBar.setVisibility(0);
                        View txtTryAgain = (TextView) splashActivity.binding.txtTryAgain;
                        txtTryAgain.setVisibility(8);
                    } else if (state instanceof Resource.Error) {
                        View progressBar = (ProgressBar) splashActivity.binding.progressBar;
                        progressBar.setVisibility(8);
                        View txtTryAgain = (TextView) splashActivity.binding.txtTryAgain;
                        txtTryAgain.setVisibility(0);
                        splashActivity.showError((Resource.Error) state);
                    } else if (state instanceof Resource.Success) {
                        Resource.Success success = (Resource.Success) state;
                        // A null user in the response clears the stored session, and otherwise the
                        // user is saved, so the session always mirrors the splash response.
                        if (((SplashCallback) success.data).getUser() == null) {
                            splashActivity.getSession().clear();
                        } else {
                            splashActivity.getSession().saveUser(((SplashCallback) success.data).getUser());
                        }
                        storage.Prefs prefs = splashActivity.getPrefs();
                        AppSettingModel appSetting = ((SplashCallback) success.data).getApp_setting();
                        SharedPreferences.Editor editor = prefs.getPreferences().edit();
                        // The whole app setting object is stored as Gson JSON under "setting"
                        // before any navigation, so every screen opened next can read it.
                        editor.putString("setting", new com.google.gson.Gson().toJson(appSetting));
                        editor.apply();
                        // The three outcomes are checked in order: a non-empty description opens
                        // FakeActivity, a newer update version shows the update dialog, and
                        // otherwise the main screen opens.
                        if (((SplashCallback) success.data).getApp_setting().getDescription().length() > 0) {
                            splashActivity.startActivity(new Intent(splashActivity, FakeActivity.class));
                            splashActivity.finish();
                        } else if (((SplashCallback) success.data).getUpdate_version() > 664) {
                            boolean updateForce = ((SplashCallback) success.data).getUpdate_force();
                            Dialog dialog = splashActivity.updateDialog;
                            // If the update dialog is already showing, the new result is ignored
                            // and the user stays on the splash screen.
                            if (dialog == null || !dialog.isShowing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);
                                View view = splashActivity.getLayoutInflater().inflate(R.layout.dialog_update, null, false);
                                // missingId is moved forward before each lookup, so the exception
                                // names whichever of txtLater or txtUpdate was not found first.
                                int missingId = R.id.txtLater;
                                View txtLater = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.txtLater);
                                if (txtLater != null) {
                                    missingId = R.id.txtUpdate;
                                    View txtUpdate = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.txtUpdate);
                                    if (txtUpdate != null) {
                                        CardView cardView = (CardView) view;
                                        builder.setView(cardView);
                                        Window window = (splashActivity.updateDialog = builder.create()).getWindow();
                                        window.setBackgroundDrawable(new ColorDrawable(0));
                                        Window dialogWindow = splashActivity.updateDialog.getWindow();
                                        dialogWindow.getAttributes().windowAnimations = R.style.AlertDialogAnimation;
                                        // Touching outside the dialog does not close it; it can
                                        // still be dismissed in other ways, which is why a dismiss
                                        // listener is attached below.
                                        splashActivity.updateDialog.setCanceledOnTouchOutside(false);
                                        splashActivity.updateDialog.show();
                                        // updateForce only changes the visibility of the later
                                        // button; its click listener is attached in both cases.
                                        if (updateForce) {
                                            txtLater.setVisibility(8);
                                        } else {
                                            txtLater.setVisibility(0);
                                        }
                                        txtLater.setOnClickListener(new LaterClickListener(splashActivity, 7));
                                        txtUpdate.setOnClickListener(new ui.auth.UpdateClickListener(splashActivity, 7));
                                        Dialog updateDialog = splashActivity.updateDialog;
                                        if (updateDialog == null) {
                                            return;
                                        }
                                        // The dismiss listener receives updateForce, so its
                                        // handling after the dialog closes can depend on whether
                                        // the update was mandatory.
                                        updateDialog.setOnDismissListener(new UpdateDismissListener(updateForce, splashActivity));
                                        return;
                                    }
                                }
                                String resourceName = view.getResources().getResourceName(missingId);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                            }
                        } else {
                            // With no fake screen and no newer version, the main screen is started
                            // with the same flags as the login flow, and the splash screen
                            // finishes.
                            Intent intent = new Intent(splashActivity, MainActivity.class);
                            intent.setFlags(268468224);
                            splashActivity.startActivity(intent);
                            splashActivity.finish();
                        }
                    }
                    return;
                }
            default:
                {
                    SupportActivity supportActivity = (SupportActivity) this.target;
                    Resource state = (Resource) value;
                    if (state instanceof Resource.Loading) {
                        // The full-screen loading state appears only for the first page; later
                        // pages rely on the list's own trailing placeholder.
                        if (supportActivity.page == 0) {
                            ((UiStatusView) supportActivity.binding.h).showLoading();
                        }
                    } else if (state instanceof Resource.Error) {
                        ((UiStatusView) supportActivity.binding.h).showRefresh();
                        // On error the status view switches to refresh on every page, and the
                        // error is reported as well.
                        supportActivity.showError((Resource.Error) state);
                    } else if (state instanceof Resource.Success) {
                        app.ui.support.MessageAdapter adapter = supportActivity.getAdapter();
                        // drop the trailing loading placeholder, if any
                        if (adapter.getItemCount() != 0) {
                            int lastIndex = adapter.getItemCount() - 1;
                            // A null item is treated as the placeholder and removed only when it
                            // is the last item, so real messages are never removed here.
                            if (adapter.items.get(lastIndex) == null) {
                                adapter.items.remove(lastIndex);
                                adapter.notifyItemRangeRemoved(lastIndex, 1);
                            }
                        }
                        // Clearing isLoading lets the scroll listener request the next page again.
                        supportActivity.scrollListener.isLoading = false;
                        app.ui.support.MessageAdapter messageAdapter = supportActivity.getAdapter();
                        Resource.Success success = (Resource.Success) state;
                        ArrayList<SupportMessageModel> list = ((MessagesCallback) success.data).getList();
                        messageAdapter.items.addAll(list);
                        // The insert range is computed after addAll. For example, if getItemCount()
                        // is 30 after adding 10 items, the range starts at 20 with a count of 10.
                        messageAdapter.notifyItemRangeInserted(messageAdapter.getItemCount() - list.size(), list.size());
                        // An empty page marks the list as complete, so the scroll listener can
                        // stop paging.
                        if (((MessagesCallback) success.data).getList().size() == 0) {
                            supportActivity.scrollListener.lastPage = true;
                        }
                        // The empty state depends on the adapter's total count, not on this page,
                        // so an empty later page keeps the messages already loaded.
                        if (supportActivity.getAdapter().getItemCount() == 0) {
                            ((UiStatusView) supportActivity.binding.h).showEmpty(R.string.message_not_found, R.string.message_not_found_desc);
                        } else {
                            ((UiStatusView) supportActivity.binding.h).hide();
                        }
                        // Only the first page scrolls the list back to the top; appended pages
                        // keep the user's scroll position.
                        if (supportActivity.page == 0) {
                            ((RecyclerView) supportActivity.binding.g).scrollToPosition(0);
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Runs as a datatransport critical section, with target cast to UploaderParams to reach its
     * event store and scheduler.
     */
    @Override
    public final Object execute() {
        // The cast is the only use of target here; kind is not consulted.
        UploaderParams initializer = (UploaderParams) this.target;
        // Each active transport context is passed to the scheduler with the value 1, in the order
        // returned. This method always returns null.
        for (TransportContext transportContext : initializer.eventStore.loadActiveContexts()) {
            initializer.scheduler.schedule(transportContext, 1);
        }
        return null;
    }

    /**
     * Handles the completion of a Play Services task whose result is read as a String token;
     * target must be a MainActivity.
     */
    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        // The activity is used only through BaseActivity methods, for its user id and its second
        // token.
        BaseActivity activity = (MainActivity) this.target;
        // Nothing is registered unless the task succeeded. The token is then sent together with
        // the activity's user id and token.
        if (task.isSuccessful()) {
            String token = (String) task.getResult();
            // The service is requested with false, and the push registration is sent as the
            // literal "1" followed by the user id, the user token and the new task token.
            ApiService apiService = api.ApiRequestBuilder.INSTANCE.getService(false);
            long userId = activity.getUserId();
            String userToken = activity.getToken2();
            // The call is enqueued asynchronously, so this method returns before the request
            // finishes.
            apiService.registerPushToken("1", userId, userToken, token).enqueue(new api.ApiRequestBuilder.NoOpCallback());
        }
    }

    /**
     * On failure the billing manager's listener receives the result message; on success the
     * inventory is refreshed on a background thread.
     */
    public final void onInventoryQueried(BillingResult result) {
        app.feature.BillingManager manager = (app.feature.BillingManager) this.target;
        if (!result.isSuccess()) {
            app.feature.BillingManager.Listener listener = manager.listener;
            String message = result.message;
            listener.onError(message);
        } else {
            PurchaseHelper helper = manager.helper;
            PurchaseHelper.InventoryListener inventoryListener = manager.inventoryListener;
            // The Handler is created on the calling thread, so that thread must have a Looper; the
            // query task gets it and can use it to reach that thread.
            Handler handler = new Handler();
            // These checks run on the calling thread before any thread starts, so a disposed or
            // unfinished helper fails here rather than in the background.
            helper.checkNotDisposed();
            helper.checkSetupDone("queryInventory");
            // The async operation is begun before the thread starts, under the label "refresh
            // inventory".
            helper.asyncOperation.begin("refresh inventory");
            new Thread(new InventoryQueryTask(helper, inventoryListener, handler)).start();
        }
    }

    /**
     * The parameter order is (target, kind), the reverse of the field order; the two values are
     * fixed for the life of the instance.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns whatever the helper's getWritableDatabase returns, which can open or create the
     * database; target must be an SQLiteOpenHelper for this method.
     */
    public final Object getWritableDatabase() {
        return ((SQLiteOpenHelper) this.target).getWritableDatabase();
    }
}
