/*
 * Broadcast receiver that records screen on and off in PushConnectionManager.screenOn. Turning the
 * screen off also calls the client's onScreenOff; turning it on only checks that the client is
 * non-null.
 */
package app.push.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorredex.push.PushConnectionManager;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Monitors Screen State
 * 
 */
public final class ScreenStateReceiver extends BroadcastReceiver {
    public final PushConnectionManager pushClient;
    
    // -----
    public ScreenStateReceiver(final PushConnectionManager client) {
        this.pushClient = client;
    }
    
    // -----
    @Override
    public final void onReceive(Context context, Intent intent) {
        
        ScheduledExecutorService screenScheduler = PushConnectionManager.scheduler;
        
        // Any other action is ignored; an intent without an action throws here.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Logger.info("com.lorredex.push.CVA", "Screen Off");

            PushConnectionManager.screenOn = false;
            pushClient.onScreenOff();
        }
        
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        	Logger.info("com.lorredex.push.CVA", "Screen On");
        	
            PushConnectionManager.screenOn = true;
            Objects.requireNonNull(pushClient);
        }
    }
    
}
