/*
 * Opens an order detail bottom sheet when an order row is tapped, and opens web links in another
 * app. onItemClick dismisses any sheet stored on the OrdersActivity, inflates sheet_order_detail,
 * and looks up every required text view. It then stores a new BottomSheetDialog on the activity,
 * shows it expanded and fills it from the OrderModel. The activity's bottomSheetDialog field is
 * the shared state: it is read here to dismiss the previous sheet and then replaced. onLinkClick
 * hands the link to the system as a view intent.
 */
package orders;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.feature.TextBinder;
import app.listener.OnItemClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.OrderModel;
import com.pelrezo.instashop.ui.orders.OrdersActivity;

import java.util.Objects;

import androidx.viewbinding.ViewBindings;

public final class OrderDetailCallback implements OnItemClickListener {
    public final OrdersActivity activity;

    public OrderDetailCallback(OrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position, Object obj) {
        // Objects of any other type, and null, are ignored with no effect.
        if (obj instanceof OrderModel) {
            OrdersActivity ordersActivity = this.activity;
            OrderModel model = (OrderModel) obj;
            Dialog dialog = ordersActivity.bottomSheetDialog;
            // Dismissing first means a second tap replaces the open sheet instead of stacking a
            // new one on top of it.
            if (dialog != null) {
                dialog.dismiss();
            }
            View inflate = ordersActivity.getLayoutInflater().inflate(R.layout.sheet_order_detail, (ViewGroup) null, false);
            // As in the adapter, viewId tracks the view being looked up, so the exception after
            // the nested checks names the first missing one.
            int viewId = R.id.txtAmount;
            TextView txtAmount = (TextView) ViewBindings.findChildViewById(inflate, viewId);
            if (txtAmount != null) {
                viewId = R.id.txtCreated;
                TextView txtCreated = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                if (txtCreated != null) {
                    viewId = R.id.txtDesc;
                    TextView txtDesc = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                    if (txtDesc != null) {
                        viewId = R.id.txtLink;
                        TextView txtLink = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                        if (txtLink != null) {
                            viewId = R.id.txtOrderId;
                            TextView txtOrderId = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                            if (txtOrderId != null) {
                                viewId = R.id.txtRemains;
                                TextView txtRemains = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                                if (txtRemains != null) {
                                    viewId = R.id.txtServiceName;
                                    TextView txtServiceName = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                                    if (txtServiceName != null) {
                                        viewId = R.id.txtStartCounter;
                                        TextView txtStartCounter = (TextView) ViewBindings.findChildViewById(inflate, viewId);
                                        if (txtStartCounter != null) {
                                            // The root of the layout must be a NestedScrollView;
                                            // any other root type fails this cast.
                                            NestedScrollView nestedScrollView = (NestedScrollView) inflate;
                                            ordersActivity.bottomSheetDialog = new BottomSheetDialog(ordersActivity);
                                            Dialog dialog2 = ordersActivity.bottomSheetDialog;
                                            dialog2.setContentView((View) nestedScrollView);
                                            Window window = ordersActivity.bottomSheetDialog.getWindow();
                                            if (window != null) {
                                                // A color of 0 is fully transparent, so the sheet
                                                // layout's own background shows instead of the
                                                // window default.
                                                window.setBackgroundDrawable(new ColorDrawable(0));
                                            }
                                            ordersActivity.bottomSheetDialog.show();
                                            // 3 is BottomSheetBehavior.STATE_EXPANDED, so the
                                            // sheet opens fully rather than at its peek height.
                                            ordersActivity.bottomSheetDialog.getBehavior().setState(3);

                                            // The views are filled after show(); they already
                                            // belong to the dialog's content, so the text appears
                                            // on the visible sheet.
                                            txtServiceName.setText(model.getService_name());
                                            txtOrderId.setText(String.valueOf(model.getShow_id()));
                                            txtLink.setText(model.getLink());
                                            TextBinder.bindPrice(txtAmount, model.getCharge());
                                            txtStartCounter.setText(model.getStart_counter());
                                            txtRemains.setText(model.getRemains());
                                            // This comparison is exact and case-sensitive, unlike
                                            // the adapter's lowercased match, so the note is shown
                                            // only for the status "canceled"; otherwise txtDesc
                                            // keeps the text from the layout.
                                            if (Objects.equals(model.getStatus(), "canceled")) {
                                                txtDesc.setText(model.getNote());
                                            }
                                            txtCreated.setText(model.getCreated());

                                            // In the sheet, a link tap only copies the link
                                            // whatever its form; opening a link is reached only
                                            // from the list row.
                                            txtLink.setOnClickListener(new LinkCopyListener(ordersActivity, model));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String resourceName = inflate.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    @Override
    public final void onLinkClick(int position, String link) {
        // ACTION_VIEW with the parsed URI lets the system pick an app that can show it; position
        // is not used.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
        activity.startActivity(intent);
    }
}
