/*
 * add appends the wrapped JSONObject of each JsonParams, or a null entry, and returns this for
 * chaining.
 */
package app.push;

import org.json.JSONArray;

/**
 * JSON-array builder of JsonParams objects.
 */
public class JsonArray {
    final JSONArray json = new JSONArray();

    public JsonArray add(JsonParams params) {
        json.put(params == null ? null : params.json);
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
