/*
 * Forwards a service row's click to the adapter's itemClickListener, passing the position and
 * model captured when the row was bound.
 */
package charge.handlers;

import android.view.View;

import app.ui.services.ServiceListAdapter;

/** Kind 1: a service row hands its position and service to the list's click listener. */
public final class ClickDispatcher implements View.OnClickListener {
    public final Object adapter;
    public final int position;
    public final Object model;
    public final int kind;

    public ClickDispatcher(Object adapter, int position, Object model, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // adapter is typed Object and cast only here, so anything but a ServiceListAdapter fails
        // on the first click with ClassCastException. A null listener makes the click do nothing.
        ServiceListAdapter services = (ServiceListAdapter) adapter;
        if (services.itemClickListener != null) {
            services.itemClickListener.onItemClick(position, model);
        }
    }
}
