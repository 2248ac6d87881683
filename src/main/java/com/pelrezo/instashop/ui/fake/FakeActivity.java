/*
 * Builds a screen that shows the app settings' description under the standard toolbar, with the
 * hashtags in that text colored and made clickable. onCreate inflates activity_fake and looks up
 * the toolbar and txtText views. It stores them in a ViewTriple held in binding, then reads the
 * views back from binding to set the toolbar title, hide the balance icon and fill in the text.
 * The hashtag highlighter is attached to the text view last, after the description has been set,
 * so its highlight pass runs over the final text. setupListeners does nothing here.
 */
package com.pelrezo.instashop.ui.fake;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import callbacks.ActivityCallback;

import com.pelrezo.instashop.ui.base.BaseActivity;

import hashtag.HashTagHighlighter;

import holder.ViewTriple;

import kotlin.jvm.internal.Intrinsics;

import toolbar.ToolbarBinding;

import util.TextHelper;

import androidx.viewbinding.ViewBindings;

public final class FakeActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    /**
     * Assigned once in onCreate; second is read back as the toolbar binding and third as the
     * description text view, and each read checks it for null and throws
     * UninitializedPropertyAccessException if it is unset.
     */
    public ViewTriple binding;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = getLayoutInflater().inflate(com.pelrezo.instashop.R.layout.activity_fake, null, false);
        // Tracks which lookup failed: it starts at the toolbar id and switches to txtText only
        // when the toolbar was found, so the exception at the end names the first missing view.
        int missingId = com.pelrezo.instashop.R.id.layoutToolbar;
        View toolbarView = ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.layoutToolbar);
        if (toolbarView != null) {
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
            TextView txtText = (TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtText);
            if (txtText != null) {
                LinearLayout layout;
                binding = new ViewTriple(layout = (LinearLayout) view, toolbarBinding, txtText);
                setContentView(layout);
                ViewTriple holder = binding;
                if (holder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ToolbarBinding toolbar = (ToolbarBinding) holder.second;
                Intrinsics.checkNotNullExpressionValue(toolbar, "binding.layoutToolbar");
                setupToolbar(toolbar, getString(com.pelrezo.instashop.R.string.app_name));
                ViewTriple holder1 = binding;
                if (holder1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View imgBalance = (ImageView) ((ToolbarBinding) holder1.second).imgBalance;
                Intrinsics.checkNotNullExpressionValue(imgBalance, "binding.layoutToolbar.imgBalance");
                // GONE (8) hides the toolbar's balance icon and also frees its space, unlike
                // INVISIBLE.
                imgBalance.setVisibility(8);
                ViewTriple holder2 = binding;
                if (holder2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView textView = (TextView) holder2.third;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.txtText");
                TextHelper.applyText(textView, getAppSettings().getDescription());
                // Highlight hashtags in the description text, also allowing '_' inside tags
                int hashTagColor = ContextCompat.getColor(this, com.pelrezo.instashop.R.color.blue);
                ActivityCallback clickListener = new ActivityCallback(this, 2);
                char[] additionalChars = {'_'};
                HashTagHighlighter highlighter = new HashTagHighlighter(hashTagColor, clickListener, additionalChars);
                ViewTriple holder3 = binding;
                if (holder3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView target = (TextView) holder3.third;
                // A highlighter may be bound to only one TextView; a non-null textView means it is
                // already attached, so attaching it again throws. This highlighter was just
                // created, so the check passes.
                if (highlighter.textView != null) {
                    throw new RuntimeException("TextView is not null. You need to create a unique HashTagHelper for every TextView");
                }
                highlighter.textView = target;
                // Registering the highlighter's watcher lets it see later changes to this view's
                // text.
                target.addTextChangedListener(highlighter.textWatcher);
                TextView attached = highlighter.textView;
                // Setting the current text again as SPANNABLE lets the highlighter add color and
                // click spans to the existing text in place.
                attached.setText(attached.getText(), TextView.BufferType.SPANNABLE);
                // Link movement is needed for clickable spans to receive taps, and a highlight
                // color of 0 (transparent) keeps a pressed span from being tinted; both steps are
                // skipped when there is no click listener.
                if (highlighter.clickListener != null) {
                    highlighter.textView.setMovementMethod(LinkMovementMethod.getInstance());
                    highlighter.textView.setHighlightColor(0);
                }
                highlighter.highlight(highlighter.textView.getText());
                return;
            }
            missingId = com.pelrezo.instashop.R.id.txtText;
        }
        // Reached only when a required view is missing; that id's resource name goes into the
        // NullPointerException message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupListeners() {}
}
