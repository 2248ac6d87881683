/*
 * Gives the library a private preferences file plus helpers for converting values to JSON,
 * flattening a JSON object into a map, and calling a method by name.
 */
package app.push.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The library's own preferences file and small JSON and reflection helpers. */
public final class JsonValues {

    private JsonValues() {
    }

    /** PREFS1: installation id, device token and the message caches (cleared after a restore). */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("PREFS1", Context.MODE_PRIVATE);
    }

    public static Object wrap(Object value) {
        return JSONObject.wrap(value);
    }

    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        // Shallow: nested objects and arrays stay as JSON values, JSONObject.NULL is kept as it
        // is, and the HashMap keeps no key order.
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }

    /** Calls the public no-argument method of that name on target. */
    public static Object invokeMethod(Object target, String methodName) throws Exception {
        // Finds public methods, inherited ones too. A missing method throws NoSuchMethodException,
        // and the method's own exceptions arrive wrapped in InvocationTargetException.
        return target.getClass().getMethod(methodName).invoke(target);
    }
}
