/*
 * Runs on a worker thread after the caller has begun the helper's async operation. It pages
 * through the service's owned items, following the continuation token until it is empty. Each
 * item's data and signature are checked against the helper's public key, and verified items become
 * ServiceConnectionListener entries. At the end it always ends the async operation and, unless the
 * helper was disposed, posts the result and list to the listener on the handler's thread.
 */
package billing.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import api.ApiRequestBuilder;
import security.SignatureUtils;

/**
 * Reads the user's owned items from the store on a worker thread (the caller has begun the helper's
 * async operation) and hands them, with the result, to the listener on the handler's thread. Only
 * items whose signature checks out are kept.
 */
public final class InventoryQueryTask implements Runnable {
    public final PurchaseHelper helper;
    public final PurchaseHelper.InventoryListener listener;
    public final Handler handler;

    public InventoryQueryTask(PurchaseHelper helper, PurchaseHelper.InventoryListener listener, Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        BillingService service = helper.billingService;
        // Starts as success; any error below overwrites it, and the last error wins.
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        List<ServiceConnectionListener> purchases = new ArrayList<>();
        try {
            String continuationToken = null;
            do {
                // skus is null, so every owned in-app item is requested; the first call passes a
                // null token.
                Bundle owned = service.getPurchases("inapp", null, continuationToken);
                int response = service.getResponseCodeFromBundle(owned);
                // A non-zero page response stops paging, and items from earlier pages are still
                // delivered.
                if (response != 0) {
                    result = new BillingResult(response, "Error refreshing inventory (querying owned items).");
                    break;
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // A page without a data list adds nothing; signatures are paired with data by
                // index.
                for (int i = 0; data != null && i < data.size(); i++) {
                    if (SignatureUtils.verifySignature(helper.publicKey, data.get(i), signatures.get(i))) {
                        purchases.add(new ServiceConnectionListener(service.packageName, data.get(i)));
                    } else {
                        ApiRequestBuilder.log("Owned item with a bad signature: " + data.get(i));
                        // A bad signature drops only that item; the loop continues with the rest
                        // and with later pages.
                        result = new BillingResult(-1003, "Purchase signature verification failed");
                    }
                }
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (RemoteException e) {
            result = new BillingResult(-1001, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            // A JSONException from the calls in the loop ends paging with -1002; items gathered so
            // far are kept.
            result = new BillingResult(-1002, "Error parsing JSON response while refreshing inventory.");
        }
        // Runs after errors too, so the helper can always start another operation.
        helper.flagEndAsync("queryInventory");
        // Copied into a final local so the posted lambda can capture it.
        BillingResult done = result;
        // After dispose the listener is never called, though the async operation was still ended.
        if (!helper.disposed) {
            handler.post(() -> listener.onInventoryLoaded(done, purchases));
        }
    }
}
