/*
 * Stores the current user as JSON in shared preferences and parses it back on each call, so no
 * UserModel copy is held between calls. Login state, the user id and balance updates are all
 * derived from that stored JSON.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelrezo.instashop.data.models.UserModel;

/**
 * The logged-in user, kept as JSON under "user" in the app's preferences. One instance per
 * process, reached through {@code UserManager.Companion.getInstance(context)}.
 */
public final class UserManager {
    public static final Companion Companion = new Companion();
    private static final String KEY_USER = "user";

    private final Context context;
    private final SharedPreferences preferences;

    private UserManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(storage.Prefs.NAME, Context.MODE_PRIVATE);
    }

    public final boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /** 0 when nobody is logged in. */
    public final long getUserId() {
        UserModel user = getCurrentUser();
        return user != null ? user.getId() : 0L;
    }

    /** null when nobody is logged in. */
    public final UserModel getCurrentUser() {
        // Gson returns null for a null string, which covers the logged-out case. Each call builds
        // a new UserModel, so edits to it are not stored until saveUser.
        return new Gson().fromJson(this.preferences.getString(KEY_USER, null), UserModel.class);
    }

    public final void saveUser(UserModel user) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        this.preferences.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public final void clear() {
        this.preferences.edit().remove(KEY_USER).apply();
    }

    /** Rewrites the stored user with the balance the server sent back. */
    public final void updateBalance(String balance) {
        UserModel user = getCurrentUser();
        if (user != null) {
            user.setBalance(balance);
            saveUser(user);
        }
    }

    public static final class Companion {
        private UserManager instance;

        private Companion() {
        }

        public final synchronized UserManager getInstance(Context context) {
            // Keeping the application context avoids holding on to an activity; a different
            // application context replaces the instance.
            Context app = context.getApplicationContext();
            if (this.instance == null || this.instance.context != app) {
                this.instance = new UserManager(app);
            }
            return this.instance;
        }
    }
}
