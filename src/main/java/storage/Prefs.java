/*
 * Wraps the private preferences file named by NAME. The getters read with defaults, and the setter
 * writes with apply, which updates memory at once and saves to disk later.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: the "setting" JSON from the launch request, "rated", the stored token
 * and one long read as both the token expiry and the review time (-1 until set).
 */
public final class Prefs {
    public static final String NAME = "instashop";
    private static final String KEY_EXPIRY = "token_expiry";

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public final SharedPreferences getPreferences() {
        return this.preferences;
    }

    public final long getTokenExpiry() {
        // -1 means no expiry has been stored yet.
        return this.preferences.getLong(KEY_EXPIRY, -1L);
    }

    public final void setTokenExpiry(long value) {
        this.preferences.edit().putLong(KEY_EXPIRY, value).apply();
    }

    public final long getReviewTime() {
        return getTokenExpiry();
    }

    public final String getToken() {
        // An absent token reads as "", not null.
        return this.preferences.getString("token", "");
    }
}
