/*
 * Static entry points that build JSON bodies and send them to endpoints under the configured base
 * URL. Each call uses a new HttpClient and the same default HTTP headers. registerInstallation
 * also copies the id returned by the server back into the InstallationInfo.
 */
package app.push;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.push.internal.Logger;

public final class PushApi {
    public static void registerInstallation(final InstallationInfo info, Map<String, Object> headers, Map<String, Object> body, final Callback callback) {
        Object installationId = info.installationId;
        HashMap<String, Object> data = new HashMap<>();
        // Body entries go in first, so a headers entry with the same key overwrites the body
        // value. Both maps end up in the JSON body; the HTTP headers come from defaultHeaders.
        data.putAll(body);
        data.putAll(headers);
        // beforeSend receives the merged map before it is serialized, so any change it makes is
        // sent.
        AdpPushClient.beforeSend(data);
        final JSONObject jsonObject = new JSONObject(data);
        String url = (String) PushConfig.getInstance().baseUrl + "installations";
        Logger.verbose("************* New API Call ************* ~~~> ", "Installation Called!!!");
        // With no id yet the installation is created by POST; with a known id it is updated by PUT
        // at the same URL.
        new HttpClient().sendRequest(installationId == null ? ConnectionManager.POST : ConnectionManager.PUT,
                jsonObject.toString(), defaultHeaders(), url, new Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Object id = new JSONObject(response.toString()).opt("id");
                            // A response without an id keeps the current one; a body that is not
                            // JSON is logged, and success is still forwarded.
                            if (id != null) {
                                info.installationId = id;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.onFailure(throwable);
                    }
                });
    }

    public static HashMap<String, String> defaultHeaders() {
        HashMap<String, String> headerList = new HashMap<>();
        headerList.put("User-Agent", "Mozilla/5.0");
        headerList.put("Accept-Language", "en-US,en;q=0.5");
        headerList.put("Content-Type", "application/json");
        // The Authorization value is read from the config on each call, so a changed configuration
        // applies to the next request.
        headerList.put("Authorization", PushConfig.getInstance().getAuthorization());
        return headerList;
    }

    public static void requestVerificationCode(String userId, String appId, String media, Callback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        // A null appId or media is left out of the body; userId is sent even when null.
        if (appId != null) {
            data.put("appId", appId);
        }
        if (media != null) {
            data.put("media", media);
        }
        JSONObject jsonObject = new JSONObject(data);
        String url = (String) PushConfig.getInstance().baseUrl + "verification/requestCode";
        Logger.verbose("************* New APi Call ************* ~~~> ", "Request Code Called!!!");
        new HttpClient().sendRequest(ConnectionManager.POST, jsonObject.toString(), defaultHeaders(), url, callback);
    }

    public static void incrementAttribute(String installationId, JSONArray attribute, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("installationId", installationId);
        // The attributes array is nested unchanged in the body next to the installation id.
        map.put("attributes", attribute);
        JSONObject jsonObject = new JSONObject(map);
        String url = (String) PushConfig.getInstance().baseUrl + "installations/incrementAttribute";
        Logger.verbose("************* New API Call ************* ~~~> ", "Increment Attribute Called!!!");
        new HttpClient().sendRequest(ConnectionManager.POST, jsonObject.toString(), defaultHeaders(), url, callback);
    }

    public static void updateDeviceToken(Map<String, Object> headers, Callback callback) {
        // The given map is sent as the JSON body, not as HTTP headers.
        String body = new JSONObject(headers).toString();
        // Joining with an empty separator simply joins the base URL and the endpoint path.
        String strUrl = String.join("", (String) PushConfig.getInstance().baseUrl,
                "installations/updateDeviceToken");
        new HttpClient().sendRequest(ConnectionManager.POST, body, defaultHeaders(), strUrl, callback);
    }
}
