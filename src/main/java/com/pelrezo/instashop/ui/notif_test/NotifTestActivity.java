/*
 * Shows a notification test screen with a toolbar titled by the notification_test string, a
 * description built from notification_test_desc with the app name filled in, and a submit view.
 * onCreate inflates the layout, looks up the toolbar, txtSubmit and txtText, stores them in a
 * ViewQuad and fills them in. setupListeners then attaches a ClickHandler to the submit view. It
 * reads binding, so it must run after onCreate has assigned it.
 */
package com.pelrezo.instashop.ui.notif_test;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrezo.instashop.ui.base.BaseActivity;

import container.ViewQuad;

import kotlin.jvm.internal.Intrinsics;

import ui.auth2.ClickHandler;

import toolbar.ToolbarBinding;

import androidx.viewbinding.ViewBindings;

public final class NotifTestActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public ViewQuad binding;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = getLayoutInflater().inflate(com.pelrezo.instashop.R.layout.activity_notif_test, null, false);
        // Holds the id of the view being checked and moves to txtSubmit or txtText when that one
        // is absent, so the final exception names the first missing view in the order toolbar,
        // submit, text.
        int missingId = com.pelrezo.instashop.R.id.layoutToolbar;
        View toolbarView = ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.layoutToolbar);
        if (toolbarView != null) {
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
            TextView txtSubmit = (TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtSubmit);
            if (txtSubmit != null) {
                TextView txtText = (TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtText);
                if (txtText != null) {
                    LinearLayout layout;
                    binding = new ViewQuad(layout = (LinearLayout) view, toolbarBinding, txtSubmit, txtText);
                    setContentView(layout);
                    ViewQuad holder = binding;
                    if (holder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ToolbarBinding toolbar = (ToolbarBinding) holder.second;
                    Intrinsics.checkNotNullExpressionValue(toolbar, "binding.layoutToolbar");
                    setupToolbar(toolbar, getString(com.pelrezo.instashop.R.string.notification_test));
                    // fourth is the description text view; app_name is passed as the format
                    // argument of notification_test_desc.
                    ViewQuad holder1 = binding;
                    if (holder1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((TextView) holder1.fourth)
                            .setText(getString(com.pelrezo.instashop.R.string.notification_test_desc,
                            getString(com.pelrezo.instashop.R.string.app_name)));
                    return;
                }
                missingId = com.pelrezo.instashop.R.id.txtText;
            } else {
                missingId = com.pelrezo.instashop.R.id.txtSubmit;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupListeners() {
        // If binding is still unset because onCreate has not assigned it yet, this check throws
        // UninitializedPropertyAccessException. third holds txtSubmit, which gets the click
        // handler.
        ViewQuad holder = binding;
        if (holder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((TextView) holder.third).setOnClickListener(new ClickHandler(this, 6));
    }
}
