/*
 * Handles clicks from the category list by asking the held ServicesActivity to refresh its list;
 * clicks carrying anything other than a CategoryModel are ignored, and the position is never used.
 */
package app.ui.services;

import androidx.annotation.NonNull;

import com.pelrezo.instashop.data.models.CategoryModel;
import com.pelrezo.instashop.ui.services.ServicesActivity;

import app.listener.OnItemClickListener;

public final class CategoryClickListener implements OnItemClickListener {
    public final ServicesActivity activity;
    public CategoryClickListener(ServicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, @NonNull Object obj) {
        if (obj instanceof CategoryModel) {
            activity.refreshList();
        }
    }

    @Override
    public void onLinkClick(int position, String value) {
        // Link clicks go to the interface's default implementation.
        OnItemClickListener.DefaultImpls.onLinkClick(this, value);
    }
}
