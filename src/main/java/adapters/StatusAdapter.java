/*
 * Draws the fixed list of order statuses as selectable text chips and reports taps to a listener,
 * which decides what a tap changes. The selection is held as a status key, not a position, and
 * every bind compares its row's key against it.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnItemClickListener;

import com.pelrezo.instashop.R;

/**
 * The status strip above the orders: one item per order status, "all" first. The item at
 * selectedStatus is drawn selected; a tap hands the position and the status key to listener,
 * which moves the selection and reloads the orders.
 */
public final class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {
    /**
     * STATUSES and TITLES are parallel: index i of one pairs with index i of the other, so both
     * must keep the same length and order.
     */
    public static final String[] STATUSES = {"all", "pending", "processing", "inprogress", "completed", "partial",
            "canceled", "refunded"};
    public static final int[] TITLES = {R.string.all, R.string.order_pending, R.string.order_processing,
            R.string.order_inprogress, R.string.order_completed, R.string.order_partial, R.string.order_canceled,
            R.string.order_refunded};

    /**
     * Starts on "all". A key that matches no entry leaves every chip unselected.
     */
    public String selectedStatus = STATUSES[0];
    public OnItemClickListener listener;

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, or this cast throws.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paging, parent, false);
        return new StatusHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        String status = STATUSES[position];
        holder.text.setText(TITLES[position]);
        holder.text.setSelected(status.equals(selectedStatus));
        // The position and key are captured at bind time. With a null listener the tap is ignored.
        holder.text.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position, status);
            }
        });
    }

    @Override
    public int getItemCount() {
        return STATUSES.length;
    }

    public static final class StatusHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public StatusHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
