/*
 * ServiceConnection that passes the binder from onServiceConnected to one caller of awaitBinder,
 * which waits up to timeoutMillis and gets null if no connection arrives in time.
 */
package app.push.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Service connection that hands over the connected Service Binder, waiting up to a given delay.
 * 
 */
public final class ServiceFuture implements ServiceConnection {
    
    public boolean bound = false;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    
    public long timeoutMillis;
    
    // -----
    public ServiceFuture(final long maxDelay) {
        this.timeoutMillis = maxDelay;
    }
    
    public final IBinder awaitBinder() throws InterruptedException {
        
        // Single use: a second call throws IllegalStateException, even after a timeout.
        if (this.bound) {
            throw new IllegalStateException();
        }
        
        this.bound = true;
        
        return this.binderQueue.poll(this.timeoutMillis, TimeUnit.MILLISECONDS);
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // Nothing to do
    }
    
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        
        try {
            // The queue holds one binder, so a second connection that arrives before the first
            // binder is taken blocks here until space frees.
            this.binderQueue.put(service);

        } catch (InterruptedException ie) {
            // Nothing we can do here !
        }
    }
    
}
