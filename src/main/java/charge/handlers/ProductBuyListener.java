/*
 * Connects product taps to PurchaseFlow and the flow's callbacks back to ChargeActivity's screen.
 * Each tap builds a new flow and keeps it in activity.iabHelper. The start, success and error
 * callbacks show or hide progress, while error and processing show toasts.
 */
package charge.handlers;

import com.pelrezo.instashop.data.models.ProductModel;
import com.pelrezo.instashop.ui.charge.ChargeActivity;

import app.feature.PurchaseFlow;
import app.feature.TextBinder;

/**
 * A tapped product (other markets) starts an in-app purchase flow for its sku; the flow reports
 * back here.
 */
public final class ProductBuyListener implements PurchaseFlow.PurchaseListener {
    public final ChargeActivity activity;

    public ProductBuyListener(ChargeActivity activity) {
        this.activity = activity;
    }

    public final void onProductClick(ProductModel product) {
        // The numeric product id is turned into a string for the request, and each tap replaces
        // any flow already held in iabHelper.
        activity.iabHelper = new PurchaseFlow(activity,
                new PurchaseFlow.PurchaseRequest(String.valueOf(product.getId()), product.getSku()), this);
    }

    @Override
    public final void onStart() {
        activity.showProgress(null);
    }

    @Override
    public final void onSuccess(PurchaseFlow.PurchaseRequest request, String orderId) {
        activity.hideProgress(null);
    }

    @Override
    public final void onError(String message) {
        activity.hideProgress(null);
        TextBinder.showToast(activity, message);
    }

    @Override
    public final void onProcessing(String message) {
        // Processing only informs the user; the progress indicator stays until onSuccess or
        // onError hides it.
        TextBinder.showToast(activity, message);
    }
}
