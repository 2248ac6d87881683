/*
 * Sends one HTTP request on a new background thread and reports the body through a Callback. For
 * GET the JSON body becomes a query string; for POST, PUT and DELETE it is written as UTF-8. The
 * headers field is set before the thread starts and read by the worker methods. readResponse
 * stores the status in responseCode, which each worker then checks against 200. Because both
 * fields are per-instance state, callers create a fresh client for each request.
 */
package app.push;

import android.net.Uri;

import com.lorredex.push.Callback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.internal.JsonValues;
import app.push.internal.Logger;

public final class HttpClient {
    /**
     * Replaced by the headers passed to sendRequest; the worker methods copy these onto the
     * connection.
     */
    public HashMap<String, String> headers;
    /**
     * Written by readResponse before it reads the body; only an exact 200 counts as success.
     */
    public int responseCode;

    public HttpClient() {
        this.headers = new HashMap<>();
        this.responseCode = 0;
    }

    public final void sendRequest(ConnectionManager method, String body, HashMap<String, String> headers, String strUrl,
            final Callback callback) {
        // For GET the body is flattened into the URL. Example: strUrl "base" with body
        // {"a":1,"b":"x y"} becomes "base?a=1&b=x%20y". Pairs appear in the map's iteration order.
        if (method == ConnectionManager.GET) {
            StringBuilder stringBuilder = new StringBuilder(strUrl);
            try {
                int i = 0;
                for (Map.Entry<String, Object> entry : JsonValues.jsonToMap(new JSONObject(body)).entrySet()) {
                    // The first pair gets "?" and each later one "&". An existing query in strUrl
                    // is not detected.
                    stringBuilder.append(i == 0 ? "?" : "&");
                    stringBuilder.append(Uri.encode(entry.getKey()));
                    stringBuilder.append("=");
                    stringBuilder.append(Uri.encode(String.valueOf(entry.getValue())));
                    i++;
                }
                strUrl = stringBuilder.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        URL url = null;
        try {
            // A malformed URL leaves url null, so no request runs and the callback receives
            // neither success nor failure.
            url = new URL(strUrl);
        } catch (Throwable t) {
        }
        // Stored on the instance because get, post, put and delete read this.headers rather than
        // taking headers as a parameter.
        this.headers = headers;
        if (url != null) {
            final URL requestUrl = url;
            final String str = body;
            final Callback callback2 = callback;
            // The network call runs off the calling thread, so sendRequest returns at once and the
            // callback runs on this worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // ordinals 0, 1, 2 and 4 are GET, POST, PUT and DELETE
                    switch (method.ordinal()) {
                        case 0:
                            get(requestUrl, callback2);
                            return;
                        case 1:
                            post(requestUrl, str, callback2);
                            return;
                        case 2:
                            put(requestUrl, str, callback2);
                            return;
                        case 4:
                            delete(requestUrl, str, callback2);
                            return;
                        default:
                            return;
                    }
                }
            }).start();
        }
    }

    /**
     * Sends the body as UTF-8 bytes with 60-second connect and read timeouts. Only status 200
     * calls onSuccess with the response text; any other status, or any throwable during connect,
     * write or read, calls onFailure with null and logs the response or the message.
     */
    private void post(URL url, String query, Callback callback) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(ConnectionManager.POST.methodName());
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            // The body is written and the stream closed before readResponse, because
            // getResponseCode needs the request to be complete.
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(query.getBytes(StandardCharsets.UTF_8));
            dos.flush();
            dos.close();
            String response = readResponse(connection);
            if (this.responseCode == 200) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                Logger.debug("NZV.NZV.NZV", " Response ~~~> " + response);
                return;
            }
            if (callback != null) {
                callback.onFailure(null);
            }
            Logger.errorLog("NZV.NZV.NZV", "Error  Response ~~~> " + response);
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailure(null);
            }
            Logger.errorLog("Error Response ~~~> ", t.getMessage());
        }
    }

    /**
     * Sends no body, since any parameters are already in the URL; success and failure follow the
     * same 200 rule as post.
     */
    private void get(URL url, Callback callback) {
        Throwable throwable;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(ConnectionManager.GET.methodName());
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.setUseCaches(false);
            connection.setDoOutput(false);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            String response = readResponse(connection);
            if (this.responseCode == 200) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                Logger.debug("NZV.NZV.NZV", " Response ~~~> " + response);
                return;
            }
            if (callback != null) {
                callback.onFailure(null);
            }
            Logger.errorLog("NZV.NZV.NZV", "Error  Response ~~~> " + response);
        } catch (Throwable th) {
            throwable = th;
            if (callback != null) {
                callback.onFailure(null);
            }
            Logger.errorLog("Error Response ~~~> ", throwable.getMessage());
        }
    }

    /**
     * Same flow as post with the PUT method: UTF-8 body, 60-second timeouts, onSuccess only on
     * status 200.
     */
    private void put(URL url, String query, Callback callback) {
        Throwable throwable;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(ConnectionManager.PUT.methodName());
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(query.getBytes(StandardCharsets.UTF_8));
            dos.flush();
            dos.close();
            String response = readResponse(connection);
            if (this.responseCode == 200) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                Logger.debug("NZV.NZV.NZV", "Response ~~~> " + response);
                return;
            }
            if (callback != null) {
                callback.onFailure(null);
            }
            Logger.errorLog("NZV.NZV.NZV", "Error Response ~~~> " + response);
        } catch (Throwable th) {
            throwable = th;
            if (callback != null) {
                callback.onFailure(null);
            }
            Logger.errorLog("Error Response ~~~> ", throwable.getMessage());
        }
    }

    /**
     * Same flow as post with the DELETE method, including writing the body through the output
     * stream.
     */
    private void delete(URL url, String query, Callback callback) {
        Throwable throwable;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(ConnectionManager.DELETE.methodName());
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(query.getBytes(StandardCharsets.UTF_8));
            dos.flush();
            dos.close();
            String response = readResponse(connection);
            if (this.responseCode == 200) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                Logger.debug("NZV.NZV.NZV", "Response ~~~> " + response);
                return;
            }
            if (callback != null) {
                callback.onFailure(null);
            }
            Logger.errorLog("NZV.NZV.NZV", "Error Response ~~~> " + response);
        } catch (Throwable th) {
            throwable = th;
            if (callback != null) {
                callback.onFailure(null);
            }
            Logger.errorLog("Error Response ~~~> ", throwable.getMessage());
        }
    }

    /**
     * Records the status first so the caller can choose success or failure. The body comes from
     * the input stream on 200 and from the error stream otherwise. Lines are joined without
     * separators, so "a\nb" comes back as "ab". No charset is given, so the platform default
     * decodes the bytes.
     */
    public final String readResponse(HttpURLConnection connection) throws Exception {
        this.responseCode = connection.getResponseCode();
        InputStream is = this.responseCode == 200 ? connection.getInputStream() : connection.getErrorStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer response = new StringBuffer();
        while (true) {
            String temp = reader.readLine();
            if (temp != null) {
                response.append(temp);
            } else {
                reader.close();
                return response.toString();
            }
        }
    }
}
