/*
 * Logs a user in, fills the backend store through googlePayment and addOrder, then opens
 * PaysActivity from the drawer and checks the list and its page strip. One store charge and eleven
 * orders make twelve payments, which come out as ten rows on the first page and two on the second.
 * A user with no payments gets the pays_not_found empty state, with the list hidden.
 */
package com.pelrezo.instashop.ui.pays;

import static com.pelrezo.instashop.AppTestSupport.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.UserModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: the payments history from the drawer, paged by the page strip, and its empty state. */
@RunWith(RobolectricTestRunner.class)
public class PaysActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private static PaysActivity open() {
        return AppTestSupport.fromDrawer(drawer -> drawer.dmvPays, PaysActivity.class);
    }

    /**
     * Reads the text of a row's TextView by id, so it can be compared with resource strings.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void secondPageOfPaymentsShown() {
        UserModel user = backend.logIn("payer@example.com", 10_000_000);
        // The store charge goes in first, so it is the oldest entry; each addOrder after it is
        // listed as a payment too.
        backend.store.googlePayment(user.getId(), user.getToken(), "BZ-1", "Bazaar", "50000");
        for (int i = 0; i < 11; i++) {
            backend.store.addOrder(user.getId(), user.getToken(), 111, "https://instagram.com/p/" + i, "100", "", "");
        }
        PaysActivity activity = open();
        AppTestSupport.idleUntil(() -> activity.getListAdapter().getItemCount() == 10);
        // Row 0 of the first page is one of the newest orders, so its type reads order_submit.
        assertEquals(activity.getString(R.string.order_submit), text(row(activity.binding.recyclerView, 0), R.id.txtType));
        // Twelve payments at ten per page give two page entries.
        assertEquals(2, activity.binding.recyclerPaging.getAdapter().getItemCount());

        // selectedPage counts from 0, so tapping the second entry must set it to 1.
        row(activity.binding.recyclerPaging, 1).performClick();
        AppTestSupport.idleUntil(() -> activity.getListAdapter().getItemCount() == 2);
        assertEquals(1, activity.getPagesAdapter().selectedPage);
        // The oldest payment, the store charge, shows its ref id.
        View charge = row(activity.binding.recyclerView, 1);
        // Its market "Bazaar" must show as bazaar_pay, and its transaction id BZ-1 as a visible
        // ref id.
        assertEquals(activity.getString(R.string.bazaar_pay), text(charge, R.id.txtType));
        assertEquals("BZ-1", text(charge, R.id.txtRefId));
        assertEquals(View.VISIBLE, charge.findViewById(R.id.txtRefId).getVisibility());
        assertEquals(View.VISIBLE, activity.binding.recyclerView.getVisibility());
    }

    @Test
    public void noPaymentsShowsTheEmptyState() {
        backend.logIn("new@example.com", 0);
        PaysActivity activity = open();
        // The empty state lives inside uiStatusView: vusLinearEmpty must show with the
        // pays_not_found title while recyclerView is gone.
        AppTestSupport.idleUntil(() -> activity.binding.uiStatusView.findViewById(R.id.vusLinearEmpty).getVisibility() == View.VISIBLE);
        TextView title = activity.binding.uiStatusView.findViewById(R.id.vusTxtTitle);
        assertEquals(activity.getString(R.string.pays_not_found), title.getText().toString());
        assertEquals(View.GONE, activity.binding.recyclerView.getVisibility());
    }
}
