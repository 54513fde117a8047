// Stand-in for the Tingyun (networkbench) APM agent class of this name, written from this app's calls;
// does the plain org.json call it wraps.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
