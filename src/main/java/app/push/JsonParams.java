/*
 * Wraps an org.json JSONObject that put fills key by key, returning itself so calls chain.
 */
package app.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-object builder; toString gives the JSON text.
 */
public class JsonParams {
    final JSONObject json = new JSONObject();

    public JsonParams put(String key, Object value) {
        Object v = value;
        // Java null becomes JSONObject.NULL and nested builders are unwrapped, so they serialize
        // as JSON values rather than as their toString text.
        if (value == null) {
            v = JSONObject.NULL;
        } else if (value instanceof JsonArray) {
            v = ((JsonArray) value).json;
        } else if (value instanceof JsonParams) {
            v = ((JsonParams) value).json;
        }
        try {
            json.put(key, v);
        } catch (JSONException e) {
            AnalyticsLog.error("JsonParams", "bad value for " + key + ": " + e.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
