/*
 * Renders a mixed list in a RecyclerView: String entries become section titles, ServiceModel
 * entries become service cards, and anything else becomes an empty placeholder. getItemViewType
 * maps each entry to a view type, and onCreateViewHolder builds the matching holder with a
 * hand-built binding. onBindViewHolder then picks a branch by holder class and casts the entry at
 * that position to the type its view type promised.
 */
package app.ui.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.TextBinder;
import app.viewutils.ItemCategoryTitleBinding;
import bindings.CategoryItemBinding;
import charge.handlers.ClickDispatcher;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.ServiceModel;

import java.util.ArrayList;
import java.util.Objects;

import app.listener.OnItemClickListener;

import androidx.viewbinding.ViewBindings;

public final class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ItemViewHolder> {


    /**
     * Callers fill this list directly, and entries must be String or ServiceModel to be shown.
     * Order matters, since a title at index 0 gets less top padding than later titles.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // These numbers must match the cases in onCreateViewHolder: 1 builds a TitleViewHolder, 2
        // a ServiceViewHolder, and any other value the blank default holder.
        if (item instanceof String) return 1 /*title*/;
        else if (item instanceof ServiceModel) return 2 /*service*/;
        else return 0 /*empty view*/;
    }




    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // A holder of the plain ItemViewHolder class matches neither branch, so placeholder rows
        // are left unbound.
        if (holder instanceof ServiceViewHolder){

            ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;

            // The cast holds because a ServiceViewHolder is only created for view type 2, and
            // getItemViewType returns 2 only for ServiceModel entries.
            ServiceModel model = (ServiceModel) items.get(position);

            //---text---
            ((TextView) serviceViewHolder.binding.txtTitle).setText(model.getName());

            //---price---
            TextView textView = (TextView) serviceViewHolder.binding.txtPrice;
            TextBinder.showPrice(textView, model.getPrice());


            //---Click---
            ((FrameLayout) serviceViewHolder.binding.frameClick).setOnClickListener(new ClickDispatcher(ServiceListAdapter.this, position, model, 1));

        }
        else if (holder instanceof TitleViewHolder){

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

            String model = (String) items.get(position);

            // The first title sits at the top of the list and gets 12dp of top padding, while
            // later titles get 24dp to separate them from the section above. Bottom padding is 8dp
            // in both cases. Padding is set on every bind because holders are recycled across
            // positions.
            if (position == 0) {
                 Context context = ((TextView) titleViewHolder.binding.txtName).getContext();
                TextView txtName = (TextView) titleViewHolder.binding.txtName;
                int _12dp = TextBinder.dpToPx(context, 12);
                txtName.setPadding(0, _12dp, 0 , TextBinder.dpToPx(((TextView) titleViewHolder.binding.txtName).getContext(), 8));
            } else {
                Context context2 = ((TextView) titleViewHolder.binding.txtName).getContext();
                TextView txtName2 = (TextView) titleViewHolder.binding.txtName;
                int _24dp = TextBinder.dpToPx(context2, 24);
                txtName2.setPadding(0, _24dp, 0 , TextBinder.dpToPx(((TextView) titleViewHolder.binding.txtName).getContext(), 8));
            }

            ((TextView) titleViewHolder.binding.txtName).setText(model);

        }


    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return switch (viewType) {
            case 1 -> {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_title, parent, false);
                Objects.requireNonNull(view, "rootView");
                // The title layout's root is itself the TextView, so the same view is passed twice
                // to the binding.
                TextView rootView = (TextView) view;
                yield new TitleViewHolder(new ItemCategoryTitleBinding(rootView, rootView));
            }
            case 2 -> {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
                // id of the first child view that could not be found
                int missingId = R.id.frameClick;
                // missingId is advanced before each lookup, which runs in the order frameClick,
                // txtPrice, txtTitle. For example, if frameClick is found but txtPrice is not, the
                // exception names txtPrice.
                FrameLayout frameClick = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frameClick);
                if (frameClick != null) {
                    missingId = R.id.txtPrice;
                    TextView txtPrice = (TextView) ViewBindings.findChildViewById(view, R.id.txtPrice);
                    if (txtPrice != null) {
                        missingId = R.id.txtTitle;
                        TextView txtTitle = (TextView) ViewBindings.findChildViewById(view, R.id.txtTitle);
                        if (txtTitle != null) {
                            yield new ServiceViewHolder(new CategoryItemBinding((CardView) view, frameClick, txtPrice, txtTitle, 4));
                        }
                    }
                }
                // Reached only when one of the three lookups returned null; creation then fails
                // with the missing view's resource name.
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // Unknown view types get a bare View with no content, which gives the empty
            // placeholder for entries that are neither String nor ServiceModel.
            default -> new ItemViewHolder(new View(parent.getContext()));
        };
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public final class ServiceViewHolder extends ItemViewHolder {

        public static final int TYPE_SERVICE = 0;
        public final CategoryItemBinding binding;

        public ServiceViewHolder(CategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public final class TitleViewHolder extends ItemViewHolder {

        public final ItemCategoryTitleBinding binding;

        public TitleViewHolder(ItemCategoryTitleBinding binding) {
            super((TextView) binding.root);
            this.binding = binding;
        }
    }
}
