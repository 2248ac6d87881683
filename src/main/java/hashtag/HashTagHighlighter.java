/*
 * Marks hashtags in a TextView's text with clickable spans. The caller adds textWatcher to the
 * view, so each text change runs highlight, which strips the old TagSpan spans and scans the text
 * again. Each TagSpan keeps its tag and, being an inner class, reads color and clickListener from
 * the highlighter that made it. Taps reach TagSpan.onClick only if the TextView has a movement
 * method such as LinkMovementMethod.
 */
package hashtag;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Colours every hashtag ('#' followed by letters, digits or one of the additional characters) of
 * one TextView and reports taps on them; the caller attaches it to the view (textView, textWatcher).
 */
public final class HashTagHighlighter {

    public interface OnHashTagClickListener {
        /** The tag without its leading '#'. */
        void onHashTagClicked(String hashTag);
    }

    public final int color;
    public final OnHashTagClickListener clickListener;
    public final char[] additionalChars;
    public TextView textView;

    /** Colours the text again after every change. */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Empty text is skipped; it can hold no spans anyway.
            if (text.length() > 0) {
                highlight(text);
            }
        }

        @Override
        public void afterTextChanged(Editable text) {
        }
    };

    public HashTagHighlighter(int color, OnHashTagClickListener clickListener, char[] additionalChars) {
        this.color = color;
        this.clickListener = clickListener;
        this.additionalChars = additionalChars;
    }

    /** Replaces the hashtag spans of a spannable text; plain text is left as it is. */
    public void highlight(CharSequence text) {
        if (!(text instanceof Spannable)) {
            return;
        }
        Spannable spannable = (Spannable) text;
        // Only TagSpan spans are removed, so other spans set on the text stay.
        for (TagSpan span : spannable.getSpans(0, spannable.length(), TagSpan.class)) {
            spannable.removeSpan(span);
        }
        int index = 0;
        while (index < text.length()) {
            int end = index + 1;
            if (text.charAt(index) == '#') {
                // Example: in "##x" the first '#' is followed by '#', which is not a tag
                // character, so end stays at index + 1 and no span is made. The scan moves on, and
                // the second '#' gets a span over "#x" with tag "x".
                while (end < text.length() && isTagChar(text.charAt(end))) {
                    end++;
                }
                if (end > index + 1) {
                    String tag = text.subSequence(index + 1, end).toString();
                    spannable.setSpan(new TagSpan(tag), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // end is at least index + 1, so the scan always moves forward and each character is
            // looked at once.
            index = end;
        }
    }

    private boolean isTagChar(char c) {
        if (Character.isLetterOrDigit(c)) {
            return true;
        }
        // additionalChars must not be null. An empty array lets only letters and digits, of any
        // script, into a tag.
        for (char additional : additionalChars) {
            if (c == additional) {
                return true;
            }
        }
        return false;
    }

    /** One hashtag: drawn in the highlight colour without underline, its tap goes to clickListener. */
    final class TagSpan extends ClickableSpan {
        final String tag;

        TagSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onHashTagClicked(tag);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(color);
            paint.setUnderlineText(false);
        }
    }
}
