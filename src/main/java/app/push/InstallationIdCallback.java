/*
 * Copies the id field of a JSON response into the shared InstallationInfo, then forwards the
 * success. Failures are forwarded unchanged.
 */
package app.push;

import com.lorredex.push.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstallationIdCallback implements Callback {
    public final InstallationInfo info;
    public final Callback callback;

    public InstallationIdCallback(InstallationInfo info, Callback callback) {
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            // opt gives null when there is no id, so an existing id is kept. A body that is not
            // JSON is logged, and success is still forwarded.
            Object jsonId = new JSONObject(response.toString()).opt("id");
            if (jsonId != null) {
                this.info.installationId = jsonId;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wrapped callback is called without a null check, so it must be non-null.
        this.callback.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable throwable) {
        this.callback.onFailure(throwable);
    }
}
