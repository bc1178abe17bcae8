// Stands in for the OneAPM agent's JSONArrayInstrumentation: hands straight on to JSONArray.
package com.blueware.agent.android.instrumentation;

import org.json.JSONArray;

public class JSONArrayInstrumentation {

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
