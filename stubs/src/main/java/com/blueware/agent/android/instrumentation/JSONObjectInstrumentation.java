// Stands in for the OneAPM agent's JSONObjectInstrumentation: hands straight on to JSONObject.
package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject obj) {
        return obj.toString();
    }
}
