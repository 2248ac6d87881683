/*
 * Wraps a Callback for one send. Success is passed straight through. On failure, unless
 * skipOfflineCache is set, the message is first saved into the "offlineCache" string set in
 * preferences, and then the wrapped callback is told of the failure.
 */
package app.push.internal;

import com.lorredex.push.Callback;
import com.lorredex.push.PushConnectionManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Supports the offline message caching behaviour. It delegates actual callback operations, but also stores the
 * message in the offline cache when sending fails.
 * 
 */
public final class OfflineCachingCallback implements Callback {
    
    public final boolean skipOfflineCache;
    
    public final String message;
    public final ScrambledString payload;
    public final boolean sticky;
    public final Callback callback;
    
    public final PushConnectionManager pushClient;
    
    // -----
    public OfflineCachingCallback(final PushConnectionManager client, final Callback outCallback, final boolean skipCache,
        final String msg, final ScrambledString pl, final boolean stickyMsg) {
        
        this.pushClient = client;
        this.callback = outCallback;
        this.skipOfflineCache = skipCache;
        this.message = msg;
        this.payload = pl;
        this.sticky = stickyMsg;
    }
    
    @Override
    public final void onSuccess(final Object result) {
        // The result must be a Boolean, or this cast throws before the wrapped callback runs.
        final Boolean sent = (Boolean) result;
        this.callback.onSuccess(sent);
    }
    
    @Override
    public final void onFailure(final Throwable t) {
        
        if (!this.skipOfflineCache) {
            final PushConnectionManager client = this.pushClient;
            Logger.info("com.lorredex.push.CVA", "Storing offline message " + this.message + ": " + this.payload);
            
            // Works on a copy, because the set returned by getStringSet must not be modified.
            final HashSet<String> cache = new HashSet<>(50);
            final Set<String> stored = JsonValues.getPreferences(client.context).getStringSet("offlineCache", null);
            if (stored != null) {
                cache.addAll(stored);
            }
            // Fields are joined with "_:_", as in "chat_:_<decoded payload>_:_1_:_false"; an
            // identical entry already stored is not added twice.
            cache.add(this.message + "_:_" + this.payload.decode() + "_:_" + 1 + "_:_" + this.sticky);
            
            JsonValues.getPreferences(client.context).edit()
                .putStringSet("offlineCache",
                    new HashSet<>(Arrays.asList(cache.toArray(new String[cache.size()])))).apply();
        }
        
        // Runs whether or not the message was cached.
        this.callback.onFailure(t);
    }
    
}
