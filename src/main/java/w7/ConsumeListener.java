package w7;

import billing.client.BillingResult;

/** Hears how the store answered a consume request. */
public interface ConsumeListener {
    void onConsumeFinished(BillingResult result);
}
