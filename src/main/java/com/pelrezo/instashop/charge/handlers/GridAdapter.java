/*
 * RecyclerView adapter that inflates item_product for each entry in the public products list,
 * shows its amount through TextBinder and passes taps to the listener. Callers fill products
 * directly, so they must also call a notify method themselves, since nothing here does.
 */
package com.pelrezo.instashop.charge.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.ProductModel;

import java.util.ArrayList;

import app.feature.TextBinder;
import charge.handlers.ProductBuyListener;

/**
 * The store's wallet-credit products (other markets), one card per amount.
 */
public final class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    public final ArrayList<ProductModel> products = new ArrayList<>();
    public ProductBuyListener listener;

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        ProductModel product = products.get(position);
        TextBinder.bindAmount(holder.txtAmount, product.getAmount());
        // The lambda captures this row's product, so a recycled holder gets a fresh click listener
        // on every bind.
        holder.itemView.setOnClickListener(view -> {
            // Taps are ignored while no listener is set. The listener is read when the tap
            // happens, not when the row is bound.
            if (listener != null) {
                listener.onProductClick(product);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return products.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtAmount;

        public ViewHolder(View view) {
            super(view);
            txtAmount = view.findViewById(R.id.txtAmount);
        }
    }
}
