/*
 * Holds the payments history screen's views as final fields: the toolbar binding, the status view
 * and two lists, recyclerView and recyclerPaging. The constructor finds nothing, and because both
 * lists share a type, only the argument order tells them apart.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import toolbar.ToolbarBinding;

/** View binding of activity_pays (payments history). */
public final class PaysBinding {
    public final LinearLayout root;
    public final ToolbarBinding layoutToolbar;
    public final RecyclerView recyclerPaging;
    public final RecyclerView recyclerView;
    public final UiStatusView uiStatusView;

    public PaysBinding(LinearLayout root, ToolbarBinding layoutToolbar, RecyclerView recyclerPaging,
            RecyclerView recyclerView, UiStatusView uiStatusView) {
        this.root = root;
        this.layoutToolbar = layoutToolbar;
        this.recyclerPaging = recyclerPaging;
        this.recyclerView = recyclerView;
        this.uiStatusView = uiStatusView;
    }
}
