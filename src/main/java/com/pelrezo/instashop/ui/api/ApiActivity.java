/*
 * Inflates the API screen, binds its views by hand, and fills in the configured API base URL and
 * the user's API key, or a deactivated label when the key is empty. Views are looked up one at a
 * time while missingId tracks the one being sought, so the first absent view is named in a
 * NullPointerException. setupListeners needs binding, which onCreate assigns.
 */
package com.pelrezo.instashop.ui.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.base.BaseActivity;

import databinding.ActivityApiBinding;

import listeners.ApiActivityClickListener;

import toolbar.ToolbarBinding;

import androidx.viewbinding.ViewBindings;

/**
 * Shows the API base URL and the user's API key.
 */
public final class ApiActivity extends BaseActivity {
    public static final int DEFAULT_INT = 0;

    public ActivityApiBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The view is inflated with a null parent and not attached. setContentView attaches it
        // only after every required view has been found.
        View rootView = layoutInflater.inflate(R.layout.activity_api, null, false);
        // Example: if txtApiUrl is absent, missingId still holds R.id.txtApiUrl when the nested
        // checks fall through, so the exception names that resource.
        int missingId = R.id.layoutToolbar;
        View layoutToolbar = ViewBindings.findChildViewById(rootView, R.id.layoutToolbar);
        if (layoutToolbar != null) {
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(layoutToolbar);
            missingId = R.id.txtApiKey;
            TextView txtApiKey = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtApiKey);
            if (txtApiKey != null) {
                missingId = R.id.txtApiUrl;
                TextView txtApiUrl = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtApiUrl);
                if (txtApiUrl != null) {
                    missingId = R.id.txtDocs;
                    TextView txtDocs = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtDocs);
                    if (txtDocs != null) {
                        missingId = R.id.txtText;
                        TextView txtText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtText);
                        if (txtText != null) {
                            // The layout's root view must be a LinearLayout, or this cast throws.
                            LinearLayout root = (LinearLayout) rootView;
                            this.binding = new ActivityApiBinding(root, toolbarBinding, txtApiKey, txtApiUrl, txtDocs, txtText);
                            setContentView(root);
                            ToolbarBinding toolbar = (ToolbarBinding) this.binding.layoutToolbar;
                            this.setupToolbar(toolbar, getString(R.string.api));
                            this.binding.txtApiUrl.setText(this.getAppSettings().getApi_base_url());
                            TextView apiKeyView = this.binding.txtApiKey;
                            // getApi_key must not return null, because length() is called on it.
                            CharSequence apiKey = this.getUser().getApi_key();
                            // An empty key means the API is not active.
                            if (apiKey.length() == 0) {
                                apiKey = getString(R.string.is_deactive);
                            }
                            apiKeyView.setText(apiKey);
                            // Returning here skips the throw below, which is reached only when a
                            // lookup failed.
                            return;
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * binding must already be set by onCreate. The listener is given this activity and 0, and it
     * is attached to the docs text view.
     */
    @Override
    public final void setupListeners() {
        ((TextView) this.binding.txtDocs).setOnClickListener(new ApiActivityClickListener(this, 0));
    }
}
