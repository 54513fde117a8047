/*
 * Implements IGenericsSerializator by parsing a JSON string into the requested class, using one
 * Gson instance that the object keeps for its whole life.
 */
package com.app.bfb.okhttp.sample_okhttp;

import com.app.bfb.okhttp.callback.IGenericsSerializator;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class JsonGenericsSerializator implements IGenericsSerializator {


    /**
     * Created once per serializer and reused by every transform call.
     */
    Gson mGson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return NBSGsonInstrumentation.fromJson(mGson,response, classOfT);
    }
}
