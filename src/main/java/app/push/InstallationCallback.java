/*
 * Wraps the callback for an installation registration. On success it saves the installation id,
 * encrypted, in preferences, then forwards the response. On a 404 failure for an installation that
 * already has an id, it clears the stored ad id, posts a device id change event and registers
 * again with a new wrapper around the same callback, headers and body. Other failures are
 * forwarded.
 */
package app.push;

import org.greenrobot.eventbus.EventBus;

import android.content.SharedPreferences;

import com.lorredex.push.Callback;
import com.lorredex.push.DeviceEvents;

import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;

import app.push.internal.JsonValues;
import app.push.internal.ValueCipher;

public final class InstallationCallback implements Callback {
    public final InstallationInfo info;
    public final Callback callback;
    public final Map headers;
    public final Map body;

    public InstallationCallback(InstallationInfo info, Callback callback, Map headers, Map body) {
        this.info = info;
        this.callback = callback;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void onSuccess(Object response) {
        SharedPreferences preferences = JsonValues.getPreferences(info.context);
        SharedPreferences.Editor edit = preferences.edit();
        // The id is wrapped in a one-element JSON array before encryption, matching the
        // InstallationInfo constructor, which reads element 0; an id of 42 is stored as the
        // encrypted text "[42]".
        edit.putString("installationId", ValueCipher.encrypt(info.context, new JSONArray().put(info.installationId).toString()));
        edit.apply();

        if (callback != null) {
            this.callback.onSuccess(response);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // an unknown installation is registered again from scratch
        if (error instanceof HttpResponseException && ((HttpResponseException) error).getStatusCode() == 404 && info.installationId != null) {
            // setAdId(null) also removes the stored ad id key, so later getAdId calls return null.
            info.setAdId(null);
            EventBus.getDefault().post(DeviceEvents.DeviceIdChange);
            // The retry uses the same wrapper type, so a successful retry saves the id in the same
            // way.
            PushApi.registerInstallation(info, headers, body, new InstallationCallback(info, callback, headers, body));
        } else {
            // A null inner callback means the failure is dropped.
            if (callback != null) {
                callback.onFailure(error);
            }
        }
    }
}
