/*
 * Holds the views of one inflated card layout. root and cardParent are both MaterialCardView
 * references, and txtTitle is its label. The constructor only stores them and never checks for
 * null.
 */
package drawer;

import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** View binding of item_category_filter (one category chip of the services screen). */
public final class DrawerMenuBinding {
    public final MaterialCardView root;
    public final MaterialCardView cardParent;
    public final TextView txtTitle;

    public DrawerMenuBinding(MaterialCardView root, MaterialCardView cardParent, TextView txtTitle) {
        this.root = root;
        this.cardParent = cardParent;
        this.txtTitle = txtTitle;
    }
}
