/*
 * Shows categories from the items list as selectable cards in a RecyclerView. Each card's binding
 * is built by hand at creation. At bind time the card at selectedPosition gets white text on the
 * main colour and every other card gets black text on white. The name is then set, and a click
 * handler holding the adapter, position and item is attached.
 */
package app.ui.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.TextBinder;

import com.google.android.material.card.MaterialCardView;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.CategoryModel;

import drawer.DrawerMenuBinding;

import java.util.ArrayList;

import app.listener.OnItemClickListener;


import androidx.viewbinding.ViewBindings;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public final ArrayList<CategoryModel> items = new ArrayList<>();
    public OnItemClickListener listener;
    /**
     * Starts at 0, so the first category is highlighted until this value is changed.
     */
    public int selectedPosition = 0;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_filter, parent, false);
        // The inflated root is itself the card, so the same view is passed twice to the binding.
        MaterialCardView cardParent = (MaterialCardView) view;
        TextView txtTitle = (TextView) ViewBindings.findChildViewById(view, R.id.txtTitle);
        // A missing title view fails at creation with the expected ID's resource name, not later
        // during binding.
        if (txtTitle == null) {
            String resourceName = view.getResources().getResourceName(R.id.txtTitle);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ViewHolder(new DrawerMenuBinding(cardParent, cardParent, txtTitle));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryModel item = items.get(position);

        // Both branches set both colours because a recycled holder keeps the colours of its
        // previous position.
        if (position == selectedPosition) {

            TextBinder.setTextColorRes(holder.binding.txtTitle, R.color.white);
            TextBinder.setCardColorRes(holder.binding.cardParent, R.color.color_main);

        } else {

            TextBinder.setTextColorRes(holder.binding.txtTitle, R.color.black);
            TextBinder.setCardColorRes(holder.binding.cardParent, R.color.white);

        }

        holder.binding.txtTitle.setText(item.getName());

        holder.binding.cardParent.setOnClickListener(new orders.ItemClickListener(CategoryAdapter.this, position, item, 1));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public static final int TYPE_CATEGORY = 0;
        public final DrawerMenuBinding binding;

        public ViewHolder(DrawerMenuBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
