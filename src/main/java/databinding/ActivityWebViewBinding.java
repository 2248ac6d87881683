/*
 * Holds the web view screen's views as final fields: the toolbar binding, the status view and the
 * WebView, with the root stored twice, as root and as linearParent. Nothing in the constructor
 * checks that both arguments are the same view.
 */
package databinding;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import toolbar.ToolbarBinding;

/** View binding of activity_web_view; the root LinearLayout is also the linearParent view. */
public final class ActivityWebViewBinding {
    public final LinearLayout root;
    public final LinearLayout linearParent;
    public final ToolbarBinding layoutToolbar;
    public final UiStatusView uiStatusView;
    public final WebView webView;

    public ActivityWebViewBinding(LinearLayout root, LinearLayout linearParent, ToolbarBinding layoutToolbar,
            UiStatusView uiStatusView, WebView webView) {
        this.root = root;
        this.linearParent = linearParent;
        this.layoutToolbar = layoutToolbar;
        this.uiStatusView = uiStatusView;
        this.webView = webView;
    }
}
