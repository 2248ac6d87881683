/*
 * Decides what a tap on an order row's link does. Text that starts with "http" goes to the
 * OrderAdapter's listener as a link click, and any other text is copied through TextBinder, using
 * the context of the holder's link view.
 */
package orders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.feature.TextBinder;
import app.listener.OnItemClickListener;

import com.pelrezo.instashop.data.models.OrderModel;

public final class LinkClickListener implements View.OnClickListener {
    public final OrderModel model;
    public final OrderAdapter adapter;
    public final int position;
    public final OrderAdapter.OrderHolder holder;


    public LinkClickListener(OrderModel model, OrderAdapter adapter, int position, OrderAdapter.OrderHolder holder) {
        this.model = model;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // web links go to the listener, anything else is handed to TextBinder
        if (kotlin.text.StringsKt.startsWith(this.model.getLink(), "http", false)) {
            OnItemClickListener listener = this.adapter.listener;
            if (listener != null) {
                listener.onLinkClick(this.position, this.model.getLink());
            }
        } else {
            // The holder's view only supplies a Context here; the copied text comes from the
            // model.
            Context context = ((TextView) this.holder.binding.txtLink).getContext();
            TextBinder.copyText(context, this.model.getLink());
        }
    }
}
