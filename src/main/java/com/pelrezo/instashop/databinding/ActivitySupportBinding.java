/*
 * Carries the support chat's views in one-letter final fields, set once by the constructor from
 * parameters named after each view. The constructor's parameter order is what ties each letter to
 * its view, so reordering the arguments at a call site swaps views silently.
 */
package com.pelrezo.instashop.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import toolbar.ToolbarBinding;

/**
 * The project's own view binding of activity_support (the support chat), with the one-letter
 * fields its callers read: a root, b edtMessage, c imgSend, d layoutToolbar, e linearContent,
 * f progressSend, g recyclerView, h uiStatusView.
 */
public final class ActivitySupportBinding {
    public final LinearLayout a;
    public final EditText b;
    public final ImageView c;
    public final ToolbarBinding d;
    public final LinearLayout e;
    public final ProgressBar f;
    public final RecyclerView g;
    public final UiStatusView h;

    public ActivitySupportBinding(LinearLayout root, EditText edtMessage, ImageView imgSend,
            ToolbarBinding layoutToolbar, LinearLayout linearContent, ProgressBar progressSend,
            RecyclerView recyclerView, UiStatusView uiStatusView) {
        // Each assignment pairs a letter with its named parameter; keep these pairings in step
        // with the class comment.
        this.a = root;
        this.b = edtMessage;
        this.c = imgSend;
        this.d = layoutToolbar;
        this.e = linearContent;
        this.f = progressSend;
        this.g = recyclerView;
        this.h = uiStatusView;
    }
}
