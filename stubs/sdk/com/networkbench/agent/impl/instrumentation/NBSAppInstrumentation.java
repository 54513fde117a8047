// Stand-in for the Tingyun (networkbench) APM agent class of this name, written from this app's calls;
// activity lifecycle hooks, all no-ops.
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {
    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
