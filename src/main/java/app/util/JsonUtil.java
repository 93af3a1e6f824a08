package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * The value of key in the JSON object json as text; "" when json is no object or has no such key.
     */
    public static String extractField(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }
}
