/*
 * Keeps together the three pieces an owned-items check needs and does nothing on its own. The
 * fields are final, so a different helper or listener needs a new instance.
 */
package app.feature;

import billing.client.PurchaseHelper;

/**
 * The owned-items check of the store's billing: the helper, where errors go, and who hears the owned
 * items. CallbackDispatcher.onInventoryQueried (its setup listener) starts the query on the helper.
 */
public final class BillingManager {
    public final PurchaseHelper helper;
    public final Listener listener;
    public final PurchaseHelper.InventoryListener inventoryListener;

    public BillingManager(PurchaseHelper helper, Listener listener, PurchaseHelper.InventoryListener inventoryListener) {
        this.helper = helper;
        this.listener = listener;
        this.inventoryListener = inventoryListener;
    }

    public interface Listener {
        /**
         * Receives a text description of a billing failure.
         */
        void onError(String message);
    }
}
