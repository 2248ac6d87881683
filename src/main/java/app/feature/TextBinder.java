/*
 * Collects stateless static helpers for toasts, visibility, digit normalisation, prices, clipboard
 * and colours, which the screens call directly. Price display goes through
 * ApiRequestBuilder.formatAmount, so the same grouping and fallback apply everywhere.
 */
package app.feature;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import api.ApiRequestBuilder;

import com.pelrezo.instashop.R;

/**
 * Small view and text helpers the screens share.
 */
public final class TextBinder {

    private TextBinder() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.625 gives exactly 42, and 3 dp at
        // density 1.5 gives 4.5, which rounds up to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Fragment fragment, String text) {
        // A detached fragment has no context, so the toast is skipped instead of throwing.
        if (fragment.getContext() != null) {
            showToast(fragment.getContext(), text);
        }
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showMessage(Context context, String text) {
        // Same as showToast, but with the long duration.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Fragment fragment, String text) {
        if (fragment.getContext() != null) {
            showMessage(fragment.getContext(), text);
        }
    }

    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }

    public static void setVisible(View view, boolean visible) {
        // Uses GONE, not INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** Trims the text and turns Persian and Arabic digits into Latin ones. */
    public static String normalize(String text) {
        // A null text throws here. Each digit keeps its offset within its ten-character block, so
        // U+06F5 and U+0665 both become '5'. Other characters pass unchanged.
        StringBuilder sb = new StringBuilder(text.trim());
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9') {
                sb.setCharAt(i, (char) ('0' + (c - '\u06F0')));
            } else if (c >= '\u0660' && c <= '\u0669') {
                sb.setCharAt(i, (char) ('0' + (c - '\u0660')));
            }
        }
        return sb.toString();
    }

    /** Shakes the view to point the user at it. */
    public static void highlight(View view) {
        // Swings 20 px, then 12 px, each way over 400 ms and ends at 0, so the view returns to its
        // place.
        ObjectAnimator.ofFloat(view, "translationX", 0f, 20f, -20f, 12f, -12f, 0f).setDuration(400).start();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Shows a price as grouped digits and the currency: "12500" gives "12,500 Toman". */
    public static void showPrice(TextView textView, String price) {
        // Text that formatAmount cannot parse is shown unchanged, still followed by the currency
        // word.
        textView.setText(ApiRequestBuilder.formatAmount(price) + " " + textView.getContext().getString(R.string.toman));
    }

    public static void bindPrice(TextView textView, String price) {
        showPrice(textView, price);
    }

    public static void bindAmount(TextView textView, String amount) {
        showPrice(textView, amount);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text also serves as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        showToast(context, R.string.copied);
    }

    public static void setTextColorRes(TextView textView, int colorRes) {
        // ContextCompat resolves the colour resource with the view's context, so colorRes must be
        // a resource id, not a colour value.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
    }

    public static void setTextColor(TextView textView, int colorRes) {
        // Takes a resource id, as setTextColorRes does; a raw colour int here fails the resource
        // lookup.
        setTextColorRes(textView, colorRes);
    }

    public static void setCardColorRes(CardView cardView, int colorRes) {
        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), colorRes));
    }

    public static void bind(TextView textView, int stringRes) {
        textView.setText(stringRes);
    }
}
