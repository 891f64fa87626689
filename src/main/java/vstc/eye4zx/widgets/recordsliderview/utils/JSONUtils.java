package vstc.eye4zx.widgets.recordsliderview.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a field of a JSON object or text ("" or false when it is missing or the text is no JSON
 * object) and writes a one-field JSON object.
 */
public class JSONUtils {

    public static String getString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key);
    }

    public static String getString(String json, String key) {
        return getString(parse(json), key);
    }

    public static boolean getBool(JSONObject object, String key) {
        return object != null && object.optBoolean(key);
    }

    public static boolean getBool(String json, String key) {
        return getBool(parse(json), key);
    }

    public static String getJson(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
