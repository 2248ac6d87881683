/*
 * Shows a web page in an embedded WebView, with a status overlay for the loading, error and
 * offline states. onCreate binds the required views by id and reads the LINK and TITLE extras,
 * using an empty string when one is absent. It then sets the toolbar and the WebView client and
 * calls loadPage. The page callbacks and loadPage drive the status view. Its listener toggles the
 * WebView's visibility, and a retry runs loadPage again. Launcher writes the same two extras that
 * onCreate reads.
 */
package com.pelrezo.instashop.ui.web_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import databinding.ActivityWebViewBinding;

import api.ApiRequestBuilder;

import toolbar.ToolbarBinding;

import app.feature.TextBinder;

public final class WebViewActivity extends BaseActivity {

    public String link = "", title = "";
    public ActivityWebViewBinding binding;

    public static final Launcher LAUNCHER = new Launcher();
    public static final Companion INSTANCE = new Companion();

    /**
     * Delegates to LAUNCHER, so the call both starts this activity and returns the intent it sent.
     */
    public static Intent start(Context context, String link, String title) {
        return LAUNCHER.launch(context, link, title);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_web_view, null, false);
        // The cast requires the layout's root to be a LinearLayout, otherwise a ClassCastException
        // ends creation.
        LinearLayout layout = (LinearLayout) root;
        // Each required child is looked up by id. A missing one aborts onCreate with a
        // NullPointerException before binding is assigned.
        View toolbarView = ViewBindings.findChildViewById(root, R.id.layoutToolbar);
        if (toolbarView == null) {
            throw missingView(root, R.id.layoutToolbar);
        }
        ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
        UiStatusView uiStatusView = ViewBindings.findChildViewById(root, R.id.uiStatusView);
        if (uiStatusView == null) {
            throw missingView(root, R.id.uiStatusView);
        }
        WebView webView = ViewBindings.findChildViewById(root, R.id.webView);
        if (webView == null) {
            throw missingView(root, R.id.webView);
        }
        // binding must be assigned before loadPage and the client callbacks, which all read it.
        binding = new ActivityWebViewBinding(layout, layout, toolbarBinding, uiStatusView, webView);
        setContentView(layout);

        // The key matches the one written by Launcher.launch. A missing extra becomes "", so
        // loadUrl never receives null.
        link = getIntent().getStringExtra("LINK");
        if (link == null) {
            link = "";
        }

        title = getIntent().getStringExtra("TITLE");
        if (title == null) {
            title = "";
        }

        setupToolbar(binding.layoutToolbar, title);

        // JavaScript is enabled for loaded pages, and the SuppressLint annotation above silences
        // the lint warning for this call.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page hides the overlay, and the status listener then makes the
                // WebView visible through onContentHidden.
                binding.uiStatusView.hide();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This request-based overload also reports failed subresources such as images, so
                // any failed resource switches the overlay to refresh.
                binding.uiStatusView.showRefresh();
            }
        });

        loadPage();
    }

    // Error raised when a required child view is absent from the inflated layout
    private static NullPointerException missingView(View root, int id) {
        // The message carries the full resource name, such as "package:id/webView", so the missing
        // view can be identified.
        return new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public void loadPage() {
        // Loading is shown first. onPageFinished later hides it, or onReceivedError replaces it
        // with refresh.
        binding.uiStatusView.showLoading();
        if (ApiRequestBuilder.isOnline(this)) {
            // Passing true also clears disk-cached files, so each load fetches the page again.
            binding.webView.clearCache(true);
            binding.webView.loadUrl(link);
        } else {
            // When offline, no request is made. The refresh state lets the user retry through
            // onRetry.
            binding.uiStatusView.showRefresh();
            TextBinder.showMessage(this, R.string.you_are_offline);
        }
    }

    @Override
    public void setupListeners() {
        // The WebView is visible only after onContentHidden. The other states handled here set it
        // to GONE.
        binding.uiStatusView.setListener(new UiStatusView.StateListener() {
            @Override
            public void onHidden() {
                binding.webView.setVisibility(View.GONE);
            }

            @Override
            public void onRefresh() {
                binding.webView.setVisibility(View.GONE);
            }

            @Override
            public void onRetry() {
                // A retry reruns the whole of loadPage, including the online check and the cache
                // clear.
                loadPage();
            }

            @Override
            public void onLoading() {
                binding.webView.setVisibility(View.GONE);
            }

            @Override
            public void onContentHidden() {
                binding.webView.setVisibility(View.VISIBLE);
            }
        });
    }

    public static final class Launcher {
        public Intent launch(Context context, String link, String title) {
            // The extras use the "LINK" and "TITLE" keys that onCreate reads back.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("LINK", link);
            intent.putExtra("TITLE", title);
            context.startActivity(intent);
            return intent;
        }
    }

    public static final class Companion {
        /**
         * Behaves the same as the static start method, delegating to the shared LAUNCHER.
         */
        public Intent start(Context context, String link, String title) {
            return LAUNCHER.launch(context, link, title);
        }
    }
}
