/*
 * Clickable span over the support phrase in the register description. A click opens the support
 * link from the fragment's settings with an ACTION_VIEW intent, and it is drawn the same way as
 * the privacy span.
 */
package app.register;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelrezo.instashop.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

public final class TelegramSupportSpan extends ClickableSpan {
    public final RegisterFragment fragment;

    public TelegramSupportSpan(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "p0");
        try {
            // Settings are read at click time, not when the span is made. If no app can handle the
            // link, startActivity throws ActivityNotFoundException, which is caught and logged so
            // the tap does not crash the screen.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.fragment.getSettings().getTelegram_support()));
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.color_auth_2));
    }
}
