/*
 * Clickable span over the privacy-policy phrase in the register screen's consent text. A click
 * starts WebViewActivity with a fixed page address and the localized privacy_policy string as its
 * title.
 */
package app.register;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.web_view.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final RegisterFragment fragment;

    public PrivacyPolicySpan(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "p0");
        WebViewActivity.Companion companion = WebViewActivity.INSTANCE;
        // requireContext() throws if the fragment is no longer attached when the click arrives.
        Context context = this.fragment.requireContext();
        String title = this.fragment.getString(R.string.privacy_policy);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.privacy_policy)");
        companion.start(context, "https://panel.storefront.example/api/v6//web_pages/static_pages/?type=1&app_type=1", title);
    }

    @Override // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        // super applies the default link color and underline; the next two lines override both, so
        // the phrase is drawn without underline in color_auth_2.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.color_auth_2));
    }
}
