/*
 * Receives a result Intent through its single callback method.
 */
package billing.client;

import android.content.Intent;

public interface IntentCallback {
    void onResult(Intent intent);
}
