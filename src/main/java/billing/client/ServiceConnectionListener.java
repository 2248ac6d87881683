/*
 * Parses one purchase JSON object into four final fields; the constructor holds all the logic. A
 * missing packageName falls back to the argument, and any other missing key becomes an empty
 * string rather than null, because optString returns "" by default.
 */
package billing.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it, parsed from the store's purchase JSON (INAPP_PURCHASE_DATA).
 */
public final class ServiceConnectionListener {
    public final String packageName;
    public final String orderId;
    public final String sku;
    public final String token;

    /**
     * @param packageName the package the purchase is for, unless the JSON names one
     * @throws JSONException if the data is not a JSON object
     */
    public ServiceConnectionListener(String packageName, String json) throws JSONException {
        JSONObject purchase = new JSONObject(json);
        this.packageName = purchase.optString("packageName", packageName);
        this.orderId = purchase.optString("orderId");
        this.sku = purchase.optString("productId");
        // The token comes from purchaseToken, otherwise from token, and is empty when neither key
        // is present.
        this.token = purchase.optString("purchaseToken", purchase.optString("token"));
    }
}
