/*
 * connect checks that the store is installed, registers receiver in IABReceiver.listeners and
 * pings. The ping answer triggers a billing-support check, and its answer sets isReady and reports
 * to the setup listener. Blocking requests register a latch and action, send, and wait up to 60
 * seconds until onStoreAnswer hands over the matching reply. Other answers reach the setup,
 * purchase or consume handler through the field the starting call set. disconnect unregisters and
 * aborts a waiting latch.
 */
package billing.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import com.pelrezo.instashop.bazaar.IABReceiver;

import api.ApiRequestBuilder;

/**
 * The store's billing service reached through broadcasts: each request is a broadcast to the store's
 * package (action = store package + ".ping", ".billingSupport", ".purchase", ".getPurchase",
 * ".consume"); the store answers with a broadcast of the same action to the app's IABReceiver, which
 * hands it to this service with ".iab" appended.
 */
public final class BroadcastBillingService extends BillingService {
    public static final String STORE_PACKAGE = "com.farsitel.bazaar";
    public static final int API_VERSION = 3;

    public final PurchaseHelper helper;
    /**
     * Kept in a field because each evaluation of a method reference makes a new object, and
     * disconnect must remove the very object that connect added.
     */
    public final IntentCallback receiver = this::onStoreAnswer;
    /**
     * Set by connect and cleared once the billing-support answer is delivered; while it is null,
     * ping and billing-support answers are ignored.
     */
    public PurchaseHelper.ResultListener setupListener;
    /**
     * Set by launchPurchaseFlow and cleared when the purchase answer arrives or on disconnect, so
     * one answer starts at most one buy screen.
     */
    public Activity purchaseActivity;
    /**
     * Only one consume is tracked; a second consumeAsync before the first answer replaces the
     * listener.
     */
    public ConsumeListener consumeListener;
    /** A blocking request waiting for the store's answer of action {@link #replyAction}. */
    public AbortableCountDownLatch replyLatch;
    public String replyAction;
    /**
     * The extras of the matched answer; written under this object's lock before the latch is
     * released, and read by request afterwards.
     */
    public Bundle reply;

    public BroadcastBillingService(PurchaseHelper helper) {
        super(ApiRequestBuilder.INSTANCE);
        this.helper = helper;
    }

    /** Pings the store; setup finishes when it answers and confirms billing support. */
    @Override
    public void connect(Context context, PurchaseHelper.ResultListener listener) throws BillingException {
        try {
            // getPackageInfo throws when the store is not installed; the failure becomes code 3,
            // "Billing Unavailable", which startSetup reports to the setup listener.
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BillingException(3, "Billing service unavailable on device.");
        }
        // Recorded before the first send, since every broadcast carries the app's package name.
        packageName = context.getPackageName();
        setupListener = listener;
        // The list is shared with IABReceiver and every other service, so changes go under its
        // lock.
        synchronized (IABReceiver.listenersLock) {
            IABReceiver.listeners.add(receiver);
        }
        // isReady stays false here; only the billing-support answer sets it.
        isBound = true;
        send(".ping", new Bundle());
    }

    @Override
    public void disconnect(Context context) {
        synchronized (IABReceiver.listenersLock) {
            IABReceiver.listeners.remove(receiver);
        }
        isBound = false;
        // isDisposed makes onStoreAnswer drop every later answer.
        isReady = false;
        isDisposed = true;
        purchaseActivity = null;
        if (replyLatch != null) {
            // Releases a thread still blocked in request so it does not wait out the full 60
            // seconds.
            replyLatch.abort();
        }
    }

    /** The owned items of itemType (blocking; not on the main thread, where the answer arrives). */
    @Override
    public Bundle getPurchases(String itemType, String skus, String continuationToken) throws RemoteException {
        Bundle extras = new Bundle();
        extras.putString("itemType", itemType);
        extras.putString("skus", skus);
        extras.putString("token", continuationToken);
        // A null continuationToken asks for the first page.
        return request(".getPurchase", extras);
    }

    /** The store's answer to a purchase request (blocking; not on the main thread). */
    @Override
    public Bundle getPurchaseIntent(String sku, String itemType, Bundle extras) throws RemoteException {
        // The extras are copied into a new Bundle so the caller's bundle is left unchanged.
        Bundle request = new Bundle(extras);
        request.putString("sku", sku);
        request.putString("itemType", itemType);
        return request(".purchase", request);
    }

    @Override
    public void consumeAsync(String purchaseToken, ConsumeListener listener) {
        // An empty or null token is answered at once with -1007, "Missing token", and no broadcast
        // is sent.
        if (TextUtils.isEmpty(purchaseToken)) {
            listener.onConsumeFinished(new BillingResult(-1007, "PurchaseInfo is missing token"));
            return;
        }
        consumeListener = listener;
        Bundle extras = new Bundle();
        extras.putString("token", purchaseToken);
        send(".consume", extras);
    }

