/*
 * Holds one order row's views: the title, link, price and status texts, the status card and the
 * inner row. All are final and set once by the constructor.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** View binding of item_order (one row of the orders list). */
public final class ServicesBinding {
    public final CardView root;
    /**
     * A CardView separate from the root, so the status chip can be coloured apart from the row.
     */
    public final CardView cardStatus;
    public final LinearLayout linearParent;
    public final TextView txtLink;
    public final TextView txtPrice;
    public final TextView txtStatus;
    public final TextView txtTitle;

    public ServicesBinding(CardView root, CardView cardStatus, LinearLayout linearParent, TextView txtLink,
            TextView txtPrice, TextView txtStatus, TextView txtTitle) {
        this.root = root;
        this.cardStatus = cardStatus;
        this.linearParent = linearParent;
        this.txtLink = txtLink;
        this.txtPrice = txtPrice;
        this.txtStatus = txtStatus;
        this.txtTitle = txtTitle;
    }
}
