/*
 * Shows a list of payment records in a RecyclerView, one card per entry in items.
 * onCreateViewHolder inflates the item layout and resolves its child views into an ItemPayBinding,
 * failing with the name of the first missing view. onBindViewHolder maps the entry's lowercased
 * type to a label and to the visibility of the reference-id and description lines, then fills the
 * operator icon, amount, reference id and creation text. Callers fill items and notify the adapter
 * themselves.
 */
package pays.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.PayModel;
import com.pelrezo.instashop.databinding.ItemPayBinding;

import api.ApiRequestBuilder;

import kotlin.jvm.internal.Intrinsics;

import app.feature.TextBinder;

import java.util.ArrayList;
import java.util.Locale;

import androidx.viewbinding.ViewBindings;

public final class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayViewHolder> {
    /**
     * Backing list, read by position in onBindViewHolder and counted by getItemCount. It is
     * changed from outside, so every change needs a matching notify call to keep the view in step.
     */
    public final ArrayList<PayModel> items = new ArrayList<>();

    /**
     * Holds the binding so each bind reaches the views directly; the binding's card root is the
     * item view.
     */
    public final class PayViewHolder extends RecyclerView.ViewHolder {
        public final ItemPayBinding binding;

        public PayViewHolder(ItemPayBinding itemPayBinding) {
            super((CardView) itemPayBinding.root);
            this.binding = itemPayBinding;
        }
    }