    @Override
    public void launchPurchaseFlow(Context context, Activity activity, String sku, PurchaseHelper.PurchaseFinishedListener listener, String contentId) {
        // The listener and activity are kept for the purchase answer, which starts the store's buy
        // intent from that activity.
        this.listener = listener;
        this.purchaseActivity = activity;
        Bundle extras = new Bundle();
        extras.putString("sku", sku);
        // The item type is always "inapp", and contentId travels as the developer payload.
        extras.putString("itemType", "inapp");
        extras.putString("developerPayload", contentId);
        send(".purchase", extras);
    }

    private Bundle request(String action, Bundle extras) throws RemoteException {
        // The latch, action and cleared reply are set under the same lock onStoreAnswer uses, and
        // before sending, so an immediate answer still finds them and no stale reply is returned.
        AbortableCountDownLatch latch = new AbortableCountDownLatch();
        synchronized (this) {
            replyLatch = latch;
            replyAction = action;
            reply = null;
        }
        send(action, extras);
        try {
            // A timeout or an interrupted wait becomes a RemoteException, which InventoryQueryTask
            // reports as -1001.
            if (!latch.await(60, TimeUnit.SECONDS)) {
                throw new RemoteException("No answer from the billing service to " + action);
            }
        } catch (InterruptedException e) {
            throw new RemoteException("Billing service disconnected during " + action);
        }
        // The reply is null if the store answered without extras.
        return reply;
    }

    private void send(String action, Bundle extras) {
        Intent intent = new Intent(STORE_PACKAGE + action);
        // setPackage limits delivery to the store's package, so no other app receives the request.
        intent.setPackage(STORE_PACKAGE);
        intent.putExtras(extras);
        intent.putExtra("packageName", packageName);
        intent.putExtra("apiVersion", API_VERSION);
        // helper.context is the application context, so sending does not depend on a live screen.
        helper.context.sendBroadcast(intent);
    }

    /** An answer of the store, handed on by IABReceiver (action + ".iab"). */
    private void onStoreAnswer(Intent intent) {
        String action = intent.getAction();
        // Only answers from the store that end in ".iab" are handled, and none after disconnect.
        if (isDisposed || action == null || !action.startsWith(STORE_PACKAGE) || !action.endsWith(".iab")) {
            return;
        }
        // "<store package>.purchase.iab" becomes ".purchase", the form used by send and
        // replyAction.
        action = action.substring(STORE_PACKAGE.length(), action.length() - ".iab".length());
        synchronized (this) {
            // A blocking request waiting for this action takes the answer and the switch is
            // skipped; clearing the latch sends a second answer of the same action to the switch.
            if (replyLatch != null && action.equals(replyAction)) {
                reply = intent.getExtras();
                replyLatch.countDown();
                replyLatch = null;
                return;
            }
        }
        int response;
        switch (action) {
            case ".ping":
                if (setupListener != null) {
                    // The billing-support check is sent only while a setup is pending.
                    send(".billingSupport", new Bundle());
                }
                break;
            case ".billingSupport":
                PurchaseHelper.ResultListener setup = setupListener;
                if (setup == null) {
                    break; // another helper's setup
                }
                setupListener = null;
                response = getResponseCodeFromIntent(intent);
                // This is the only place isReady is set, and checkSetupDone in PurchaseHelper
                // depends on it.
                isReady = response == 0;
                setup.onSetupFinished(new BillingResult(response,
                        isReady ? "Setup successful." : "Error checking for billing support."));
                break;
            case ".purchase":
                Activity activity = purchaseActivity;
                if (activity == null) {
                    break; // another helper's purchase
                }
                purchaseActivity = null;
                response = getResponseCodeFromIntent(intent);
                Intent buyIntent = intent.getParcelableExtra("BUY_INTENT");
                // A store error keeps its code; a 0 without BUY_INTENT becomes -1002, "Bad
                // response received". The helper's async operation is ended so another can begin.
                if (response != 0 || buyIntent == null) {
                    logger.log("Unable to buy item, error response: " + PurchaseHelper.getResponseDesc(response));
                    helper.flagEndAsync("launchPurchaseFlow");
                    if (listener != null) {
                        listener.onPurchaseFinished(new BillingResult(response == 0 ? -1002 : response, "Unable to buy item"), null);
                    }
                    return;
                }
                // On success the operation begun by launchPurchaseFlow stays open here, and the
                // outcome arrives through the activity's onActivityResult with helper.requestCode.
                activity.startActivityForResult(buyIntent, helper.requestCode);
                break;
            case ".consume":
                response = getResponseCodeFromIntent(intent);
                // The listener is cleared before it is called, so a consume started from the
                // callback can set its own.
                ConsumeListener consumed = consumeListener;
                consumeListener = null;
                if (consumed != null) {
                    consumed.onConsumeFinished(new BillingResult(response, response == 0 ? "Successful consume" : "Error consuming sku"));
                }
                break;
        }
    }
}
