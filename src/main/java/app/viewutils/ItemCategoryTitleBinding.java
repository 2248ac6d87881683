/*
 * Holds the two references the caller passes in; nothing is inflated, looked up or checked here.
 */
package app.viewutils;

import android.widget.TextView;

/** View binding of item_category_title: a single TextView, passed as root and as txtName. */
public final class ItemCategoryTitleBinding {
    public final TextView root;
    public final TextView txtName;

    public ItemCategoryTitleBinding(TextView root, TextView txtName) {
        this.root = root;
        this.txtName = txtName;
    }
}
