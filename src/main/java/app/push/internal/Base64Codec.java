/*
 * encode never inserts line breaks (NO_WRAP); decode takes the caller's flags, which must suit how
 * the input was encoded.
 */
package app.push.internal;

import android.util.Base64;

/** Base64 as the library stores values: android.util.Base64 with the given flags. */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] encode(byte[] input) {
        return Base64.encode(input, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
