/*
 * Reads the head of the pending queue without removing it, and turns it into a PendingEntry only
 * when the stored string splits into exactly two parts.
 */
package app.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public final class SessionManager {

    public static WeakReference<SessionManager> instance;

    public PendingQueue storage;


    /**
     * Locks the manager and then the queue, so the peek cannot interleave with other users of that
     * queue. Peeking leaves the head in place, so repeated calls return the same entry.
     */
    public final synchronized PendingEntry peekPending() {

        PendingQueue storage = this.storage;
        String str;
        synchronized (storage.queue) {
            str = storage.queue.peek();
        }
        Pattern pattern = PendingEntry.PATTERN;
        // Stored entries are two parts joined by '!'
        if (!TextUtils.isEmpty(str)) {
            // Limit -1 keeps trailing empty parts, so "a!" gives two parts (an entry with an empty
            // second value) and "a!b!c" gives three, which returns null.
            String[] components = str.split("!", -1);
            if (components.length == 2) {
                return new PendingEntry(components[0], components[1]);
            }
        }
        return null;
    }

    public SessionManager(SharedPreferences preferences, Executor executor) {}
}
