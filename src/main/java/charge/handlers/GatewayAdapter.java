/*
 * Shows the gateways list as radio rows and keeps one selected index. A row click moves
 * selectedPosition, redraws the old and new rows so only one radio stays checked, then tells
 * listener. getSelectedGateway gives callers the current choice. Callers fill the public gateways
 * list and must notify the adapter themselves.
 */
package charge.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.GatewayModel;

import java.util.ArrayList;

/**
 * The payment gateways as single-choice rows; the first one starts selected.
 */
public final class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.ViewHolder> {

    public final ArrayList<GatewayModel> gateways = new ArrayList<>();
    public GatewaySelectListener listener;
    /**
     * This is an index into gateways, not an id. Starting at 0 makes the first gateway the choice
     * as soon as the list has one.
     */
    public int selectedPosition = 0;

    /** The selected gateway, or null while the list is empty. */
    public final GatewayModel getSelectedGateway() {
        // Both ends are checked, so an empty list, or one shorter than the stored index, yields
        // null instead of IndexOutOfBoundsException.
        if (selectedPosition < 0 || selectedPosition >= gateways.size()) {
            return null;
        }
        return gateways.get(selectedPosition);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gateway, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        GatewayModel model = gateways.get(position);
        holder.txtTitle.setText(model.getName());
        holder.radioSelect.setChecked(position == selectedPosition);
        Glide.with(holder.imgIcon.getContext()).load(model.getIcon()).into(holder.imgIcon);
        // The index is read from the holder at click time because a recycled row can sit at a
        // different position than when it was bound; model, in contrast, is the one captured at
        // bind.
        holder.itemView.setOnClickListener(view -> {
            int previous = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            // The previous row is redrawn to uncheck its radio and the new row to check it;
            // tapping the already selected row makes both calls redraw that same row.
            notifyItemChanged(previous);
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                listener.onGatewaySelected(model);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return gateways.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton radioSelect;
        public final ImageView imgIcon;
        public final TextView txtTitle;

        public ViewHolder(View view) {
            super(view);
            radioSelect = view.findViewById(R.id.radioSelect);
            imgIcon = view.findViewById(R.id.imgIcon);
            txtTitle = view.findViewById(R.id.txtTitle);
        }
    }
}
