/*
 * On a pull-to-refresh gesture, reloads the orders by calling loadOrders on target.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrezo.instashop.ui.orders.OrdersActivity;

/** Pull to refresh; kind 6 is the orders screen, which reloads the orders of the selected status. */
public final class RefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final Object target;
    public final int kind;

    public RefreshHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * target must be an OrdersActivity, or the cast inside throws ClassCastException.
     */
    @Override
    public void onRefresh() {
        ((OrdersActivity) target).loadOrders();
    }
}
