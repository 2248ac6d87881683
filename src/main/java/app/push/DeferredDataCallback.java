/*
 * Turns an arbitrary success object into a DeferredData value for a wrapped callback. It reads
 * each declared field of the object by reflection into a name-to-value map, picks out deepLink and
 * label, and forwards them. Failures pass through unchanged.
 */
package app.push;

import android.net.Uri;

import com.lorredex.push.Callback;
import com.lorredex.push.DeferredData;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class DeferredDataCallback implements Callback {
    public final Callback delegate;

    public DeferredDataCallback(Callback callback) {
        this.delegate = callback;
    }

    @Override
    public void onSuccess(Object data) {
        Uri deepLink = null;
        String label = null;
        if (data != null) {
            // read the declared fields of the response object by reflection
            Map<String, Object> map = new HashMap<>();
            for (Field f : data.getClass().getDeclaredFields()) {
                // setAccessible lets private fields be read; a field whose read throws is skipped
                // and stays out of the map.
                f.setAccessible(true);
                try {
                    map.put(f.getName(), f.get(data));
                } catch (Exception e) {
                }
            }
            // A missing or null deepLink gives a null Uri; any other value is parsed from its
            // toString, so non-String field types also become a Uri.
            deepLink = (!map.containsKey("deepLink") || map.get("deepLink") == null) ? null : Uri.parse(map.get("deepLink").toString());
            if (map.containsKey("label") && map.get("label") != null) {
                label = map.get("label").toString();
            }
        }
        // With a null delegate both outcomes are dropped; a null data object still forwards a
        // DeferredData with both parts null.
        if (this.delegate != null) {
            this.delegate.onSuccess(new DeferredData(deepLink, label));
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (this.delegate != null) {
            this.delegate.onFailure(e);
        }
    }
}
