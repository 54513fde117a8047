// Stand-in for the JCore interface of the push/IM SDK, written from this app's calls: only the app
// key, a fixed local value.
package cn.jiguang.api;

public class JCoreInterface {
    public static final String APP_KEY = "local-appkey";

    public static String getAppKey() {
        return APP_KEY;
    }
}
