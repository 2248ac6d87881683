/*
 * Shows the support chat in a RecyclerView with three row types chosen per position.
 * getItemViewType picks the type from the item and userId, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder writes the text and date into the holder. The owner fills
 * items and sets userId; both are read at bind time, so changes show only after the adapter is
 * notified.
 */
package app.ui.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.SupportMessageModel;

import java.util.ArrayList;

/**
 * The support chat rows, newest first. A message whose sender is userId is drawn as sent, any
 * other as received; a null item is the loading row shown while an older page is requested.
 */
public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    public static final int TYPE_SENT = 0;
    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_LOADING = 2;

    public final ArrayList<SupportMessageModel> items = new ArrayList<>();
    /**
     * Defaults to 0 until the owner sets it, so it must be set before rows are drawn or every
     * message with sender 0 is drawn as sent.
     */
    public long userId;

    @Override
    public int getItemViewType(int position) {
        SupportMessageModel message = items.get(position);
        if (message == null) {
            return TYPE_LOADING;
        }
        // With userId 42, a message whose sender is 42 gets TYPE_SENT and one from 7 gets
        // TYPE_RECEIVED.
        return message.getSender_id() == userId ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than sent or received, in practice TYPE_LOADING, gets the loading layout.
        int layout = viewType == TYPE_SENT ? R.layout.item_message_sent
                : viewType == TYPE_RECEIVED ? R.layout.item_message_received : R.layout.item_message_loading;
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        SupportMessageModel message = items.get(position);
        // The loading row has no message, so nothing is bound and its views keep the layout's own
        // content.
        if (message != null) {
            holder.txtText.setText(message.getText());
            holder.txtDate.setText(message.getCreated_at());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class MessageHolder extends RecyclerView.ViewHolder {
        public final TextView txtText;
        public final TextView txtDate;

        public MessageHolder(View view) {
            super(view);
            // Both TextViews are looked up by the same ids in every layout.
            txtText = view.findViewById(R.id.txtText);
            txtDate = view.findViewById(R.id.txtDate);
        }
    }
}
