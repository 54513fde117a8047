// Stand-in for the Tingyun (networkbench) APM agent class of this name, written from this app's calls;
// returns a plain OkHttpClient.Builder.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
