/*
 * Builds the installation record sent to the server and restores its saved parts from shared
 * preferences at construction. The installation id is stored encrypted as a one-element JSON
 * array. The device token is stored with the app's versionCode, so a token saved by another
 * version is not loaded. toMap turns whichever fields are set into the request body, reading the
 * ad id through preferences so a stored value wins over the field.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

import app.push.internal.JsonValues;
import app.push.internal.Logger;
import app.push.internal.ScrambledString;
import app.push.internal.ValueCipher;

public final class InstallationInfo {
    public String adId;
    public boolean adIdEnabled;
    public String appId;
    public String appVersion;
    public final Context context;
    public ScrambledString deviceToken;
    /**
     * Held as the raw JSON value from the response, so it may be a number or a string.
     */
    public Object installationId;
    public String[] subscriptions;
    public HashMap<String, Object> tokenError;
    public String tokenStatus;
    public String status;
    public ScrambledString user;
    public String timeZone;

    public InstallationInfo(Context context) {
        this.context = context;
        try {
            // If the package lookup fails, versionName stays null and toMap leaves out appVersion.
            this.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.status = "Active";
        this.timeZone = TimeZone.getDefault().getID();
        SharedPreferences preferences = JsonValues.getPreferences(this.context);
        String savedInstallationId = ValueCipher.decrypt(this.context, preferences.getString("installationId", null));
        if (savedInstallationId != null) {
            try {
                // Element 0 of the decrypted array is the id; a parse failure is logged and leaves
                // the id null.
                this.installationId = new JSONArray(savedInstallationId).get(0);
            } catch (JSONException e1) {
                Logger.error("LoopBack", "Cannot parse installation id '" + savedInstallationId + "'", e1);
            }
        }
        // Both values default to Integer.MIN_VALUE. A stored 12 against a current 13 skips the
        // token and leaves deviceToken null. If the key is absent and the lookup fails, both are
        // MIN_VALUE and the token is still read.
        int appVersion = preferences.getInt("appVersion", Integer.MIN_VALUE);
        int thisAppVersion = Integer.MIN_VALUE;
        try {
            thisAppVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e2) {
        }
        // the stored token is only reused by the same app version
        if (appVersion == thisAppVersion) {
            this.deviceToken = ScrambledString.of(preferences.getString("deviceToken", null));
        }
    }

    public final String getAdId() {
        // The stored CHK_AD_ID value takes precedence; the field is only the fallback when the key
        // is absent.
        return JsonValues.getPreferences(this.context).getString("CHK_AD_ID",
                this.adId);
    }

    public final void setAdId(String adId) {
        this.adId = adId;
        SharedPreferences.Editor edit = JsonValues.getPreferences(this.context).edit();
        // Storing null through putString removes the key, so getAdId then falls back to the field,
        // which is also null.
        edit.putString("CHK_AD_ID", this.adId).apply();
    }

    public final void setTokenError(String errorMessage, int errorCode) {
        // A null message leaves any earlier tokenError in place.
        if (errorMessage == null) {
            Logger.debug(Logger.className, "errorMessage in tokenError is null....");
            return;
        }
        HashMap<String, Object> tokenError = new HashMap<>();
        tokenError.put("code", Integer.valueOf(errorCode));
        tokenError.put("message", errorMessage);
        this.tokenError = tokenError;
    }

    /**
     * Each optional entry is added only when its value is non-null; deviceType and adIdEnabled are
     * added every time. The adId key reads preferences twice, once to test and once to store.
     */
    public final HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (this.installationId != null) {
            map.put("id", this.installationId);
        }
        if (this.appId != null) {
            map.put("appId", this.appId);
        }
        if (getAdId() != null) {
            map.put("adId", getAdId());
        }
        if (this.appVersion != null) {
            map.put("appVersion", this.appVersion);
        }
        // deviceToken and user are dereferenced here, so both must be set before toMap is called.
        if (this.deviceToken.decode() != null) {
            map.put("deviceToken", this.deviceToken.decode());
        }
        if (this.tokenError != null) {
            map.put("tokenErr", this.tokenError);
        }
        if (this.tokenStatus != null) {
            map.put("tokenStatus", this.tokenStatus);
        }
        map.put("deviceType", "android");
        if (this.user.decode() != null) {
            map.put("userId", this.user.decode());
        }
        if (this.subscriptions != null) {
            map.put("subscriptions", this.subscriptions);
        }
        if (this.timeZone != null) {
            map.put("timeZone", this.timeZone);
        }
        if (this.status != null) {
            map.put("status", this.status);
        }
        map.put("adIdEnabled", Boolean.valueOf(this.adIdEnabled));
        return map;
    }

    public final void setDeviceToken(ScrambledString deviceToken) {
        this.deviceToken = deviceToken;
        SharedPreferences.Editor edit = JsonValues.getPreferences(this.context).edit();
        // Saves the decoded token with the current versionCode; the constructor compares that
        // versionCode before reloading the token.
        edit.putString("deviceToken", this.deviceToken.decode());
        int thisAppVersion = Integer.MIN_VALUE;
        try {
            thisAppVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // When the version lookup fails, MIN_VALUE is stored, which matches a later failed lookup
        // in the constructor.
        edit.putInt("appVersion", thisAppVersion);
        edit.apply();
    }
}
