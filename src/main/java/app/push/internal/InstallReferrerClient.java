/*
 * Reads the install referrer through the Install Referrer library and passes its referrer string
 * and click and install-begin timestamps once to a ReferrerListener. The constructor schedules
 * connect on a Timer thread. The library answers in onInstallReferrerSetupFinished, which either
 * reads the details or, depending on the response code, retries or closes the connection.
 * retryConnect schedules another connect three seconds later, at most twice, and the referrerRead
 * flag stops further work after a successful read.
 */
package app.push.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import com.android.installreferrer.api.ReferrerDetails;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Manages connection and requests to the Android Install Referrer API
 */
public final class InstallReferrerClient implements InstallReferrerStateListener {
    public final Context context;
    public final ReferrerListener listener;
    public com.android.installreferrer.api.InstallReferrerClient referrerClient;
    public Timer retryTimer;
    /**
     * Set only after the listener has received the referrer; checked before each reconnect so the
     * referrer is read once.
     */
    public final AtomicBoolean referrerRead;
    /**
     * Retries scheduled so far; retryConnect refuses once the count would exceed 2.
     */
    public int retryCount;

    public InstallReferrerClient(Context context, ReferrerListener listener) {
        // The first connect runs on the Timer's thread with no delay, so the connection starts off
        // the constructing thread.
        this.retryTimer = new Timer();
        this.context = context;
        this.listener = listener;
        this.referrerRead = new AtomicBoolean(false);
        this.retryTimer.schedule(new TimerTask() {
            public final void run() {
                InstallReferrerClient.this.connect();
            }
        }, 0L);
        this.retryCount = 0;
    }

    public final void retryConnect() {
        if (this.referrerRead.get()) {
            Logger.debug(Logger.className, "Install referrer has already been read");
            this.closeReferrerClient();
        } else if (this.retryCount + 1 > 2) {
            Logger.debug(Logger.className, "Limit number of retry of 2 for install referrer surpassed");
        } else {
            this.retryCount += 1;
            Logger.debug(Logger.className, "Retry number " +retryCount+ " to connect to install referrer API");
            this.retryTimer.schedule(new TimerTask() {
                public final void run() {
                    InstallReferrerClient.this.connect();
                }
            }, 3000L);
        }
    }

    public final void connect() {
        com.android.installreferrer.api.InstallReferrerClient connector = this.referrerClient;
        // An existing client is restarted through JsonValues.invokeMethod; only when that throws
        // does the code fall through, close it and build a new client.
        if (connector != null) {
            try {
                JsonValues.invokeMethod(connector, "startConnection");
                return;
            } catch (Exception e) {
                Logger.error(Logger.className, "Call to Play startConnection error: " + e.getMessage(), e);
            }
        }
        this.closeReferrerClient();
        if (this.referrerRead.get()) {
            Logger.debug(Logger.className, "Install referrer has already been read");
        } else {
            Context ctx = this.context;
            if (ctx != null) {
                try {
                    this.referrerClient = com.android.installreferrer.api.InstallReferrerClient.newBuilder(ctx).build();
                    // Passes this object as the listener, so the library's result arrives in
                    // onInstallReferrerSetupFinished.
                    this.referrerClient.startConnection(this);
                } catch (Exception e) {
                    Logger.error(Logger.className, "startConnection error (" + e.getMessage() + ") thrown by (" + e.getClass().getCanonicalName() + ")", e);
                }
            }
        }
    }

    public final void closeReferrerClient() {
        com.android.installreferrer.api.InstallReferrerClient client = this.referrerClient;
        if (client != null) {
            try {
                // Any error while closing is only logged; the field is cleared either way, so the
                // next connect builds a new client.
                JsonValues.invokeMethod(client, "endConnection");
                Logger.debug(Logger.className, "Install Referrer API connection closed");
            } catch (Exception e) {
                Logger.debug(Logger.className, "closeReferrerClient error " + e.getMessage() + "thrown by " + e.getClass().getCanonicalName() + "");
            }

            this.referrerClient = null;
        }
    }

    public final void onInstallReferrerSetupFinished(int responseCode) {
        boolean enableRetry = true;
        com.android.installreferrer.api.InstallReferrerClient referrerClient;
        String installReferrer;
        long referrerClickTimestampSeconds;
        long installBeginTimestampSeconds;
        // Codes -1, 1 and 3 leave enableRetry true and lead to retryConnect; code 2 and unknown
        // codes close the connection; code 0 reads the referrer.
        switch(responseCode) {
            case -1:
                Logger.debug(Logger.className, "Play Store service is not connected now. Retrying ...");
                break;
            case 0:
                try {
                    // Rebuilds the client if closeReferrerClient cleared it in the meantime;
                    // without a context, the exception thrown here is caught below and ends the
                    // retries.
                    if (this.referrerClient == null) {
                        if (this.context == null) {
                            throw new IllegalArgumentException("Please provide a valid Context.");
                        }

                        this.referrerClient = com.android.installreferrer.api.InstallReferrerClient.newBuilder(this.context).build();
                    }

                    referrerClient = this.referrerClient;

                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    installReferrer = response.getInstallReferrer();
                    referrerClickTimestampSeconds = response.getReferrerClickTimestampSeconds();
                    installBeginTimestampSeconds = response.getInstallBeginTimestampSeconds();
                    this.listener.onReferrerReceived(installReferrer, referrerClickTimestampSeconds, installBeginTimestampSeconds);
                    // Marked read only after the listener returns, so an exception from the
                    // listener reaches the generic catch and closes the connection without
                    // retrying.
                    this.referrerRead.set(true);
                    Logger.debug(Logger.className, "Install Referrer read successfully. Closing connection");
                    enableRetry = false;
                } catch (RemoteException e) {
                    Logger.error(Logger.className, "Couldn't get install referrer from client (" + e.getMessage() + "). Retrying...", e);
                } catch (Exception e) {
                    Logger.error(Logger.className, "Install referrer client is null for unknown reason.", e);
                    enableRetry = false;
                }
                break;
            case 1:
                Logger.debug(Logger.className, "Could not initiate connection to the Install Referrer service. Retrying...");
                break;
            case 2:
                Logger.debug(Logger.className, "Install Referrer API not supported by the installed Play Store app. Closing connection");
                enableRetry = false;
                break;
            case 3:
                Logger.debug(Logger.className, "Install Referrer API general errors caused by incorrect usage. Retrying...");
                break;
            default:
                Logger.debug(Logger.className, "Unexpected response code of install referrer response: " + responseCode + ". Closing connection");
                enableRetry = false;
        }

        if (enableRetry) {
            this.retryConnect();
        } else {
            this.closeReferrerClient();
        }

    }

    /** The Play Store service went away: connect again, within the retry limit. */
    @Override
    public final void onInstallReferrerServiceDisconnected() {
        this.retryConnect();
    }
}
