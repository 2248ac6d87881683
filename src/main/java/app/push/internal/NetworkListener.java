package app.push.internal;

/** Marks what NetworkConnectionIntentReceiver tells about network changes. */
public interface NetworkListener {
}
