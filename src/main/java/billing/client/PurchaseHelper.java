/*
 * startSetup creates a BroadcastBillingService and connects it. Every later operation first checks
 * that the helper is not disposed and that the service is ready. launchPurchaseFlow and consume
 * begin the single AsyncOperation, which flagEndAsync ends from the service's purchase answer, the
 * consume callback or InventoryQueryTask. Because begin throws while another operation runs, each
 * operation must be ended before the next starts. dispose disconnects the service and blocks all
 * further use.
 */
package billing.client;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import api.ApiRequestBuilder;

/**
 * One screen's use of the store's billing service: setup, the purchase flow (its result comes back
 * through the activity's onActivityResult with {@link #requestCode}), consuming a purchase, and the
 * owned items (through {@link InventoryQueryTask}). Only one asynchronous operation runs at a time.
 * (= BillingHelper)
 */
public final class PurchaseHelper {
    /** The request code of the store's purchase screen; ChargeActivity.onActivityResult answers to it. */
    public final int requestCode = 2398;
    /**
     * The application context, so the helper does not keep a screen alive.
     */
    public final Context context;
    /** The store's public key for this app (Base64), against which purchase signatures are checked. */
    public final String publicKey;
    /**
     * Null until startSetup, which sets it once; checkSetupDone also treats an unready service as
     * not set up.
     */
    public BillingService billingService;
    public final AsyncOperation asyncOperation = new AsyncOperation();
    /**
     * Checked by every operation and by InventoryQueryTask before posting its result.
     */
    public boolean disposed = false;

    public PurchaseHelper(Context context, String publicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /** Connects to the store's billing service; the listener hears whether billing can be used. */
    public final void startSetup(ResultListener listener) {
        checkNotDisposed();
        // A second startSetup throws instead of opening a second connection.
        if (billingService != null) {
            throw new IllegalStateException("Billing helper is already set up.");
        }
        billingService = new BroadcastBillingService(this);
        try {
            billingService.connect(context, listener);
        } catch (BillingException e) {
            // A connect failure, such as code 3 when the store is missing, reaches the listener
            // synchronously instead of being thrown.
            listener.onSetupFinished(e.result);
        }
    }

    /**
     * Asks the store to sell sku to the user; the store's purchase screen is started from activity
     * for a result, and the listener hears the outcome (failures to start it too).
     */
    public final void launchPurchaseFlow(Activity activity, String sku, PurchaseFinishedListener listener, String payload) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // The checks run before begin, so a failed check leaves no operation marked in progress;
        // begin throws if another operation is running.
        asyncOperation.begin("launchPurchaseFlow");
        billingService.launchPurchaseFlow(context, activity, sku, listener, payload);
    }

    /** Consumes a bought item at the store, so it can be bought again; then tells the callback. */
    public final void consume(ServiceConnectionListener purchase, Callback callback) {
        checkNotDisposed();
        checkSetupDone("consume");
        asyncOperation.begin("consume");
        // The callback ends the operation before logging and notifying, so onComplete may start
        // the next operation; it is called whether or not the consume succeeded.
        billingService.consumeAsync(purchase.token, result -> {
            flagEndAsync("consume");
            ApiRequestBuilder.log("Consumed " + purchase.sku + ": " + result);
            callback.onComplete();
        });
    }

    /** Before a purchase result is read: the helper must be usable and set up. */
    public final void ensureSetup() {
        checkNotDisposed();
        // The exception message names "handleActivityResult" as the operation.
        checkSetupDone("handleActivityResult");
    }

    public final void flagEndAsync(String caller) {
        // The name is logged before end clears it to "".
        ApiRequestBuilder.log("Ending async operation " + asyncOperation.name + " (" + caller + ")");
        asyncOperation.end();
    }

    public final void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("Billing helper was disposed of, so it cannot be used.");
        }
    }

    public final void checkSetupDone(String operation) {
        // Setup counts as done only after the store answered the billing-support check with 0.
        if (billingService == null || !billingService.isReady) {
            throw new IllegalStateException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    /** Releases the connection to the store; the helper cannot be used afterwards. */
    public final void dispose() {
        if (billingService != null) {
            // disconnect also releases a thread blocked in a request, so a running inventory query
            // stops early.
            billingService.disconnect(context);
        }
        disposed = true;
    }

    /** A readable text for a store response code (0..8) or a helper code (-1001..-1010). */
    public static String getResponseDesc(int code) {
        // Index i of the store table describes store code i.
        String[] store = {"OK", "User Canceled", "Unknown", "Billing Unavailable", "Item unavailable",
                "Developer Error", "Error", "Item Already Owned", "Item not owned"};
        String[] helper = {"Remote exception during initialization", "Bad response received",
                "Purchase signature verification failed", "Send intent failed", "User cancelled",
                "Unknown purchase response", "Missing token", "Unknown error", "Subscriptions not available",
                "Invalid consumption attempt"};
        // Code 7 gives "7:Item Already Owned"; code 9 is past the table and gives "9:Unknown".
        if (code >= 0 && code < store.length) {
            return code + ":" + store[code];
        }
        if (code <= -1001 && code > -1001 - helper.length) {
            // Helper codes run from -1001 to -1010; -1003 maps to index 2, giving "-1003:Purchase
            // signature verification failed", while -1011 gives "-1011:Unknown".
            return code + ":" + helper[-1001 - code];
        }
        return code + ":Unknown";
    }

    /** The one asynchronous operation in progress, if any. */
    public static final class AsyncOperation {
        /**
         * The name is "" when idle; it is used only in log and exception messages.
         */
        public String name = "";
        public boolean inProgress = false;

        /**
         * Synchronized because begin and end run on different threads: InventoryQueryTask ends its
         * operation on a worker thread.
         */
        public final synchronized void begin(String operation) {
            if (inProgress) {
                throw new IllegalStateException("Can't start async operation (" + operation
                        + ") because another async operation (" + name + ") is in progress.");
            }
            name = operation;
            inProgress = true;
            ApiRequestBuilder.log("Starting async operation: " + operation);
        }

        public final synchronized void end() {
            name = "";
            inProgress = false;
        }
    }

    /** Hears the outcome of a purchase: the result and, on success, the purchase. */
    public interface PurchaseFinishedListener {
        /**
         * purchase is null when the flow failed, as in the service's failed purchase answer.
         */
        void onPurchaseFinished(BillingResult result, ServiceConnectionListener purchase);
    }

    /** Hears the outcome of {@link #startSetup}. */
    public interface ResultListener {
        void onSetupFinished(BillingResult result);
    }

    /** Hears a setup outcome on which the owned items are queried (BillingManager). */
    public interface SetupListener {
        void onInventoryQueried(BillingResult result);
    }

    /** Told when a consume has finished. */
    public interface Callback {
        void onComplete();
    }

    /** Hears the owned items read by {@link InventoryQueryTask}. */
    public interface InventoryListener {
        void onInventoryLoaded(BillingResult result, List<ServiceConnectionListener> purchases);
    }
}
