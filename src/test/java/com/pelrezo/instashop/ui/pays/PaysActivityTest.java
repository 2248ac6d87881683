package com.pelrezo.instashop.ui.pays;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.ShopServer;
import stubs.fcm.FcmStandIn;

/** J14: the payments history from the drawer, paged by the page strip, and its empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FcmStandIn.class)
public class PaysActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PaysActivity open() {
        return AppTestSupport.fromDrawer(drawer -> drawer.dmvPays, PaysActivity.class);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void secondPageOfPaymentsShown() {
        UserModel user = AppTestSupport.logIn(server, "payer@example.com", 10_000_000);
        server.store.googlePayment(user.getId(), user.getToken(), "BZ-1", "Bazaar", "50000");
        for (int i = 0; i < 11; i++) {
            server.store.addOrder(user.getId(), user.getToken(), 111, "https://instagram.com/p/" + i, "100", "", "");
        }
        PaysActivity activity = open();
        AppTestSupport.idleUntil(() -> activity.getListAdapter().getItemCount() == 10);
        assertEquals(activity.getString(R.string.order_submit), text(row(activity.binding.recyclerView, 0), R.id.txtType));
        assertEquals(2, activity.binding.recyclerPaging.getAdapter().getItemCount());

        row(activity.binding.recyclerPaging, 1).performClick();
        AppTestSupport.idleUntil(() -> activity.getListAdapter().getItemCount() == 2);
        assertEquals(1, activity.getPagesAdapter().selectedPage);
        // The oldest payment, the store charge, shows its ref id.
        View charge = row(activity.binding.recyclerView, 1);
        assertEquals(activity.getString(R.string.bazaar_pay), text(charge, R.id.txtType));
        assertEquals("BZ-1", text(charge, R.id.txtRefId));
        assertEquals(View.VISIBLE, charge.findViewById(R.id.txtRefId).getVisibility());
        assertEquals(View.VISIBLE, activity.binding.recyclerView.getVisibility());
    }

    @Test
    public void noPaymentsShowsTheEmptyState() {
        AppTestSupport.logIn(server, "new@example.com", 0);
        PaysActivity activity = open();
        AppTestSupport.idleUntil(() -> activity.binding.uiStatusView.findViewById(R.id.vusLinearEmpty).getVisibility() == View.VISIBLE);
        TextView title = activity.binding.uiStatusView.findViewById(R.id.vusTxtTitle);
        assertEquals(activity.getString(R.string.pays_not_found), title.getText().toString());
        assertEquals(View.GONE, activity.binding.recyclerView.getVisibility());
    }
}
