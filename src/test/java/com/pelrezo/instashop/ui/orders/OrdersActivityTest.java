/*
 * Opens OrdersActivity from the drawer over twelve orders added before each test. It checks the
 * status strip, pull to refresh, the detail sheet of a row and what a row's link does. Between
 * steps the test changes order statuses straight in the backend store, so every reload must show
 * the store's current state. Rows are read from the adapter's orders list.
 */
package com.pelrezo.instashop.ui.orders;

import static com.pelrezo.instashop.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J15: orders from the drawer: all of them, by status, pull to refresh, the detail sheet and the link of a row. */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {
    @Rule
    public final Backend backend = new Backend().loggedIn("orders@example.com", 10_000_000);

    /** Twelve orders, more than the stand-in's page size: the screen asks for no page and lists them all. */
    @Before
    public void twelveOrders() {
        for (int i = 0; i < 10; i++) {
            // Ten "@older" orders, all for service 111, whose name the detail sheet must show as
            // "Instagram likes".
            backend.store.addOrder(backend.user.getId(), backend.user.getToken(), 111, "@older", "100", "", "");
        }
        // Added last, these two are the newest orders; row 1 is this https link, which the second
        // test expects to be opened.
        backend.store.addOrder(backend.user.getId(), backend.user.getToken(), 111, "https://instagram.com/p/1", "100", "", "");
        backend.store.addOrder(backend.user.getId(), backend.user.getToken(), 111, "@shop_page", "200", "", "");
    }

    private OrdersActivity start() {
        OrdersActivity activity = AppTestSupport.fromDrawer(drawer -> drawer.dmvOrders, OrdersActivity.class);
        // start returns once all twelve orders are in the adapter, so each test begins from the
        // full list.
        AppTestSupport.idleUntil(() -> activity.getOrderAdapter().getItemCount() == 12);
        return activity;
    }

    @Test
    public void statusStripFiltersAndRefreshReloads() {
        OrdersActivity activity = start();
        // Row 1, the link order, becomes the only completed order in the store, so the completed
        // filter must leave exactly this one.
        long firstId = activity.getOrderAdapter().orders.get(1).getShow_id();
        backend.store.setOrderStatus(firstId, "completed");

        // "completed" is the fifth status of the strip.
        row((RecyclerView) activity.binding.fifth, 4).performClick();
        // Index 4 is the fifth entry of the strip; after filtering, the list must shrink to the
        // single completed order.
        AppTestSupport.idleUntil(() -> activity.getOrderAdapter().getItemCount() == 1);
        assertEquals(firstId, activity.getOrderAdapter().orders.get(0).getShow_id());

        // The remaining order moves to partial, so the refresh, still under the completed filter,
        // must return nothing.
        backend.store.setOrderStatus(activity.getOrderAdapter().orders.get(0).getShow_id(), "partial");
        // The listener is read by reflection from SwipeRefreshLayout's mListener field and called
        // directly, which runs what a pull would trigger without performing the gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(activity.binding.seventh, "mListener");
        refresh.onRefresh();
        // An empty result must show binding.eighth and hide binding.sixth.
        AppTestSupport.idleUntil(() -> activity.getOrderAdapter().getItemCount() == 0
                && ((View) activity.binding.eighth).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((View) activity.binding.sixth).getVisibility());
    }

    @Test
    public void rowOpensTheDetailSheetAndLinksOpenOrCopy() {
        OrdersActivity activity = start();
        // Newest first: row 0 is the "@shop_page" order.
        row((RecyclerView) activity.binding.sixth, 0).findViewById(R.id.linearParent).performClick();
        // The sheet is taken as the latest dialog Robolectric recorded rather than through the
        // activity.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Instagram likes", ((TextView) sheet.findViewById(R.id.txtServiceName)).getText().toString());

        // txtLink in the sheet holds "@shop_page" and copies it, while txtLink on row 1 holds the
        // https address and starts an ACTION_VIEW on it.
        sheet.findViewById(R.id.txtLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("@shop_page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row((RecyclerView) activity.binding.sixth, 1).findViewById(R.id.txtLink).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://instagram.com/p/1", opened.getDataString());
    }
}
