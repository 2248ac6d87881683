/*
 * Holds the API screen's views as final fields, set once by a constructor that takes views already
 * found: the root, the shared toolbar binding, and four texts for the API key, URL, docs and a
 * general text.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import toolbar.ToolbarBinding;

/** View binding of activity_api. */
public final class ActivityApiBinding {
    public final LinearLayout root;
    public final ToolbarBinding layoutToolbar;
    public final TextView txtApiKey;
    public final TextView txtApiUrl;
    public final TextView txtDocs;
    public final TextView txtText;

    public ActivityApiBinding(LinearLayout root, ToolbarBinding layoutToolbar, TextView txtApiKey,
            TextView txtApiUrl, TextView txtDocs, TextView txtText) {
        this.root = root;
        this.layoutToolbar = layoutToolbar;
        this.txtApiKey = txtApiKey;
        this.txtApiUrl = txtApiUrl;
        this.txtDocs = txtDocs;
        this.txtText = txtText;
    }
}
