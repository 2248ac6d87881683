package billing.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Objects;

import api.ApiRequestBuilder;

/**
 * Base class for a connection to a billing service.
 */
public abstract class BillingService {
    public ApiRequestBuilder logger;

    public boolean isBound = false;

    public boolean isReady = false;

    public boolean isDisposed = false;

    public String packageName;

    public PurchaseHelper.PurchaseFinishedListener listener;

    public BillingService(ApiRequestBuilder logger) {
        this.logger = logger;
    }

    /**
     * Reads the response code from a bundle; a missing code counts as 0.
     *
     * @throws RuntimeException if the code is neither an Integer nor a Long
     */
    public final int getResponseCodeFromBundle(Bundle bundle) {
        // A missing key reads as null and is treated as 0.
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            // Throws NullPointerException if no logger is set, even though the code was simply
            // missing.
            Objects.requireNonNull(logger);
            return 0;
        } else if (code instanceof Integer) {
            return ((Integer) code).intValue();
        } else if (code instanceof Long) {
            // Only the low 32 bits are kept, so 4294967297L becomes 1.
            return (int) ((Long) code).longValue();
        } else {
            logger.log("Unexpected type for bundle response code.");
            logger.log(code.getClass().getName());
            // Any type other than Integer or Long is logged and then rejected.
            throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
        }
    }

    /**
     * Reads the response code from an intent's extras; a missing code counts as 0.
     *
     * @throws RuntimeException if the code is neither an Integer nor a Long
     */
    public final int getResponseCodeFromIntent(Intent intent) {
        // The intent must carry extras, or getExtras() gives nothing to read from.
        Object code = intent.getExtras().get("RESPONSE_CODE");
        if (code == null) {
            // A missing code counts as 0, which is success, and only a log line marks it.
            logger.log("Intent with no response code, assuming OK (known issue)");
            return 0;
        } else if (code instanceof Integer) {
            return ((Integer) code).intValue();
        } else if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        } else {
            logger.log("Unexpected type for intent response code.");
            logger.log(code.getClass().getName());
            throw new RuntimeException("Unexpected type for intent response code: " + code.getClass().getName());
        }
    }

    /**
     * Does nothing by default, so subclasses override it only if they want the messages.
     */
    public void onDebugMessage(String sp) {
    }

    public abstract void connect(Context context, PurchaseHelper.ResultListener listener) throws BillingException;

    public abstract void disconnect(Context context);

    /**
     * Does nothing by default; subclasses release their own resources here.
     */
    public void dispose() {
    }

    public abstract Bundle getPurchases(String itemType, String subscriptionSkus, String continuationToken) throws RemoteException;

    public abstract Bundle getPurchaseIntent(String sku, String itemType, Bundle extrap) throws RemoteException;

    public abstract void consumeAsync(String purchaseToken, ConsumeListener listener);

    public abstract void launchPurchaseFlow(Context context, Activity activity, String sku, PurchaseHelper.PurchaseFinishedListener listener, String contentId);
}
