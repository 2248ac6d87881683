/*
 * Common base for the app's screens. It gives each one lazily created session and preference
 * access, a login bottom sheet, a review dialog, a progress dialog, error toasts and toolbar
 * wiring. setContentView sets the window's layout direction, installs the view and then calls the
 * subclass's setupListeners, so a subclass must bind its views before calling it. Each dialog is
 * kept in a field so a repeat call can check whether it is already showing or dismiss the earlier
 * one. A denied permission that should no longer show a rationale sends the user to the app's
 * system settings page.
 */
package com.pelrezo.instashop.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewbinding.ViewBindings;

import actions.ActionClickListener;

import bindings.DialogReviewBinding;

import ui.auth.OkClickListener;

import ui.auth2.ClickHandler;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrezo.instashop.data.models.AppSettingModel;
import com.pelrezo.instashop.data.models.UserModel;
import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import app.feature.TextBinder;

import app.dispatch.CallbackDispatcher;
import app.dispatch.SignInSuccessListener;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.google.gson.Gson;


import app.data.Resource;

import review.ReviewDismissListener;
import review.ReviewSubmitListener;

import sheet.CancelClickListener;

import storage.Prefs;
import app.session.UserManager;

import toolbar.ToolbarBinding;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {

    public static final int defaultFlag;
    public final CallbackDispatcher reviewResultListener = new CallbackDispatcher(this, 5);
    /**
     * The UserManager from UserManager.Companion.getInstance, fetched on the first getSession;
     * every login check and user lookup here goes through it.
     */
    public final kotlin.Lazy sessionHolder = kotlin.LazyKt.lazy(new SessionFactory());
    /**
     * One Prefs per activity, built on the first getPrefs.
     */
    public final kotlin.Lazy prefsHolder = kotlin.LazyKt.lazy(new PrefsFactory());
    /**
     * An empty CallLiveData from StoreFactory, created on the first getValue.
     */
    public final kotlin.Lazy reviewRequest = kotlin.LazyKt.lazy(StoreFactory.INSTANCE);
    public AlertDialog alertDialog;
    public Dialog progressDialog;
    public BottomSheetDialog loginSheet;
    public AlertDialog reviewDialog;
    /**
     * Registered in a field initializer, which runs before the activity is started, as
     * registerForActivityResult requires; onRequestPermissionsResult uses it to open the settings
     * screen.
     */
    public ActivityResultLauncher settingsLauncher =
            this.registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), SignInSuccessListener.callback
            );

    /**
     * Returns true when the user is logged in so the caller can go on. Otherwise it shows the
     * login sheet, or leaves an already showing one alone, and returns false.
     */
    public final boolean showLoginSheet() {
        if (this.isLoggedIn()) {
            return true;
        } else {
            Dialog sheet = this.loginSheet;
            if (sheet != null && sheet.isShowing()) {
                return false;
            }

            View view = this.getLayoutInflater().inflate(com.pelrezo.instashop.R.layout.sheet_login, null, false);
            int missingId = com.pelrezo.instashop.R.id.btnCancel;
            View btnCancel = (MaterialButton) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.btnCancel);
            if (btnCancel != null) {
                missingId = com.pelrezo.instashop.R.id.btnLogin;
                View btnLogin = (MaterialButton) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.btnLogin);
                if (btnLogin != null) {
                    LinearLayout root = (LinearLayout) view;
                    (this.loginSheet = new BottomSheetDialog(this)).setContentView(root);
                    Window window = this.loginSheet.getWindow();
                    if (window != null) {
                        // Colour 0 is fully transparent, so only the sheet layout itself is
                        // visible.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }

                    this.loginSheet.show();
                    // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully expanded.
                    this.loginSheet.getBehavior().setState(3);
                    btnCancel.setOnClickListener(new CancelClickListener(this, 2));
                    btnLogin.setOnClickListener(new ActionClickListener(this, 2));
                    return false;
                }
            }
            // Reached only when btnCancel or btnLogin is absent from sheet_login; missingId names
            // the first one not found.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    public final boolean isLoggedIn() {
        return this.getSession().isLoggedIn();
    }

    public final long getUserId() {
        return this.getSession().getUserId();
    }

    public final UserModel getUser() {
        return this.getSession().getCurrentUser();
    }

    /**
     * Returns "" when logged out, without asking the session for a current user.
     */
    public final String getToken2() {
        UserManager session = this.getSession();
        return session.isLoggedIn() ? session.getCurrentUser().getToken() : "";
    }

    /**
     * Parses the JSON saved under "setting"; an absent key gives "", for which Gson returns null,
     * so the result can be null.
     */
    public final AppSettingModel getAppSettings() {
        Prefs prefs = this.getPrefs();
        Objects.requireNonNull(prefs);
        Object settings = (new Gson()).fromJson(prefs.getPreferences().getString("setting", ""), AppSettingModel.class);
        return (AppSettingModel) settings;
    }

    /**
     * Called by setContentView right after the view is installed, so implementations can rely on
     * their views being attached.
     */
    public abstract void setupListeners();

    /**
     * For example, statusCode -1 or HTTP 422 shows error.message as a toast, while any other code,
     * such as 500, shows the generic connection_error string instead.
     */
    public final void showError(Resource.Error error) {
        int statusCode = error.statusCode;
        if (statusCode != -1) {
            if (statusCode != 422) {
                TextBinder.showToastRes(this, com.pelrezo.instashop.R.string.connection_error);
            } else {
                TextBinder.showToast(this, error.message);
            }
        } else {
            TextBinder.showToast(this, error.message);
        }

    }

    /**
     * Does nothing while the previous review dialog is still showing; otherwise each call builds a
     * fresh dialog.
     */
    public final void showReviewDialog() {
        Dialog dialog = this.reviewDialog;
        if (dialog == null || !dialog.isShowing()) {
            LayoutInflater layoutInflater = this.getLayoutInflater();
            // Stays null if the dialog has no window, and then the animation style is skipped.
            WindowManager.LayoutParams params = null;
            View view = layoutInflater.inflate(com.pelrezo.instashop.R.layout.dialog_review, null, false);
            int missingId = com.pelrezo.instashop.R.id.btnSubmit;
            MaterialButton btnSubmit = (MaterialButton) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.btnSubmit);
            if (btnSubmit != null) {
                missingId = com.pelrezo.instashop.R.id.linearReview;
                LinearLayout linearReview = (LinearLayout) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.linearReview);
                if (linearReview != null) {
                    missingId = com.pelrezo.instashop.R.id.rating;
                    AppCompatRatingBar rating = (AppCompatRatingBar) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.rating);
                    if (rating != null) {
                        missingId = com.pelrezo.instashop.R.id.tieReview;
                        TextInputEditText tieReview = (TextInputEditText) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.tieReview);
                        if (tieReview != null) {
                            missingId = com.pelrezo.instashop.R.id.tilReview;
                            TextInputLayout tilReview = (TextInputLayout) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.tilReview);
                            if (tilReview != null) {
                                FrameLayout root = (FrameLayout) view;
                                DialogReviewBinding reviewBinding = new DialogReviewBinding(root, btnSubmit, linearReview, rating, tieReview, tilReview);
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setView(root);
                                Window window = (this.reviewDialog = builder.create()).getWindow();
                                if (window != null) {
                                    window.setBackgroundDrawable(new ColorDrawable(0));
                                }

                                Window dialogWindow = this.reviewDialog.getWindow();
                                if (dialogWindow != null) {
                                    params = dialogWindow.getAttributes();
                                }

                                if (params != null) {
                                    // Applies the AlertDialogAnimation style to the dialog
                                    // window's enter and exit.
                                    params.windowAnimations = com.pelrezo.instashop.R.style.AlertDialogAnimation;
                                }

                                this.reviewDialog.show();
                                Dialog shownDialog = this.reviewDialog;
                                if (shownDialog != null) {
                                    // Set after show; cancelling the dialog, for example with back
                                    // or an outside tap, reaches ReviewDismissListener.
                                    shownDialog.setOnCancelListener(new ReviewDismissListener(this));
                                }

                                btnSubmit.setOnClickListener(new ReviewSubmitListener(reviewBinding, this));
                                return;
                            }
                        }
                    }
                }
            }
            // Thrown when any of the five review views is missing from dialog_review; missingId
            // names the first absent one.
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
            throw new NullPointerException(message);
        }
    }

    /**
     * Each call dismisses the earlier dialog and makes a new one, so hideProgress reaches only the
     * latest one. The passed view stays disabled until hideProgress re-enables it.
     */
    public final void showProgress(View view) {
        // Any exception is swallowed; if it comes before setEnabled, no dialog is shown and the
        // view stays enabled.
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = new Dialog(this);
            View progressView = this.getLayoutInflater().inflate(com.pelrezo.instashop.R.layout.dialog_progress, null, false);
            // The inflated root itself is the ProgressBar, which the cast below relies on.
            Objects.requireNonNull(progressView, "rootView");
            ProgressBar progressBar = (ProgressBar) progressView;
            this.progressDialog.setContentView(progressBar);
            Window window = this.progressDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }

            // Tapping outside the dialog does not dismiss it.
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
            if (view != null) {
                view.setEnabled(false);
            }
        } catch (Exception e) {
            // Failures while showing the progress dialog are ignored
        }

    }

    /**
     * Dismisses the latest progress dialog and re-enables the view even when no dialog exists. The
     * field is not cleared, so a second call dismisses the same dialog again.
     */
    public final void hideProgress(View view) {
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (view != null) {
            view.setEnabled(true);
        }

    }

    /**
     * Checks grantResults in order and stops at the first non-zero (not granted) entry; for
     * example, [0, -1] checks permissions[1]. If no rationale should be shown for that permission,
     * the app's settings page opens; otherwise nothing happens.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int index = 0;
        for (int result : grantResults) {
            // index follows the position in permissions that matches the current result.
            int next = index + 1;
            if (result != 0) {
                // Permanently denied: send the user to the app's settings screen
                if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", this.getPackageName(), null));
                    this.settingsLauncher.launch(intent);
                }
                return;
            }
            index = next;
        }
    }

    @Override
    public void setContentView(View view) {
        // The two literals differ, so language is always "fa" and the decor view is set right to
        // left.
        String language = "1".equals("7") ? "en" : "fa";
        boolean rightToLeft = "fa".equals(language);
        View decorView = null;
        if (rightToLeft) {
            Window window = this.getWindow();
            if (window != null) {
                decorView = window.getDecorView();
            }

            if (decorView != null) {
                // 1 is View.LAYOUT_DIRECTION_RTL, and the 0 below is LAYOUT_DIRECTION_LTR.
                decorView.setLayoutDirection(1);
            }
        } else {
            Window window = this.getWindow();
            if (window != null) {
                decorView = window.getDecorView();
            }

            if (decorView != null) {
                decorView.setLayoutDirection(0);
            }
        }

        super.setContentView(view);
        // Runs after the view is installed, so subclass listeners can use it; subclasses must
        // assign their bindings before calling setContentView.
        this.setupListeners();
    }

    public final void setupToolbar(ToolbarBinding toolbarBinding, String title) {
        // A null title leaves the toolbar's current text as it is.
        if (title != null) {
            ((TextView) toolbarBinding.txtTitle).setText(title);
        }
        ImageView imgBalance = (ImageView) toolbarBinding.imgBalance;
        // The balance icon is hidden only when the current screen is ChargeActivity, compared by
        // class name.
        TextBinder.setVisible(imgBalance, !this.getClass().getName().equals(ChargeActivity.class.getName()));
        ((ImageView) toolbarBinding.imgBalance).setOnClickListener(new OkClickListener(this, 3));
        ((ImageView) toolbarBinding.imgIcon).setOnClickListener(new ClickHandler(this, 3));
    }

    public final Prefs getPrefs() {
        return (Prefs) this.prefsHolder.getValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!"GOOGLE".equals("GOOGLE")) {
            Prefs prefs = this.getPrefs();
            Log.i("askasjfkj", "canSetReview: " + prefs.getReviewTime());
            Log.i("askasjfkj", "canSetReview: " + System.currentTimeMillis());
            Log.i("askasjfkj", "canSetReview: " + prefs.getPreferences().getBoolean("rated", false));
            // Shows the review prompt only when a review time is stored (not -1), that time has
            // passed, the "rated" flag is false and the screen is not SplashActivity.
            if (prefs.getReviewTime() != -1L && prefs.getReviewTime() <= System.currentTimeMillis()
                    && !prefs.getPreferences().getBoolean("rated", false)
                    && !Objects.equals(Reflection.getOrCreateKotlinClass(this.getClass()), Reflection.getOrCreateKotlinClass(SplashActivity.class))) {
                this.showReviewDialog();
            }
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public final UserManager getSession() {
        return (UserManager) this.sessionHolder.getValue();
    }

    final class SessionFactory extends Lambda implements kotlin.jvm.functions.Function0 {
        public SessionFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return (UserManager) UserManager.Companion.getInstance(BaseActivity.this);
        }
    }

    final class PrefsFactory extends Lambda implements kotlin.jvm.functions.Function0 {
        public PrefsFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new Prefs(BaseActivity.this);
        }
    }

    static {
        defaultFlag = 0;
    }
}
