package app.ui.home;

import com.pelrezo.instashop.data.models.CategoryParentModel;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.services.ServicesActivity;

import listeners.ItemClickListener;

public final class CategoryItemListener implements ItemClickListener {

    public final MainActivity activity;


    @Override
    public final void onItemSelected(int position, Object obj) {

        // Only category models start navigation. Other selections are ignored.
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

    /**
     * The position is dropped. Only the message goes to the interface's default handling.
     */
    @Override
    public final void onMessage(int position, String message) {
        ItemClickListener.DefaultImpls.onMessage(this, message);
    }
}
