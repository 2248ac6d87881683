/*
 * Immutable pair whose final fields are set once in the constructor; either field may be null if
 * null is passed.
 */
package com.lorredex.push;

import android.net.Uri;

/** A deferred deep link and its label, as the server answers for a new install. */
public final class DeferredData {

    public final Uri deepLink;
    public final String label;

    public DeferredData(Uri deepLink, String label) {
        this.deepLink = deepLink;
        this.label = label;
    }
}
