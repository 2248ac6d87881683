/*
 * Drives the service detail screen, reached from Home through the Instagram category. It places
 * orders against the Backend rule's store and checks the price shown, the balance after each
 * order, the off-code check, the input checks that run before any request, and the favourite
 * toggle. open() goes through ServicesTest.detail, and fill() sets link, count and privacy box
 * together, so each test changes only what it needs afterwards. Most tests log a buyer in first,
 * and balance() reads the session user so the app's balance can be set against the store's.
 */
package com.pelrezo.instashop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.ServiceModel;
import com.pelrezo.instashop.data.models.UserModel;
import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.detail.DetailActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.services.ServicesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.session.UserManager;
import favorites.FavoritesManager;

/** J11 from Home (a category → its services → a service's detail): its order, the off code and the favourite toggle. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Adapter positions in the Instagram All list. That list also holds group title rows, so
     * position 1 is the first service after its title.
     */
    static final int FOLLOWERS = 1;
    static final int COMMENTS = 6;

    /**
     * A new Backend per test; no user is logged in until a test calls logIn.
     */
    @Rule
    public final Backend backend = new Backend();

    /** From Home: Instagram → the service at position of its "All" list (1 followers, 6 custom comments) → its detail. */
    static DetailActivity open(int position) {
        return ServicesTest.detail(AppTestSupport.openHome(), position);
    }

    static void fill(DetailActivity detail, String link, String count) {
        detail.binding.edtLink.setText(link);
        detail.binding.edtCount.setText(count);
        detail.binding.checkPrivacy.setChecked(true);
    }

    /**
     * The balance as the app's session holds it, a string, set against the store's numeric
     * balance.
     */
    private static String balance() {
        return UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser().getBalance();
    }

    @Test
    public void orderPlacedShowsItsIdAndTheNewBalance() {
        UserModel user = backend.logIn("buyer@example.com", 100000);
        DetailActivity detail = open(FOLLOWERS);
        // 1000 followers at this service's price come to 20000 toman, written in Persian digits.
        // The link is left empty so the paste icon can fill it.
        fill(detail, "", "1000");
        assertEquals("۲۰۰۰۰ " + detail.getString(R.string.toman), detail.binding.txtTotalPrice.getText().toString());
        // The link comes in through the field's paste icon.
        ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", "https://instagram.com/me"));
        // The end icon of the link's TextInputLayout is the paste icon; clicking it copies the
        // clipboard's plain text into the field.
        detail.binding.tilLink.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertEquals("https://instagram.com/me", detail.binding.edtLink.getText().toString());

        detail.binding.btnSubmit.performClick();
        AppTestSupport.idleUntil(() -> detail.successDialog != null && detail.successDialog.isShowing());

        // The stand-in lists the order whose id the dialog shows.
        JsonObject order = backend.store.orders(user.getId(), user.getToken(), "").getAsJsonArray("list").get(0).getAsJsonObject();
        TextView orderId = detail.successDialog.findViewById(R.id.txtOrderId);
        assertEquals(detail.getString(R.string.order_id) + " = " + order.get("show_id").getAsLong(), orderId.getText().toString());
        // 100000 minus the 20000 total leaves 80000, in both the session and the store.
        assertEquals("80000", balance());
        assertEquals(80000, backend.store.balanceOf("buyer@example.com"));
        assertEquals("1000", order.get("quantity").getAsString());
    }

    @Test
    public void customCommentsOrderCountsItsLines() {
        backend.logIn("buyer@example.com", 100000);
        DetailActivity detail = open(COMMENTS);
        // The count field is never typed: five lines of custom comments set it to 5 by themselves.
        detail.binding.edtLink.setText("https://instagram.com/p/1");
        detail.binding.edtCustomComment.setText("nice\ngreat\nwow\ncool\nsuper");
        detail.binding.checkPrivacy.setChecked(true);
        assertEquals("5", detail.binding.edtCount.getText().toString());

        detail.binding.btnSubmit.performClick();
        AppTestSupport.idleUntil(() -> detail.successDialog != null && detail.successDialog.isShowing());
        // Five comments cost 750 in all, 150 each, taken from the 100000 balance.
        assertEquals(100000 - 750, backend.store.balanceOf("buyer@example.com"));
    }

    @Test
    public void shortBalanceOpensTheWalletDialogAndItsConfirmOpensCharge() {
        backend.logIn("poor@example.com", 0);
        DetailActivity detail = open(FOLLOWERS);
        fill(detail, "https://instagram.com/me", "1000");

        // With a zero balance the 20000 order cannot be paid, so the wallet dialog opens instead
        // of the success dialog, and submit is enabled again.
        detail.binding.btnSubmit.performClick();
        AppTestSupport.idleUntil(() -> detail.walletDialog != null && detail.walletDialog.isShowing());
        assertTrue(detail.binding.btnSubmit.isEnabled());

        // Confirming closes the wallet dialog, and the next started activity has to be the charge
        // screen.
        detail.walletDialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(detail.walletDialog.isShowing());
        AppTestSupport.startNext(detail, ChargeActivity.class);
    }

    @Test
    public void offCodeTakesItsPercentOffAndABadOneIsRefused() {
        backend.logIn("buyer@example.com", 100000);
        DetailActivity detail = open(FOLLOWERS);
        fill(detail, "https://instagram.com/me", "1000");

        // WELCOME15 takes 15 percent off: 20000 × 0.85 = 17000.
        detail.binding.edtOffCode.setText("WELCOME15");
        detail.binding.btnCheckOffCode.performClick();
        // The total is read only after the check button is enabled again, taken as the point where
        // the code's answer has been applied.
        AppTestSupport.idleUntil(() -> detail.binding.btnCheckOffCode.isEnabled());
        assertEquals("۱۷۰۰۰ " + detail.getString(R.string.toman), detail.binding.txtTotalPrice.getText().toString());
        // A count changed after the code keeps its percent off.
        detail.binding.edtCount.setText("2000");
        // 2000 at 20 each is 40000, and 15 percent off leaves 34000.
        assertEquals("۳۴۰۰۰ " + detail.getString(R.string.toman), detail.binding.txtTotalPrice.getText().toString());

        // Unknown, out of its dates, used up: each refused with its own message.
        String[][] refused = {{"NOPE", detail.getString(R.string.off_code_not_found)},
                {"SUMMER10", detail.getString(R.string.off_code_time_ended)}, {"FIRST50", detail.getString(R.string.off_code_count_ended)}};
        // Each code is settled by waiting for its own message as the latest toast, which works
        // because the three messages differ.
        for (String[] code : refused) {
            detail.binding.edtOffCode.setText(code[0]);
            detail.binding.btnCheckOffCode.performClick();
            AppTestSupport.idleUntil(() -> code[1].equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void linkCountAndPrivacyAreCheckedBeforeAnyRequest() {
        backend.logIn("buyer@example.com", 100000);
        DetailActivity detail = open(FOLLOWERS);
        // The link field takes text, so a text keyboard comes up for it.
        assertEquals(InputType.TYPE_CLASS_TEXT, detail.binding.edtLink.getInputType() & InputType.TYPE_MASK_CLASS);

        // An empty link is refused with the fill-fields toast before any request is made.
        fill(detail, "", "1000");
        detail.binding.btnSubmit.performClick();
        assertEquals(detail.getString(R.string.please_fill_fields), ShadowToast.getTextOfLatestToast());

        // Below the minimum, and more digits than an int holds.
        for (String count : new String[]{"99", "99999999999"}) {
            fill(detail, "https://instagram.com/me", count);
            detail.binding.btnSubmit.performClick();
            assertEquals(detail.getString(R.string.please_fill_fields), ShadowToast.getTextOfLatestToast());
        }

        fill(detail, "https://instagram.com/me", "1000");
        // With link and count valid, only the unchecked privacy box stops the order.
        detail.binding.checkPrivacy.setChecked(false);
        detail.binding.btnSubmit.performClick();
        assertEquals(detail.getString(R.string.must_accept_privacy), ShadowToast.getTextOfLatestToast());

        // None of these refusals left submit disabled or charged the store: the balance is still
        // 100000.
        assertTrue(detail.binding.btnSubmit.isEnabled());
        assertEquals(100000, backend.store.balanceOf("buyer@example.com"));
    }

    @Test
    public void favouriteToggleAddsTheServiceToTheFavouritesList() {
        // No login is needed for favourites; the service at FOLLOWERS has id 101.
        MainActivity main = AppTestSupport.openHome();
        DetailActivity detail = ServicesTest.detail(main, FOLLOWERS);
        // img2 in the detail toolbar is the favourite toggle; its first click adds service 101 to
        // the FavoritesManager.
        detail.binding.layoutToolbar.img2.performClick();
        assertTrue(FavoritesManager.Companion.getInstance(detail).getFavorites().contains(101L));

        // The favourites list opened from home's button holds a group title at position 0 and
        // service 101 at position 1.
        main.binding.fabFaorite.performClick();
        ServicesActivity favourites = AppTestSupport.startNext(main, ServicesActivity.class);
        AppTestSupport.idleUntil(() -> favourites.getServiceAdapter().getItemCount() > 0);
        assertEquals(101, ((ServiceModel) favourites.getServiceAdapter().items.get(1)).getId());

        // A second click on the toggle removes the service again.
        detail.binding.layoutToolbar.img2.performClick();
        assertFalse(FavoritesManager.Companion.getInstance(detail).getFavorites().contains(101L));
    }
}
