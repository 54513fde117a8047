/*
 * Callback that reads the whole response body as text and parses it as a JSON array of User
 * objects.
 */
package com.app.bfb.okhttp.sample_okhttp;

import com.app.bfb.okhttp.callback.Callback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

@NBSInstrumented
public abstract class ListUserCallback extends Callback<List<User>>
{

    @Override
    public List<User> parseNetworkResponse(Response response, int id) throws IOException
    {
        // string() consumes the body, so it can be read only once for each response.
        String string = response.body().string();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass carries the full List<User> type at runtime, which a
        // class literal cannot do because of erasure.
        return NBSGsonInstrumentation.fromJson(gson,string , new TypeToken<List<User>>(){}.getType());
    }
}
