// Stand-in for the Tingyun (networkbench) APM agent class of this name, written from this app's calls;
// tracing is not done: every method is a no-op.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }

    public static void exitMethod() {
    }
}
