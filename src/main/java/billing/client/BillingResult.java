/*
 * An immutable outcome of a billing call. A missing or blank message is replaced by the code's
 * description from PurchaseHelper.getResponseDesc, so message is never empty.
 */
package billing.client;

/**
 * The outcome of a billing call: the store's response code (0 is success) or one of the helper's
 * own codes (-1001 and below), with its message. (= HelperResult)
 */
public final class BillingResult {
    public final int response;
    public final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        // new BillingResult(7, "  ") gets the message "7:Item Already Owned".
        this.message = message == null || message.trim().isEmpty() ? PurchaseHelper.getResponseDesc(response) : message;
    }

    public final boolean isSuccess() {
        return response == 0;
    }

    @Override
    public final String toString() {
        // new BillingResult(1, "Cancelled") prints "BillingResult: Cancelled (1:User Canceled)".
        return "BillingResult: " + message + " (" + PurchaseHelper.getResponseDesc(response) + ")";
    }
}
