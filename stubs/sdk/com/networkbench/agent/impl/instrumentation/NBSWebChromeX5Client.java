// Stand-in for the Tingyun (networkbench) APM agent class of this name, written from this app's calls;
// web-view monitoring hooks, no-ops.
package com.networkbench.agent.impl.instrumentation;

import com.tencent.smtt.sdk.WebView;

public class NBSWebChromeX5Client {
    public static void addWebViewBridge(WebView webView) {
    }

    public static void initJSMonitorX5(WebView webView, int progress) {
    }
}
