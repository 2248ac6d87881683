/*
 * Sets a String on a TextView; a null textView throws NullPointerException.
 */
package util;

import android.widget.TextView;

/**
 * Puts a text into a view.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static void applyText(TextView textView, String text) {
        textView.setText(text);
    }
}
