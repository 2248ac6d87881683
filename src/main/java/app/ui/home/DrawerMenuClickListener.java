/*
 * Answers clicks in MainActivity's side drawer. With type 0, it compares the clicked view against
 * each drawer entry in the activity's binding and acts on the first match. It can start a screen,
 * open a link from the app settings, open a web page with a title, show the review dialog, or
 * build a logout confirmation dialog. With any other type, it only sends users who are not logged
 * in to the sign-in screen. The activity's binding, alertDialog field and login helpers are read
 * and written directly, so this listener must run on the main thread while the activity's views
 * exist.
 */
package app.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.api.ApiActivity;
import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.notif_test.NotifTestActivity;
import com.pelrezo.instashop.ui.orders.OrdersActivity;
import com.pelrezo.instashop.ui.pays.PaysActivity;
import com.pelrezo.instashop.ui.support.SupportActivity;
import com.pelrezo.instashop.ui.web_view.WebViewActivity;

import java.util.Objects;

import dialogs.DialogNegativeListener;
import dialogs.DialogPositiveListener;
import androidx.viewbinding.ViewBindings;

public final class DrawerMenuClickListener implements View.OnClickListener {

    /**
     * Picks the behaviour: 0 dispatches drawer entries, and any other value runs the login check.
     */
    public final int type;

    public final MainActivity activity;


