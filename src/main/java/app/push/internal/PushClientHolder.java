package app.push.internal;

import com.lorredex.push.PushConnectionManager;

/**
 * Holds on to the push client as a network listener.
 * 
 */
public final class PushClientHolder implements NetworkListener {
    
    public final PushConnectionManager pushClient;
    
    // -----
    public PushClientHolder(final PushConnectionManager client) {
        // Only stores the client; this class declares no listener methods of its own.
        this.pushClient = client;
    }
    
}
