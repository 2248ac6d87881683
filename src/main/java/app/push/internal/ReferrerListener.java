/*
 * Delivers the referrer string and two timestamps, both counted in seconds.
 */
package app.push.internal;

/** Receives the install referrer that InstallReferrerClient reads from the Play Store. */
public interface ReferrerListener {

    void onReferrerReceived(String installReferrer, long referrerClickTimestampSeconds,
            long installBeginTimestampSeconds);
}
