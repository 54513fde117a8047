// Stand-in for the JD Kepler entry, written from this app's calls. The JD app is not there:
// openAppWebViewPage answers the OpenAppAction at once with STATUS_OPEN_IN_WEB (3) and the URL,
// which the app's callers read as "open it in the in-app web view".
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    public static final int STATUS_OPEN_IN_WEB = 3;

    private static final WebViewService SERVICE = new WebViewService();

    public static WebViewService getWebViewService() {
        return SERVICE;
    }

    public static class WebViewService {
        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
            action.onStatus(STATUS_OPEN_IN_WEB, url);
        }
    }
}
