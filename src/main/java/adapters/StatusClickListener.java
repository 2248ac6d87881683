/*
 * Bridges a tap on the status strip to the orders screen: the tapped key, which must be a String,
 * becomes the adapter's selection, the chips redraw, and then the orders reload.
 */
package adapters;

import app.listener.OnItemClickListener;

import com.pelrezo.instashop.ui.orders.OrdersActivity;

/** A tap on the status strip: selects that status and loads its orders. */
public final class StatusClickListener implements OnItemClickListener {
    public final OrdersActivity activity;

    public StatusClickListener(OrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object item) {
        StatusAdapter adapter = activity.getStatusAdapter();
        adapter.selectedStatus = (String) item;
        // Rebinds every chip, so both the old and the new selection redraw.
        adapter.notifyDataSetChanged();
        activity.loadOrders();
    }
}
