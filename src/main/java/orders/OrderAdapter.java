/*
 * Shows a list of orders in a RecyclerView, one card for each entry in orders. Each row is
 * inflated from item_order, and its views are looked up and wrapped in a ServicesBinding held by
 * an OrderHolder. Binding a row fills the title, link, quantity and charge, and status text and
 * color from the OrderModel. It also attaches a LinkClickListener to the link and a kind-0
 * ItemClickListener to the row body, and both report back through the shared listener field, which
 * may be null.
 */
package orders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ServicesBinding;
import app.listener.OnItemClickListener;
import api.ApiRequestBuilder;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.OrderModel;

import java.util.ArrayList;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

public final class OrderAdapter extends RecyclerView.Adapter {
    /**
     * Set by the host; while it is null, row taps and http link taps are dropped.
     */
    public OnItemClickListener listener;

    /**
     * Backing list whose size is the item count, so code that changes it must notify the adapter
     * itself.
     */
    public final ArrayList<OrderModel> orders = new ArrayList<>();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Bridges the framework's untyped signature to the typed overload below.
        onBindViewHolder((OrderHolder) viewHolder, position);
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_order, viewGroup, false);
        // viewId is updated before each lookup, so when a lookup returns null and the nesting
        // falls through, it still holds the ID of the first missing view; for example, a layout
        // without txtPrice ends up naming txtPrice in the exception.
        int viewId = R.id.cardStatus;
        CardView cardStatus = (CardView) ViewBindings.findChildViewById(view, viewId);
        if (cardStatus != null) {
            viewId = R.id.linearParent;
            LinearLayout linearParent = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
            if (linearParent != null) {
                viewId = R.id.txtLink;
                TextView txtLink = (TextView) ViewBindings.findChildViewById(view, viewId);
                if (txtLink != null) {
                    viewId = R.id.txtPrice;
                    TextView txtPrice = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (txtPrice != null) {
                        viewId = R.id.txtStatus;
                        TextView txtStatus = (TextView) ViewBindings.findChildViewById(view, viewId);
                        if (txtStatus != null) {
                            viewId = R.id.txtTitle;
                            TextView txtTitle = (TextView) ViewBindings.findChildViewById(view, viewId);
                            if (txtTitle != null) {
                                // The inflated root is cast to CardView, so the root of item_order
                                // must be one.
                                ServicesBinding binding = new ServicesBinding((CardView) view, cardStatus, linearParent, txtLink, txtPrice, txtStatus, txtTitle);
                                return new OrderHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void onBindViewHolder(OrderHolder holder, int position) {
        // position comes from RecyclerView and must be below orders.size(), or ArrayList.get
        // throws.
        Object obj = orders.get(position);
        OrderModel model = (OrderModel) obj;
        TextView txtTitle = (TextView) holder.binding.txtTitle;
        txtTitle.setText(model.getShow_id() + " - " + model.getService_name());
        TextView txtLink = (TextView) holder.binding.txtLink;
        txtLink.setText(model.getLink());
        TextView txtPrice = (TextView) holder.binding.txtPrice;

        // Example: quantity 1000 and charge 25000 give "<formatted 1000> <number string> -
        // <formatted 25000> <toman string>", with the formatting done by
        // ApiRequestBuilder.formatNumber.
        txtPrice.setText(ApiRequestBuilder.formatNumber(model.getQuantity()) + " " + txtPrice.getContext().getString(R.string.number) + " - " +
                ApiRequestBuilder.formatNumber(model.getCharge()) + " " + txtPrice.getContext().getString(R.string.toman));

        TextView txtStatus = (TextView) holder.binding.txtStatus;
        // The same status-to-color lookup colors both this text and the status card below, so the
        // two always match.
        txtStatus.setTextColor(ContextCompat.getColor(txtStatus.getContext(), ApiRequestBuilder.getStatusColorRes(model.getStatus())));

        // Lowercasing with Locale.ROOT lets "Completed" or "COMPLETED" match the "completed" case
        // whatever the device locale is.
        String lowerCase = model.getStatus().toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case "pending":
                txtStatus.setText(txtStatus.getContext().getString(R.string.order_pending));
                break;

            case "inprogress":
                txtStatus.setText(txtStatus.getContext().getString(R.string.order_inprogress));
                break;

            case "completed":
                txtStatus.setText(txtStatus.getContext().getString(R.string.order_completed));
                break;

            case "processing":
                txtStatus.setText(txtStatus.getContext().getString(R.string.order_processing));
                break;

            case "partial":
                txtStatus.setText(txtStatus.getContext().getString(R.string.order_partial));
                break;

            case "fail":
                txtStatus.setText(txtStatus.getContext().getString(R.string.order_processing));
                break;

            case "refunded":
                txtStatus.setText(txtStatus.getContext().getString(R.string.order_refunded));
                break;

            case "error":
                txtStatus.setText(txtStatus.getContext().getString(R.string.order_processing));
                break;

            case "canceled":
                txtStatus.setText(txtStatus.getContext().getString(R.string.order_canceled));
                break;
        }

        final CardView cardStatus = (CardView) holder.binding.cardStatus;
        cardStatus.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(cardStatus.getContext(), ApiRequestBuilder.getStatusColorRes(model.getStatus()))));

        // New listeners are made on every bind and capture this row's position and model,
        // replacing any that a recycled holder carried from an earlier row.
        txtLink.setOnClickListener(new LinkClickListener(model, this, position, holder));

        View linearParent = holder.binding.linearParent;
        linearParent.setOnClickListener(new ItemClickListener(this, position, model, 0));
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public final class OrderHolder extends RecyclerView.ViewHolder {
        public final ServicesBinding binding;

        public OrderHolder(ServicesBinding binding) {
            super((CardView) binding.root);
            this.binding = binding;
        }
    }
}
