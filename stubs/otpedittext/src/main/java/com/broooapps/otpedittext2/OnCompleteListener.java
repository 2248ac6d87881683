/*
 * Stand-in for com.broooapps:otpedittext2's OnCompleteListener (the library is not served here):
 * told the full code once every digit of an OtpEditText is entered.
 */
package com.broooapps.otpedittext2;

public interface OnCompleteListener {
    void onComplete(String value);
}
