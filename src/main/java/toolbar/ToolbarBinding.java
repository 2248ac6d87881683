/*
 * Keeps the four child views of an inflated toolbar layout, together with its root, as public
 * fields. bind looks the views up and checks them, while the constructor stores whatever it is
 * given.
 */
package toolbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.pelrezo.instashop.R;

/** View binding of layout_toolbar, the toolbar every screen includes as layoutToolbar. */
public final class ToolbarBinding {
    public final LinearLayout root;
    public final ImageView img2;
    public final ImageView imgBalance;
    public final ImageView imgIcon;
    public final TextView txtTitle;

    public ToolbarBinding(LinearLayout root, ImageView img2, ImageView imgBalance, ImageView imgIcon,
            TextView txtTitle) {
        this.root = root;
        this.img2 = img2;
        this.imgBalance = imgBalance;
        this.imgIcon = imgIcon;
        this.txtTitle = txtTitle;
    }

    /** Binds an inflated layout_toolbar; a missing view throws with its resource name. */
    public static ToolbarBinding bind(View view) {
        // id is updated before each lookup, so when one fails it still names the view that was
        // missing. For example, with img2 and imgBalance found but imgIcon absent, the message
        // names imgIcon.
        int id = R.id.img2;
        ImageView img2 = ViewBindings.findChildViewById(view, id);
        if (img2 != null) {
            id = R.id.imgBalance;
            ImageView imgBalance = ViewBindings.findChildViewById(view, id);
            if (imgBalance != null) {
                id = R.id.imgIcon;
                ImageView imgIcon = ViewBindings.findChildViewById(view, id);
                if (imgIcon != null) {
                    id = R.id.txtTitle;
                    TextView txtTitle = ViewBindings.findChildViewById(view, id);
                    if (txtTitle != null) {
                        // The view passed in must itself be the LinearLayout root, or this cast
                        // throws ClassCastException.
                        return new ToolbarBinding((LinearLayout) view, img2, imgBalance, imgIcon, txtTitle);
                    }
                }
            }
        }
        // getResourceName returns the full package:id/name form of the missing id.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
}
