/*
 * Both tests open the store's purchase screen from a product tap and then leave it; they differ
 * only in whether BazaarStore marks the purchase paid. The outcome is read from the latest toast.
 */
package com.pelrezo.instashop.ui.charge;

import static org.robolectric.Shadows.shadowOf;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.data.models.ProductModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import charge.handlers.ProductBuyListener;
import stubs.billing.BazaarStore;

/**
 * In-app purchase (other markets): a product tap starts PurchaseFlow, whose helper sets up billing
 * with the store (stand-in) and opens the store's purchase screen; its result comes back through
 * ChargeActivity.onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
    @Rule
    public final Backend backend = new Backend().loggedIn("buyer@example.com", 0);
    private BazaarStore store;
    private ChargeActivity activity;

    @Before
    public void setUp() {
        // BazaarStore is installed on the application before ChargeActivity is built and the
        // purchase flow starts.
        store = BazaarStore.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
    }

    @Test
    public void unpaidPurchaseShowsTheError() throws Exception {
        openPurchaseScreen();
        store.leavePurchaseScreen(activity);
        // The wait's condition is this test's only check: a purchase left unpaid must end in the
        // toast "User canceled.".
        AppTestSupport.idleUntil(() -> "User canceled.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidPurchaseIsRefusedWithoutTheStoreKey() throws Exception {
        store.setPaid(true);
        openPurchaseScreen();
        store.leavePurchaseScreen(activity);
        // Paid, but with no store key to verify against, so the purchase must be refused with a
        // signature error that names the SKU charge_50000.
        AppTestSupport.idleUntil(() -> "Signature verification failed for sku charge_50000"
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    private void openPurchaseScreen() {
        // The product's third value, charge_50000, is the SKU that the signature error names. The
        // screen counts as open once an activity started for result is waiting on the activity's
        // shadow.
        new ProductBuyListener(activity).onProductClick(new ProductModel(1, "50000", "charge_50000"));
        AppTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    }
}
