// Stand-in for JMessage's logger, written from DatabaseUpgrader's calls: plain android.util.Log.
package cn.jpush.im.android.utils;

import android.util.Log;

public class Logger {
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
