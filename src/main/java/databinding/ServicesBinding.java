/*
 * Holds the services screen's views as final fields, set once by the constructor: the toolbar
 * binding, the status view, a content layout, and two lists, recyclerCategories and recyclerView.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import toolbar.ToolbarBinding;

/** View binding of activity_services; the root LinearLayout is also the linearParent view. */
public final class ServicesBinding {
    public final LinearLayout root;
    public final ToolbarBinding layoutToolbar;
    /**
     * Three LinearLayout parameters (root, linearContent, linearParent) share a type, so only
     * their order keeps linearContent apart from the other two.
     */
    public final LinearLayout linearContent;
    public final LinearLayout linearParent;
    public final RecyclerView recyclerCategories;
    public final RecyclerView recyclerView;
    public final UiStatusView uiStatusView;

    public ServicesBinding(LinearLayout root, ToolbarBinding layoutToolbar, LinearLayout linearContent,
            LinearLayout linearParent, RecyclerView recyclerCategories, RecyclerView recyclerView,
            UiStatusView uiStatusView) {
        this.root = root;
        this.layoutToolbar = layoutToolbar;
        this.linearContent = linearContent;
        this.linearParent = linearParent;
        this.recyclerCategories = recyclerCategories;
        this.recyclerView = recyclerView;
        this.uiStatusView = uiStatusView;
    }
}
