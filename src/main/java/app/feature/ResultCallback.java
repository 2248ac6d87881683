/*
 * Receives the outcome of a purchase for a PurchaseFlow and reports it to the flow's listener.
 */
package app.feature;

import billing.client.BillingResult;
import billing.client.PurchaseHelper;
import billing.client.ServiceConnectionListener;

public final class ResultCallback implements PurchaseHelper.PurchaseFinishedListener {
   public final PurchaseFlow flow;

   public ResultCallback(PurchaseFlow flow) {
      this.flow = flow;
   }

   @Override
   public final void onPurchaseFinished(BillingResult result, ServiceConnectionListener info) {
      PurchaseFlow purchaseFlow = this.flow;
      PurchaseFlow.PurchaseListener listener;
      if (!result.isSuccess()) {
         listener = purchaseFlow.listener;
         listener.onError(result.message);
      } else if (result.isSuccess() && info != null && info.sku.equals(purchaseFlow.product.sku)) {
         listener = purchaseFlow.listener;
         PurchaseFlow.PurchaseRequest request = purchaseFlow.product;
         String orderId = info.orderId;
         listener.onSuccess(request, orderId);
         PurchaseHelper helper = purchaseFlow.purchaseClient;
         // The listener hears of the success before the purchase is consumed with the flow's
         // consumeCallback.
         helper.consume(info, purchaseFlow.consumeCallback);
      } else {
         listener = purchaseFlow.listener;
         listener.onError(result.message);
      }
   }
}
