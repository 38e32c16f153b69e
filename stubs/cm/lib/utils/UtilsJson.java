/*
 * Stand-in for the cm.lib library: puts a value into a JSONObject.
 */
package cm.lib.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilsJson {
    public static void JsonSerialization(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
