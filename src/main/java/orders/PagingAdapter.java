/*
 * Shows a row of numbered page buttons, one for each page up to pageCount, and marks the button at
 * selectedPage as selected. Each button gets a PageClickListener that carries its index and
 * reports to listener. PageSelectListener, acting as that listener, updates selectedPage and
 * notifies the two items that changed.
 */
package orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnItemClickListener;
import app.push.PagingBinding;

import com.pelrezo.instashop.R;

import java.util.Objects;

public final class PagingAdapter extends RecyclerView.Adapter {
    /**
     * The item count; after changing it, the caller must notify the adapter before the row
     * redraws.
     */
    public int pageCount;
    /**
     * A zero-based index matching adapter positions; a value outside 0 to pageCount-1 leaves no
     * button selected.
     */
    public int selectedPage;
    public OnItemClickListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PagingHolder holder = (PagingHolder)viewHolder;
        ((TextView) holder.binding.text).setText(String.valueOf(position + 1));
        boolean selected;
        TextView textView = (TextView) holder.binding.text;
        if (position == this.selectedPage) {
            selected = true;
        } else {
            selected = false;
        }
        // Set on every bind, so a recycled button loses its selected state once it no longer
        // matches selectedPage.
        textView.setSelected(selected);
        TextView textView2 = (TextView) holder.binding.text;
        textView2.setOnClickListener(new PageClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater from = LayoutInflater.from(context);
        View inflate = from.inflate(R.layout.item_paging, parent, false);
        Objects.requireNonNull(inflate, "rootView");
        // The root of item_paging is itself the TextView, so it is passed as both the root and the
        // text view of the binding.
        TextView textView = (TextView) inflate;
        PagingBinding pagingBinding = new PagingBinding(textView, textView, 11);
        return new PagingHolder(pagingBinding);
    }

    public final class PagingHolder extends RecyclerView.ViewHolder {
        public final PagingBinding binding;

        public PagingHolder(PagingBinding binding) {
            super((TextView) binding.root);
            this.binding = binding;
        }
    }
}
