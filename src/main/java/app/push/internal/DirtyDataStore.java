/*
 * Keeps event payloads and one influence record in the client's shared preferences, encrypting
 * each with ValueCipher before writing and decrypting after reading. Payloads are JSON objects
 * with a "dirty" flag and an optional "dirtyExpire" time. clearDirtyFlags marks every entry clean,
 * while purgeDirtyEvents keeps only the entries isDirty reports clean and deletes the key once
 * none remain. Influence data is saved with a twelve-hour expiry stamp, which loadInfluence checks
 * and then removes.
 */
package app.push.internal;

import com.lorredex.push.AdpPushClient;

import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores event payloads, dirty flags and influence data in the shared preferences.
 * 
 */
public final class DirtyDataStore {
    
    /**
     * Keys waiting to be consumed once through consumeKey; the set is raw, so any object may be
     * added.
     */
    public static HashSet pendingKeys = new HashSet();
    
    /**
     * In-memory copy of the "CHK_HAS_DATA" preference: loadHasData refreshes it, and
     * purgeDirtyEvents sets and persists false when nothing is left.
     */
    public static boolean hasData;
    /**
     * Set to true by setDirty; nothing in this class resets it.
     */
    public static boolean eventsDirty;
    
    // -----
    public final static JSONArray loadEventPayloads() {
    	
        // Returns null when the key is absent or the decrypted text is not a JSON array; parse
        // errors are only printed.
        String payloadsStr = AdpPushClient.get().getSharedPreferences().getString("CHK_EVENT_PAYLOADS", null);
        if (payloadsStr != null) {
            payloadsStr = ValueCipher.decrypt(AdpPushClient.get().getContext(), payloadsStr);
            
            try {
            	return new JSONArray(payloadsStr);
                
            } catch (JSONException jsone)
            {
                jsone.printStackTrace();
            }
        }
        return null;
    }
    
    public final static boolean consumeKey(final String key) {
        
        // Only the first call for a given key returns true, because the key is removed as soon as
        // it is found.
        if (pendingKeys.contains(key)) {
            pendingKeys.remove(key);
            return true;

        } else {
            return false;
        }
    }
    
    public final static boolean isDirty(final JSONObject payLoad) throws JSONException {
        // getBoolean throws JSONException when "dirty" is missing, and purgeDirtyEvents then drops
        // the entry.
        boolean status = payLoad.getBoolean("dirty");

        // An expiry can only turn dirty into clean: with dirty true and dirtyExpire one second in
        // the past, the result is false, while a future or absent expiry leaves the stored flag.
        if (payLoad.has("dirtyExpire")) {
            long dirtyExpireInfo = payLoad.getLong("dirtyExpire");
            Date now = new Date();
            if (new Date(dirtyExpireInfo).before(now)) {
                status = false;
            }
        }

        return status;
    }
    
    public final static JSONObject loadInfluence() {
    	
        String infStr = AdpPushClient.get().getSharedPreferences().getString("CHK_INFLUENCE", null);
        if (infStr != null) {
            infStr = ValueCipher.decrypt(AdpPushClient.get().getContext(), infStr);

            try {
            	JSONObject influenceData = new JSONObject(infStr);

                // An expired record is deleted so later calls return null at once; a live record
                // loses its "expire" field, so callers see only the data they saved.
                if (influenceData.has("expire")) {
                    long expire = influenceData.getLong("expire");
                    Date now = new Date();
                    if (new Date(expire).before(now)) {
                        AdpPushClient.get().getSharedPreferences().edit().remove("CHK_INFLUENCE").apply();
                        return null;
                        
                    } else
                        influenceData.remove("expire");
                    
                }
                return influenceData;
                
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }
            
        }

        return null;
    }
    
    public final static void saveInfluence(final JSONObject influenceData) {
    	
        // Influence data expires after 12 hours
    	final long expireTime = System.currentTimeMillis() + 43200000L;

        try {
            // Adds the stamp to the caller's own object; if put fails, the record is stored
            // without one and loadInfluence never expires it.
            influenceData.put("expire", expireTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String toStore = ValueCipher.encrypt(AdpPushClient.get().getContext(), influenceData.toString());
        AdpPushClient.get().getSharedPreferences().edit().putString("CHK_INFLUENCE", toStore).apply();
    }
    
    public final static void clearDirtyFlags() {
    	
    	final JSONArray events = loadEventPayloads();
    	
        if (events == null) {
            return;
        }
        
        // Each element is changed in place inside the loaded array, so writing back events stores
        // the cleared flags; an element that is not an object is written back unchanged.
        for (int idx = 0; idx < events.length(); idx++) {

            try {
                JSONObject eventData = events.getJSONObject(idx);
                eventData.put("dirty", false);

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        
        String toStore = ValueCipher.encrypt(AdpPushClient.get().getContext(), events.toString());
        AdpPushClient.get().getSharedPreferences().edit().putString("CHK_EVENT_PAYLOADS", toStore).apply();
    }
    
    public final static void purgeDirtyEvents() {
        
    	final JSONArray events = loadEventPayloads();
    	JSONArray result = new JSONArray();
    	
        if (events == null) {
            result = null;
        }

        else {
            for (int idx = 0; idx < events.length(); idx++) {

                try {
                    JSONObject eventData = events.getJSONObject(idx);
                    
                    // Entries for which isDirty throws are dropped. For [dirty, clean, dirty with
                    // an expired dirtyExpire], the last two are kept.
                    if (!isDirty(eventData)) {
                    	result.put(eventData);
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
        
        // A missing payload list and an all-dirty one both end here: the data flag is persisted as
        // false and the payload key is removed.
        if (result == null || result.length() == 0) {
            hasData = false;
            AdpPushClient.get().getSharedPreferences().edit().putBoolean("CHK_HAS_DATA", hasData).apply();
            AdpPushClient.get().getSharedPreferences().edit().remove("CHK_EVENT_PAYLOADS").apply();
        } else {
            String stringToStore = ValueCipher.encrypt(AdpPushClient.get().getContext(), result.toString());
            AdpPushClient.get().getSharedPreferences().edit().putString("CHK_EVENT_PAYLOADS", stringToStore).apply();
        }
        
        Logger.debug(Logger.className, "---- Clear dirty event data from storage." );
    }
    
    public final static boolean loadHasData() {
    	// Falls back to the current in-memory value when the preference was never written, and
    	// stores the result in that field.
    	return DirtyDataStore.hasData = AdpPushClient.get().getSharedPreferences().getBoolean("CHK_HAS_DATA", DirtyDataStore.hasData);
    }
    
    public final static void setDirty() {
        DirtyDataStore.eventsDirty = true;
    }
    
}
