/*
 * Callback that reads the whole response body as text and parses it with a fresh Gson into a
 * single User.
 */
package com.app.bfb.okhttp.sample_okhttp;

import com.app.bfb.okhttp.callback.Callback;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;

import okhttp3.Response;

@NBSInstrumented
public abstract class UserCallback extends Callback<User>
{

    @Override
    public User parseNetworkResponse(Response response, int id) throws IOException {
        // string() consumes the body, so no other code can read it again.
        String string = response.body().string();
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson,string , User.class);
    }
}
