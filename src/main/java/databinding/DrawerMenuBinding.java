/*
 * Keeps one drawer row's card and title as final fields; root and card share a type, and the
 * constructor does not check whether they are the same view.
 */
package databinding;

import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** View binding of view_drawer_menu (one DrawerMenuView row): the card root and its title. */
public final class DrawerMenuBinding {
    public final MaterialCardView root;
    public final MaterialCardView card;
    public final TextView title;

    public DrawerMenuBinding(MaterialCardView root, MaterialCardView card, TextView title) {
        this.root = root;
        this.card = card;
        this.title = title;
    }
}
