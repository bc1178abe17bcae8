/*
 * Chains puts into one JSONObject; builder returns that same object, so later puts still change
 * it.
 */
package com.dorroro.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的JSON：JsonBuilder.create().put(k, v).builder()
 */
public class JsonBuilder {
    private final JSONObject obj = new JSONObject();

    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    public JsonBuilder put(String key, Object value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            // A rejected put is only logged: the key is left out and chaining continues.
            L.e("JsonBuilder", e.getMessage());
        }
        return this;
    }

    public JSONObject builder() {
        return obj;
    }
}
