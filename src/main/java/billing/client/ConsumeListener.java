/*
 * A consume listener receives one BillingResult; code 0 means the item was consumed.
 */
package billing.client;

/** Hears how the store answered a consume request. */
public interface ConsumeListener {
    void onConsumeFinished(BillingResult result);
}
