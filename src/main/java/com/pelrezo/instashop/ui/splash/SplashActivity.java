/*
 * Splash screen that inflates its layout by hand, sends one launch request to the service and
 * loads the logo image. onCreate checks that imgLogo, progressBar and txtTryAgain exist, wraps
 * them in binding and sets the content view, and only then calls sendLaunchRequest. The request's
 * LiveData comes from the lazy requestFactory, and resultListener observes both that LiveData and
 * the result returned by load. The nested Launcher builds an intent for this activity and starts
 * it in a fresh task.
 */
package com.pelrezo.instashop.ui.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.CategoryItemBinding;

import ui.auth2.ClickHandler;

import com.bumptech.glide.RequestBuilder;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.base.BaseActivity;

import app.dispatch.CallbackDispatcher;

import com.bumptech.glide.request.BaseRequestOptions;

import androidx.viewbinding.ViewBindings;

import api.ApiRequestBuilder;

import app.feature.CallLiveData;
import app.feature.TextBinder;

import kotlin.Lazy;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends BaseActivity {
    /**
     * Companion and launcher refer to the same Launcher instance.
     */
    public static final Launcher Companion = new Launcher();
    public static final Launcher launcher = Companion;
    /**
     * The CallLiveData is created on first getValue and reused, so each later sendLaunchRequest
     * call goes through the same object.
     */
    public final Lazy requestFactory = kotlin.LazyKt.lazy(RequestFactory.INSTANCE);
    public final CallbackDispatcher resultListener = new CallbackDispatcher(this, 9);
    public CategoryItemBinding binding;
    public AlertDialog updateDialog;

    /**
     * resultListener is registered twice: directly on the shared CallLiveData, and on the LiveData
     * returned by load with this activity as lifecycle owner.
     */
    public void sendLaunchRequest() {
        CallLiveData callLiveData = (CallLiveData) requestFactory.getValue();
        callLiveData.observe(resultListener);

        callLiveData.load(ApiRequestBuilder.INSTANCE.getService(false)
                .launchRequest("1",
                        getUserId(),
                        getToken2(),
                        664,
                        Build.VERSION.SDK_INT,
                        Build.MODEL,
                        "GOOGLE"), this).observe(this, resultListener);
    }

    @Override
    public void setupListeners() {
        ((TextView) binding.txtTryAgain).setOnClickListener(new ClickHandler(this, 4));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        int sdkInt = Build.VERSION.SDK_INT;
        ApiRequestBuilder.setLightStatusBar(true, this);
        if (sdkInt >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        ApiRequestBuilder.setLightStatusBar(false, this);
        getWindow().setStatusBarColor(0);
        View view = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        int id = R.id.imgLogo;
        ImageView imgLogo = (ImageView) ViewBindings.findChildViewById(view, R.id.imgLogo);
        if (imgLogo != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
            if (progressBar != null) {
                id = R.id.txtTryAgain;
                TextView txtTryAgain = (TextView) ViewBindings.findChildViewById(view, R.id.txtTryAgain);
                if (txtTryAgain != null) {
                    ConstraintLayout root = (ConstraintLayout) view;
                    binding = new CategoryItemBinding(root, imgLogo, progressBar, txtTryAgain, 2);
                    setContentView(root);

                    // When the stored expiry reads back as -1, it is set to 48 before the launch
                    // request is sent.
                    if (getPrefs().getTokenExpiry() == -1L) {
                        getPrefs().setTokenExpiry(48L);
                    }
                    sendLaunchRequest();
                    BaseRequestOptions load = com.bumptech.glide.Glide.with(this).load(R.drawable.image_logo);
                    // The logo is requested as a 150 dp square converted to pixels for this
                    // display, and override applies that size to both width and height.
                    int dpToPx = TextBinder.dpToPx(this, 150);
                    ((RequestBuilder) load.override(dpToPx, dpToPx)).into((ImageView) this.binding.imgLogo);
                    return;
                }
            }
        }
        // Reached only when a required view is absent. id holds the last ID looked up, so the
        // message names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static final class Launcher {

        /**
         * Starts the activity as well as building the intent, then returns the intent it launched.
         * NEW_TASK with CLEAR_TASK removes any activities already in the task.
         */
        public final Intent createIntent(Context context) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return intent;
        }
    }
}
