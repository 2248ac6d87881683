/*
 * Handles taps on category items by opening the services screen for the tapped category, passing
 * its id and name to ServicesActivity's launch helper with the hosting MainActivity as context.
 * Objects that are not CategoryParentModel are ignored, and link clicks go to the interface's
 * default behaviour.
 */
package app.ui.home;

import com.pelrezo.instashop.data.models.CategoryParentModel;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.services.ServicesActivity;

import app.listener.OnItemClickListener;

public final class CategoryItemListener implements OnItemClickListener {

    public final MainActivity activity;


    @Override
    public final void onItemClick(int position, Object obj) {

        // The click payload is an untyped Object, so this check keeps other item types from being
        // cast; they are dropped without effect.
        if (obj instanceof CategoryParentModel) {
            ServicesActivity.Companion companion = ServicesActivity.Companion;
            MainActivity context = activity;
            CategoryParentModel model = (CategoryParentModel) obj;
            companion.launch(context, model.getId(), model.getName());
        }
    }

    public CategoryItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLinkClick(int position, String message) {
        // The position is not passed on; only this listener and the message reach the default
        // implementation.
        OnItemClickListener.DefaultImpls.onLinkClick(this, message);
    }
}
