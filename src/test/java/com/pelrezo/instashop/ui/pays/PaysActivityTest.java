package com.pelrezo.instashop.ui.pays;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.ShopServer;

/** J14: the payments history, paged by the page strip, and its empty state. */
@RunWith(RobolectricTestRunner.class)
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

    private PaysActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaysActivity.class);
        return Robolectric.buildActivity(PaysActivity.class, intent).setup().get();
    }

    @Test
    public void secondPageOfPaymentsShown() {
        UserModel user = AppTestSupport.logIn(server, "payer@example.com", 10_000_000);
        for (int i = 0; i < 12; i++) {
            server.store.addOrder(user.getId(), user.getToken(), 111, "https://instagram.com/p/" + i, "100", "", "");
        }
        PaysActivity activity = start();
        AppTestSupport.idleUntil(() -> activity.getListAdapter().getItemCount() == 10);
        assertEquals(2, activity.binding.recyclerPaging.getAdapter().getItemCount());

        RecyclerView pages = activity.binding.recyclerPaging;
        pages.measure(0, 0);
        pages.layout(0, 0, 1000, 200);
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestSupport.idleUntil(() -> activity.getListAdapter().getItemCount() == 2);
        assertEquals(1, activity.getPagesAdapter().selectedPage);
        assertEquals("order", activity.getListAdapter().items.get(0).getType());
        assertEquals(View.VISIBLE, activity.binding.recyclerView.getVisibility());
    }

    @Test
    public void noPaymentsShowsTheEmptyState() {
        AppTestSupport.logIn(server, "new@example.com", 0);
        PaysActivity activity = start();
        AppTestSupport.idleUntil(() -> activity.binding.uiStatusView.findViewById(R.id.vusLinearEmpty).getVisibility() == View.VISIBLE);
        TextView title = activity.binding.uiStatusView.findViewById(R.id.vusTxtTitle);
        assertEquals(activity.getString(R.string.pays_not_found), title.getText().toString());
        assertEquals(View.GONE, activity.binding.recyclerView.getVisibility());
    }
}
