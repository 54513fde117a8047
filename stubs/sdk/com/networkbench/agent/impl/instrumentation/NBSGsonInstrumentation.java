// Stand-in for the Tingyun (networkbench) APM agent class of this name, written from this app's calls;
// does the plain Gson call it wraps.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public class NBSGsonInstrumentation {
    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
