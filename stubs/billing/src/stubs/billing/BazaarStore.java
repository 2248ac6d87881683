package stubs.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the Cafe Bazaar store app (package com.farsitel.bazaar), which cannot be had here:
 * its broadcast billing service and its purchase screen, as the app's BroadcastBillingService talks
 * to them. It answers as the store does for a user who has not paid: billing is supported, the
 * purchase screen comes back cancelled and no item is owned. Only a test's own call to
 * {@link #setPaid} makes the purchase screen come back paid; the purchase data it then carries has
 * no store signature (the stand-in holds no store key), so the app's signature check refuses it.
 * Plain test code: Robolectric delivers the broadcasts and the purchase screen's result.
 */
public final class BazaarStore extends BroadcastReceiver {
    public static final String PACKAGE = "com.farsitel.bazaar";
    /** The app's receiver of store answers (its manifest entry has no intent filter, so it is named). */
    private static final String APP_RECEIVER = "com.pelrezo.instashop.bazaar.IABReceiver";
    private static final String NOT_A_SIGNATURE = Base64.encodeToString(
            "the stand-in holds no store key".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

    private final Context app;
    /** Bought and not yet consumed: purchase token to purchase data. */
    private final Map<String, String> owned = new LinkedHashMap<>();
    private boolean paid = false;
    private int orders = 0;

    private BazaarStore(Context app) {
        this.app = app;
    }

    /** Installs the store's package on the device and starts listening for billing requests. */
    public static BazaarStore install(Context app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        BazaarStore store = new BazaarStore(app);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {".ping", ".billingSupport", ".purchase", ".getPurchase", ".consume"}) {
            filter.addAction(PACKAGE + action);
        }
        app.registerReceiver(store, filter, Context.RECEIVER_EXPORTED);
        return store;
    }

    /** For tests only: whether the user pays on the purchase screen. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void onReceive(Context context, Intent request) {
        if (request.getComponent() != null) {
            return; // an answer of its own to the app, which Robolectric also hands to receivers of the action
        }
        String action = request.getAction();
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        if (action.equals(PACKAGE + ".purchase")) {
            Intent screen = new Intent().setClassName(PACKAGE, PACKAGE + ".PurchaseActivity");
            screen.putExtra("sku", request.getStringExtra("sku"));
            screen.putExtra("developerPayload", request.getStringExtra("developerPayload"));
            screen.putExtra("packageName", request.getStringExtra("packageName"));
            answer.putParcelable("BUY_INTENT", screen);
        } else if (action.equals(PACKAGE + ".getPurchase")) {
            ArrayList<String> signatures = new ArrayList<>();
            for (int i = 0; i < owned.size(); i++) {
                signatures.add(NOT_A_SIGNATURE);
            }
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        } else if (action.equals(PACKAGE + ".consume")) {
            answer.putInt("RESPONSE_CODE", owned.remove(request.getStringExtra("token")) != null ? 0 : 8);
        }
        Intent reply = new Intent(action).setClassName(request.getStringExtra("packageName"), APP_RECEIVER);
        reply.putExtras(answer);
        app.sendBroadcast(reply);
    }

    /**
     * The user leaves the purchase screen the activity started: cancelled, unless a test has called
     * setPaid(true); then paid, with the purchase data and no store signature.
     */
    public void leavePurchaseScreen(Activity activity) throws JSONException {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || !PACKAGE.equals(started.intent.getComponent().getPackageName())) {
            throw new IllegalStateException("the store's purchase screen was not started");
        }
        Intent result = new Intent();
        if (!paid) {
            result.putExtra("RESPONSE_CODE", 1);
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, result);
            return;
        }
        orders++;
        // Order ids and tokens are counted from one per store object, and the purchase time comes
        // from the device clock rather than from the store.
        String purchase = new JSONObject()
                .put("orderId", "STANDIN." + orders)
                .put("packageName", started.intent.getStringExtra("packageName"))
                .put("productId", started.intent.getStringExtra("sku"))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", started.intent.getStringExtra("developerPayload"))
                .put("purchaseToken", "token-" + orders)
                .toString();
        owned.put("token-" + orders, purchase);
        result.putExtra("RESPONSE_CODE", 0);
        result.putExtra("INAPP_PURCHASE_DATA", purchase);
        result.putExtra("INAPP_DATA_SIGNATURE", NOT_A_SIGNATURE);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }
}