    @Override
    public final void onClick(View view) {

        switch (type) {
            case 0:
                {
                    MainActivity.Companion launcher = MainActivity.Companion;

                    // Drawer views are compared by equality, which for plain Views is identity, so
                    // this branch runs only when the clicked view is that same entry.
                    if (Objects.equals(view, activity.binding.layoutDrawer.dmvOrders)) {
                        // The screens behind orders, pays, charge, API, notification test and
                        // support open only when showLoginSheet() returns true; otherwise nothing
                        // is started here.
                        if (activity.showLoginSheet()) {
                            activity.startActivity(new Intent(activity, OrdersActivity.class));
                        }
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvPays)) {
                        if (activity.showLoginSheet()) {
                            activity.startActivity(new Intent(activity, PaysActivity.class));
                        }
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvCharge)) {
                        if (activity.showLoginSheet()) {
                            activity.startActivity(new Intent(activity, ChargeActivity.class));
                        }
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvApi)) {
                        if (activity.showLoginSheet()) {
                            activity.startActivity(new Intent(activity, ApiActivity.class));
                        }
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvNotificationTest)) {
                        if (activity.showLoginSheet()) {
                            activity.startActivity(new Intent(activity, NotifTestActivity.class));
                        }
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvSupport)) {
                        if (activity.showLoginSheet()) {
                            // Hides the unread-message badge before the support screen opens, so
                            // it is gone when the user returns to the drawer.
                            activity.binding.layoutDrawer.txtNewMessageCount.setVisibility(View.GONE);
                            activity.startActivity(new Intent(activity, SupportActivity.class));
                        }
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvTelegramSupport)) {
                        // Uri.parse throws on a null setting, and startActivity throws when no app
                        // can handle the link. Both are caught and logged, so a bad or missing
                        // setting leaves the click with no visible effect.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getAppSettings().getTelegram_support()));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvTelegramChannel)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getAppSettings().getTelegram_channel()));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvFaq)) {
                        // The three web page entries differ only in title resource and page
                        // address. WebViewActivity receives the address under "LINK" and the
                        // localized title under "TITLE".
                        String title = activity.getString(R.string.faq);
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("LINK", "https://backend.example/api/v6//web_pages/faq/?app_type=1");
                        intent.putExtra("TITLE", title);
                        activity.startActivity(intent);
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvPrivacy)) {
                        String title = activity.getString(R.string.privacy_policy);
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("LINK", "https://backend.example/api/v6//web_pages/static_pages/?type=1&app_type=1");
                        intent.putExtra("TITLE", title);
                        activity.startActivity(intent);
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvAboutUs)) {
                        String title = activity.getString(R.string.about_us);
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("LINK", "https://backend.example/api/v6//web_pages/static_pages/?type=2&app_type=1");
                        intent.putExtra("TITLE", title);
                        activity.startActivity(intent);
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvReview)) {
                        activity.showReviewDialog();
                    } else if (Objects.equals(view, activity.binding.layoutDrawer.dmvLogout)) {
                        String title = activity.getString(R.string.logout);
                        String desc = activity.getString(R.string.logout_question);
                        String positive = activity.getString(R.string.yes);
                        String negative = activity.getString(R.string.no);
                        // The same callback instance backs both buttons: confirm logs out and
                        // cancel only dismisses.
                        LogoutDialogListener callback = new LogoutDialogListener(activity);
                        // Builds a new dialog only when none is stored or the stored one is
                        // hidden, so repeated taps do not stack confirmation dialogs.
                        if (activity.alertDialog == null || !activity.alertDialog.isShowing()) {
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_question, null, false);
                            // As in row inflation, id tracks the lookup in progress so a missing
                            // view is named in the exception thrown after the checks.
                            int id = R.id.btnNegative;
                            TextView btnNegative = (TextView) ViewBindings.findChildViewById(dialogView, R.id.btnNegative);
                            if (btnNegative != null) {
                                id = R.id.btnPositive;
                                TextView btnPositive = (TextView) ViewBindings.findChildViewById(dialogView, R.id.btnPositive);
                                if (btnPositive != null) {
                                    id = R.id.txtDesc;
                                    TextView txtDesc = (TextView) ViewBindings.findChildViewById(dialogView, R.id.txtDesc);
                                    if (txtDesc != null) {
                                        id = R.id.txtTitle;
                                        TextView txtTitle = (TextView) ViewBindings.findChildViewById(dialogView, R.id.txtTitle);
                                        if (txtTitle != null) {
                                            // The dialog layout's root must be a FrameLayout; any
                                            // other root type throws ClassCastException here.
                                            FrameLayout root = (FrameLayout) dialogView;
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            builder.setView(root);
                                            // The new dialog replaces activity.alertDialog, which
                                            // is the field the visibility check above reads next
                                            // time.
                                            activity.alertDialog = builder.create();
                                            Dialog dialog = activity.alertDialog;
                                            Window window = dialog.getWindow();
                                            if (window != null) {
                                                // A ColorDrawable of 0 is fully transparent, so only
                                                // the inflated layout's own background is visible
                                                // around the content.
                                                window.setBackgroundDrawable(new ColorDrawable(0));
                                            }
                                            Dialog dialogLocal = activity.alertDialog;
                                            Window window2 = dialogLocal.getWindow();
                                            WindowManager.LayoutParams layoutParams = window2 != null ? window2.getAttributes() : null;
                                            if (layoutParams != null) {
                                                // The animation style is set on the window
                                                // attributes before show() so it applies to this
                                                // dialog's enter and exit.
                                                layoutParams.windowAnimations = R.style.AlertDialogAnimation;
                                            }
                                            activity.alertDialog.show();
                                            // The texts and listeners are set after show() through
                                            // the locally found views, which belong to the layout
                                            // the dialog already displays.
                                            txtTitle.setText(title);
                                            txtDesc.setText(desc);
                                            btnPositive.setText(positive);
                                            btnNegative.setText(negative);
                                            btnNegative.setOnClickListener(new DialogNegativeListener(callback, activity));
                                            btnPositive.setOnClickListener(new DialogPositiveListener(callback, activity));
                                            // Returning here skips the missing-view throw below,
                                            // which is reached only when a lookup failed.
                                            return;
                                        }
                                    }
                                }
                            }
                            String resourceName = dialogView.getResources().getResourceName(id);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }
                    }
                    // Also reached when no drawer entry matched or a dialog was already showing.
                    return;
                }
            default:
                {
                    MainActivity.Companion launcher = MainActivity.Companion;
                    // A logged-in user gets no action from this branch.
                    if (!activity.isLoggedIn()) {
                        activity.startActivity(new Intent(activity, AuthActivity.class));
                    }
                    return;
                }
        }
    }

    public DrawerMenuClickListener(MainActivity activity, int i) {
        type = i;
        this.activity = activity;
    }
}
