/*
 * Copies an order's link through TextBinder when the link in the order detail sheet is tapped,
 * using the activity as the Context, whatever form the link has.
 */
package orders;

import android.view.View;

import app.feature.TextBinder;

import com.pelrezo.instashop.data.models.OrderModel;
import com.pelrezo.instashop.ui.orders.OrdersActivity;

public final class LinkCopyListener implements View.OnClickListener {
    public final OrdersActivity activity;
    public final OrderModel model;


    public LinkCopyListener(OrdersActivity activity, OrderModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        TextBinder.copyText(this.activity, this.model.getLink());
    }
}
