/*
 * Drives the wallet charge screen under Robolectric. It reaches the screen from the home drawer,
 * with the Backend rule logging in an account that holds 5000. Each test calls open(), which waits
 * for the gateway list to fill. The tests then check the balance and limits shown, the amount
 * check against the selected gateway's minimum, the pay-page intent, the Google credit and error
 * dialogs, and the reload. Balances are read both from the app's UserManager session and from the
 * backend store, so a credit has to reach both.
 */
package com.pelrezo.instashop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.UserManager;

/** J12 from the drawer's Charge row: balance, gateways, the amount check, pay start, Google credit, reload. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    /**
     * A new rule per test, so every test starts from the same logged-in account holding 5000 and
     * the store's default gateways.
     */
    @Rule
    public final Backend backend = new Backend().loggedIn("wallet@example.com", 5000);

    /** From home's drawer, its Charge row (logged in). */
    private static ChargeActivity open() {
        MainActivity main = AppTestSupport.openHome();
        main.binding.imgMenu.performClick();
        main.binding.layoutDrawer.dmvCharge.performClick();
        ChargeActivity activity = AppTestSupport.startNext(main, ChargeActivity.class);
        // The gateway list loads asynchronously; waiting for at least one row means the gateway
        // request has answered before any test reads the limits or clicks submit.
        AppTestSupport.idleUntil(() -> activity.getLinearAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void showsTheBalanceAndTheGatewaysWithTheirLimits() {
        ChargeActivity activity = open();

        // The balance of 5000 shows grouped with a comma. The first gateway is the one selected on
        // opening, which gives its description and its 10,000 minimum.
        assertEquals("5,000", activity.binding.txtBalance.getText().toString());
        assertEquals(2, activity.getLinearAdapter().getItemCount());
        assertEquals("Pay with any bank card", activity.binding.txtDesc.getText().toString());
        assertTrue(activity.binding.txtMin.getText().toString().startsWith("10,000"));
        assertEquals(View.VISIBLE, activity.binding.nestedContent.getVisibility());

        // Picking the other gateway shows its own description and limits.
        AppTestSupport.row(activity.binding.recyclerGateways, 1).performClick();
        assertEquals("Send USDT on the TRC20 network to the address shown", activity.binding.txtDesc.getText().toString());
        assertTrue(activity.binding.txtMin.getText().toString().startsWith("100,000"));
    }

    @Test
    public void anAmountOutsideTheGatewayLimitsIsRefusedOnTheField() {
        ChargeActivity activity = open();
        // 500 is below the first gateway's 10,000 minimum, so the field error names that minimum
        // and the payment helper is never created.
        activity.binding.edtAmount.setText("500");
        activity.binding.btnSubmit.performClick();

        assertTrue(activity.binding.tilAmount.getError().toString().contains("10,000"));
        assertFalse(activity.paymentHelperHolder.isInitialized());
    }

    @Test
    public void anAmountWithinTheLimitsOpensThePaymentPage() {
        ChargeActivity activity = open();
        // 20000 is above the 10,000 minimum, so submit goes ahead: the next activity views the
        // backend's /pay/ page on the local server's port, and the field error stays clear.
        activity.binding.edtAmount.setText("20000");
        activity.binding.btnSubmit.performClick();

        // A one-element array lets the lambda keep the intent it finds, since a lambda may capture
        // only effectively final locals.
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertTrue(next[0].getDataString().startsWith("http://127.0.0.1:" + backend.server.port() + "/pay/"));
        assertNull(activity.binding.tilAmount.getError());
    }

    @Test
    public void aGooglePaymentIsCreditedWithTheSuccessDialog() {
        ChargeActivity activity = open();
        // No screen of this build calls it but the error dialog's retry: sent as a store purchase's credit would be.
        activity.chargeWithGoogle("20000", "GPA.1001");
        AppTestSupport.idleUntil(() -> activity.dialog != null && activity.dialog.isShowing());

        // Crediting 20000 on top of 5000 gives 25000; the success dialog's title announces it, and
        // both the session user and the store report it.
        TextView title = activity.dialog.findViewById(R.id.txtTitle);
        assertEquals(activity.getString(R.string.pay_success), title.getText().toString());
        assertEquals("25000", UserManager.Companion.getInstance(activity).getCurrentUser().getBalance());
        assertEquals(25000, backend.store.balanceOf("wallet@example.com"));

        // Confirming the success dialog closes it and also finishes the charge screen.
        activity.dialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(activity.dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedGooglePaymentShowsTheErrorDialogWithTheRefIdAndRetry() {
        // Another account has already used the transaction: the stand-in refuses it.
        JsonObject other = backend.store.addUser("Other", "other@example.com", AppTestSupport.PASSWORD, 0);
        backend.store.googlePayment(other.get("id").getAsLong(), other.get("token").getAsString(), "GPA.2002", "GOOGLE", "20000");
        ChargeActivity activity = open();
        activity.chargeWithGoogle("20000", "GPA.2002");
        AppTestSupport.idleUntil(() -> activity.dialog != null && activity.dialog.isShowing());

        // The first dialog is kept, because the retry replaces activity.dialog with a new one and
        // the later wait compares against this reference.
        AlertDialog failed = activity.dialog;
        assertEquals(activity.getString(R.string.pay_error_title), ((TextView) failed.findViewById(R.id.txtTitle)).getText().toString());
        // The error dialog shows the reference id in its visible info block, and its copy button
        // puts that same id on the clipboard.
        assertEquals("GPA.2002", ((TextView) failed.findViewById(R.id.txtRefId)).getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.linearInfo).getVisibility());
        failed.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GPA.2002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The positive button retries. Nothing was credited, so the session balance stays 5000;
        // the new dialog shows the account's email and its negative button dismisses it.
        failed.findViewById(R.id.btnPositive).performClick();
        assertFalse(failed.isShowing());
        AppTestSupport.idleUntil(() -> activity.dialog != failed && activity.dialog.isShowing());
        assertEquals("5000", UserManager.Companion.getInstance(activity).getCurrentUser().getBalance());
        assertEquals("wallet@example.com", ((TextView) activity.dialog.findViewById(R.id.txtEmail)).getText().toString());
        activity.dialog.findViewById(R.id.btnNegative).performClick();
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void reloadShowsTheStandInsBalance() {
        ChargeActivity activity = open();
        // The 7000 credit is written straight into the store, not through the app, so only a
        // reload brings it to the screen: 5000 + 7000 = 12000, shown grouped as 12,000 and held
        // ungrouped as 12000 in the session.
        backend.store.googlePayment(backend.user.getId(), backend.user.getToken(), "GPA.3003", "GOOGLE", "7000");

        activity.binding.imgReload.performClick();
        AppTestSupport.idleUntil(() -> activity.binding.txtBalance.getText().toString().equals("12,000"));
        assertEquals("12000", UserManager.Companion.getInstance(activity).getCurrentUser().getBalance());
    }
}
