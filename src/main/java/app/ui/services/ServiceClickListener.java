/*
 * Handles clicks from the service list by opening the detail screen for the clicked ServiceModel,
 * started from the held ServicesActivity; other object types are ignored and the position is never
 * used.
 */
package app.ui.services;

import androidx.annotation.NonNull;

import com.pelrezo.instashop.data.models.ServiceModel;
import com.pelrezo.instashop.ui.detail.DetailActivity;
import com.pelrezo.instashop.ui.services.ServicesActivity;

import app.listener.OnItemClickListener;

public final class ServiceClickListener implements OnItemClickListener {

    public final ServicesActivity activity;

    public ServiceClickListener(ServicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, @NonNull Object obj) {
        if (obj instanceof ServiceModel) {
            DetailActivity.Companion.start(activity, (ServiceModel) obj);
        }
    }

    @Override
    public void onLinkClick(int position, String value) {
        // Link clicks go to the interface's default implementation, and the position is dropped.
        OnItemClickListener.DefaultImpls.onLinkClick(this, value);
    }
}
