// Stand-in for the Qiyu customer-service entry, written from this app's calls. No service is
// reached: the service is available once init has run; openServiceActivity shows a plain dialog
// (a toast when the context is not an Activity) saying no agent is online; setUserInfo keeps
// the info in userInfo, openServiceActivity keeps its source in consultSource.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class Unicorn {
    private static boolean sInitialized;
    public static YSFUserInfo userInfo;
    public static ConsultSource consultSource;

    public static boolean init(Context context, String appKey) {
        sInitialized = true;
        return true;
    }

    public static boolean isServiceAvailable() {
        return sInitialized;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        consultSource = source;
        String text = "暂无在线客服，请稍后再试";
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                    .setPositiveButton(android.R.string.ok, null).show();
        } else {
            Toast.makeText(context, title + "：" + text, Toast.LENGTH_LONG).show();
        }
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }
}
