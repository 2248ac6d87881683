/*
 * Shows a list of parent categories in a RecyclerView. Each row's views are looked up by hand from
 * the inflated layout and wrapped in a CategoryItemBinding held by the view holder. At bind time,
 * the row gets the category's icon and name, and a CategoryClickListener that captures the
 * adapter, the position and the item. Callers fill the items list directly; the adapter reads its
 * size and elements but never changes it.
 */
package app.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.CategoryParentModel;

import java.util.ArrayList;

import bindings.CategoryItemBinding;
import charge.handlers.CategoryClickListener;
import app.listener.OnItemClickListener;
import androidx.viewbinding.ViewBindings;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Backing data read by getItemCount and onBindViewHolder; whoever adds to or clears it must
     * also notify the adapter so rows refresh.
     */
    public final ArrayList<CategoryParentModel> items = new ArrayList<>();

    public OnItemClickListener listener;


    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {

        // Inflates with attachToRoot false because the RecyclerView attaches the row itself;
        // parent is still passed so the root's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_parent, parent, false);
        // id always holds the view being looked up, so when a lookup fails the exception names
        // that view: if imgIcon is absent, id is R.id.imgIcon when the throw runs.
        int id = R.id.frameClick;
        FrameLayout frameClick = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frameClick);
        if (frameClick != null) {
            id = R.id.imgIcon;
            ImageView imgIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.imgIcon);
            if (imgIcon != null) {
                id = R.id.txtTitle;
                TextView txtTitle = (TextView) ViewBindings.findChildViewById(view, R.id.txtTitle);
                if (txtTitle != null) {
                    // The root is cast to CardView, so a layout whose root is another type fails
                    // here with ClassCastException instead of the missing-view message.
                    CategoryItemBinding binding = new CategoryItemBinding((CardView) view, frameClick, imgIcon, txtTitle, 3);
                    return new CategoryViewHolder(binding);
                }
            }
        }
        // Reached only when one of the three child views is absent, turning a silent null into an
        // error that names the resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBindViewHolder(CategoryViewHolder holder,
            int position) {

        // position comes from the RecyclerView and is within 0..items.size()-1 as long as the list
        // and the adapter's notifications agree.
        Object object = items.get(position);
        CategoryParentModel item = (CategoryParentModel) object;
        // Glide loads the icon asynchronously using the image view's own context and replaces any
        // earlier load still pending for this recycled view.
        Glide.with(((ImageView) holder.binding.imgIcon).getContext())
                .load(item.getIcon())
                .into((ImageView) holder.binding.imgIcon);
        ((TextView) holder.binding.txtTitle).setText(item.getName());
        ((FrameLayout) holder.binding.frameClick).setOnClickListener(new CategoryClickListener(this, position, item, 1));
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 0;

        /**
         * Holds the looked-up child views so onBindViewHolder reuses them instead of searching the
         * view tree on every bind.
         */
        public final CategoryItemBinding binding;

        public CategoryViewHolder(CategoryItemBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
