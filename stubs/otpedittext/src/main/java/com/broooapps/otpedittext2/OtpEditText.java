/*
 * Stand-in for com.broooapps:otpedittext2's OtpEditText (the library is not served here): a text
 * field for a code of android:maxLength digits (4 when unset) that tells its OnCompleteListener
 * once the last digit is entered. Only the members the app calls are written; the library's boxed
 * drawing is left out.
 */
package com.broooapps.otpedittext2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpEditText extends AppCompatEditText {
    private final int numChars;
    private OnCompleteListener completeListener;

    public OtpEditText(Context context) {
        this(context, null);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        numChars = attrs == null ? 4
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (completeListener != null && text.length() == numChars) {
            completeListener.onComplete(text.toString());
        }
    }
}