    /**
     * Every branch sets the visibility of both txtRefId and txtDesc because holders are recycled.
     * Without this, a holder that showed a reference id would keep it visible when reused for a
     * row of another type. The visibility values are Android View constants: 0 is VISIBLE and 8 is
     * GONE.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(PayViewHolder holder, int i) {
        PayModel payModel = this.items.get(i);
        Intrinsics.checkNotNullExpressionValue(payModel, "dataList[position]");
        // Lowercased with Locale.ROOT so matching does not depend on the device language; for
        // example, a type of "Bazaar" or "BAZAAR" selects the bazaar case.
        String lowerCase = payModel.getType().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        switch (lowerCase) {
            // This case and myket are the only ones that show the reference-id line.
            case "bazaar": {
                TextView txtType = (TextView) holder.binding.txtType;
                Intrinsics.checkNotNullExpressionValue(txtType, "binding.txtType");
                TextBinder.bind(txtType, R.string.bazaar_pay);
                TextView txtRefId = (TextView) holder.binding.txtRefId;
                Intrinsics.checkNotNullExpressionValue(txtRefId, "binding.txtRefId");
                txtRefId.setVisibility(0);
                TextView txtDesc = (TextView) holder.binding.txtDesc;
                Intrinsics.checkNotNullExpressionValue(txtDesc, "binding.txtDesc");
                txtDesc.setVisibility(8);
                break;
            }
            case "manual": {
                TextView txtType = (TextView) holder.binding.txtType;
                Intrinsics.checkNotNullExpressionValue(txtType, "binding.txtType");
                TextBinder.bind(txtType, R.string.manual_pay);
                TextView txtRefId = (TextView) holder.binding.txtRefId;
                Intrinsics.checkNotNullExpressionValue(txtRefId, "binding.txtRefId");
                txtRefId.setVisibility(8);
                TextView txtDesc = (TextView) holder.binding.txtDesc;
                Intrinsics.checkNotNullExpressionValue(txtDesc, "binding.txtDesc");
                txtDesc.setVisibility(8);
                break;
            }
            case "refunded": {
                TextView txtType = (TextView) holder.binding.txtType;
                Intrinsics.checkNotNullExpressionValue(txtType, "binding.txtType");
                TextBinder.bind(txtType, R.string.refunded);
                TextView txtRefId = (TextView) holder.binding.txtRefId;
                Intrinsics.checkNotNullExpressionValue(txtRefId, "binding.txtRefId");
                txtRefId.setVisibility(8);
                // The description line appears only for a refund with a non-empty description,
                // whose text is placed into the refund_description string resource.
                if (payModel.getDescription().length() == 0) {
                    TextView txtDesc = (TextView) holder.binding.txtDesc;
                    Intrinsics.checkNotNullExpressionValue(txtDesc, "binding.txtDesc");
                    txtDesc.setVisibility(8);
                    break;
                } else {
                    TextView txtDesc = (TextView) holder.binding.txtDesc;
                    Intrinsics.checkNotNullExpressionValue(txtDesc, "binding.txtDesc");
                    txtDesc.setVisibility(0);
                    TextView descriptionView = (TextView) holder.binding.txtDesc;
                    descriptionView.setText(descriptionView.getContext().getString(R.string.refund_description, payModel.getDescription()));
                    break;
                }
            }
            case "myket": {
                TextView txtType = (TextView) holder.binding.txtType;
                Intrinsics.checkNotNullExpressionValue(txtType, "binding.txtType");
                TextBinder.bind(txtType, R.string.myket_pay);
                TextView txtRefId = (TextView) holder.binding.txtRefId;
                Intrinsics.checkNotNullExpressionValue(txtRefId, "binding.txtRefId");
                txtRefId.setVisibility(0);
                TextView txtDesc = (TextView) holder.binding.txtDesc;
                Intrinsics.checkNotNullExpressionValue(txtDesc, "binding.txtDesc");
                txtDesc.setVisibility(8);
                break;
            }
            case "order": {
                TextView txtType = (TextView) holder.binding.txtType;
                Intrinsics.checkNotNullExpressionValue(txtType, "binding.txtType");
                TextBinder.bind(txtType, R.string.order_submit);
                TextView txtRefId = (TextView) holder.binding.txtRefId;
                Intrinsics.checkNotNullExpressionValue(txtRefId, "binding.txtRefId");
                txtRefId.setVisibility(8);
                TextView txtDesc = (TextView) holder.binding.txtDesc;
                Intrinsics.checkNotNullExpressionValue(txtDesc, "binding.txtDesc");
                txtDesc.setVisibility(8);
                break;
            }
            case "other": {
                TextView txtType = (TextView) holder.binding.txtType;
                Intrinsics.checkNotNullExpressionValue(txtType, "binding.txtType");
                TextBinder.bind(txtType, R.string.other);
                TextView txtRefId = (TextView) holder.binding.txtRefId;
                Intrinsics.checkNotNullExpressionValue(txtRefId, "binding.txtRefId");
                txtRefId.setVisibility(8);
                TextView txtDesc = (TextView) holder.binding.txtDesc;
                Intrinsics.checkNotNullExpressionValue(txtDesc, "binding.txtDesc");
                txtDesc.setVisibility(8);
                break;
            }
            // A type that matches no case is shown as it arrived, with its original letter case,
            // instead of a string resource.
            default: {
                ((TextView) holder.binding.txtType).setText(payModel.getType());
                TextView txtRefId = (TextView) holder.binding.txtRefId;
                Intrinsics.checkNotNullExpressionValue(txtRefId, "binding.txtRefId");
                txtRefId.setVisibility(8);
                TextView txtDesc = (TextView) holder.binding.txtDesc;
                Intrinsics.checkNotNullExpressionValue(txtDesc, "binding.txtDesc");
                txtDesc.setVisibility(8);
                break;
            }
        }
        // An operator of exactly "-" shows the minus icon; any other value, null included, shows
        // the plus icon. The amount text joins the formatted amount, the operator, a space and the
        // currency label, so a credit reads like "<amount>+ <label>". The reference id is set on
        // every row, even where its view is gone.
        if (Intrinsics.areEqual(payModel.getOperator(), "-")) {
            ((ImageView) holder.binding.imgOperator).setImageResource(R.drawable.ic_minus);
        } else {
            ((ImageView) holder.binding.imgOperator).setImageResource(R.drawable.ic_plus);
        }
        ((TextView) holder.binding.txtRefId).setText(payModel.getTransaction_id());
        ((TextView) holder.binding.txtAmount).setText(ApiRequestBuilder.formatAmount(payModel.getAmount())
                + payModel.getOperator() + " "
                + ((TextView) holder.binding.txtAmount).getContext().getString(R.string.toman));
        ((TextView) holder.binding.txtCreated).setText(payModel.getCreated());
    }

    /**
     * Looks up each required child in a fixed order and builds the binding only if all seven are
     * present.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final PayViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // still passed so the layout parameters come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay, parent, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int missingId = R.id.imgOperator;
        ImageView imgOperator = (ImageView) ViewBindings.findChildViewById(view, R.id.imgOperator);
        if (imgOperator != null) {
            // Each successful lookup moves missingId to the next view. When a lookup returns null,
            // the method falls through holding the id of that view; for example, a missing txtDesc
            // leaves missingId at R.id.txtDesc.
            missingId = R.id.linearParent;
            LinearLayout linearParent = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearParent);
            if (linearParent != null) {
                missingId = R.id.txtAmount;
                TextView txtAmount = (TextView) ViewBindings.findChildViewById(view, R.id.txtAmount);
                if (txtAmount != null) {
                    missingId = R.id.txtCreated;
                    TextView txtCreated = (TextView) ViewBindings.findChildViewById(view, R.id.txtCreated);
                    if (txtCreated != null) {
                        missingId = R.id.txtDesc;
                        TextView txtDesc = (TextView) ViewBindings.findChildViewById(view, R.id.txtDesc);
                        if (txtDesc != null) {
                            missingId = R.id.txtRefId;
                            TextView txtRefId = (TextView) ViewBindings.findChildViewById(view, R.id.txtRefId);
                            if (txtRefId != null) {
                                missingId = R.id.txtType;
                                TextView txtType = (TextView) ViewBindings.findChildViewById(view, R.id.txtType);
                                if (txtType != null) {
                                    // The inflated root is cast to CardView, so the item layout's
                                    // root has to be one.
                                    ItemPayBinding binding = new ItemPayBinding((CardView) view, imgOperator, linearParent,
                                            txtAmount, txtCreated, txtDesc, txtRefId, txtType);
                                    return new PayViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the full resource name of the first missing view, so a layout lacking any
        // looked-up id fails here when the holder is created rather than later during binding.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Reads items directly, so the count changes as soon as the list is cleared or filled.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }
}
