/*
 * Shows messages in a centred toast built from the app's own layout, with LENGTH_SHORT under 10
 * characters and LENGTH_LONG otherwise. The two showToast overloads share one cached Toast and
 * TextView: the first call creates them, and later calls only swap the text, so a new message
 * replaces the one showing instead of queuing, and the duration stays as the first message set it.
 * showToastSequence builds a new Toast each call, so its messages queue one after another. Empty
 * or null messages are ignored everywhere.
 */
package com.app.bfb.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bfb.MainApplication;
import com.app.bfb.R;

public class ToastUtil {
    private static Toast sToast;
    private static TextView sTvMsg;
    private static String sOldMsg;
    private static long sOneTime, sTwoTime;

    public static void showToast(Context context, String message) {
        if (TextUtils.isEmpty(message)) return;
        // The application context is used so that the static toast never holds on to an activity.
        Context context1 = context.getApplicationContext();
        if (sToast == null) {//显示
            sToast = new Toast(context1);
            View toastView = LayoutInflater.from(context1).inflate(R.layout.layout_toast, null);
            sTvMsg = (TextView) toastView.findViewById(R.id.tv_msg);
            sTvMsg.setText(message);
            sToast.setGravity(Gravity.CENTER, 0, 0);
            if (message.length() < 10) {
                sToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                sToast.setDuration(Toast.LENGTH_LONG);
            }
            sToast.setView(toastView);
            sToast.show();
            sOneTime = System.currentTimeMillis();
        } else {
            sTwoTime = System.currentTimeMillis();
            if (message.equals(sOldMsg)) {
                // A repeat of the last message is shown again only if the clock has moved since
                // the stored sOneTime.
                if (sTwoTime - sOneTime > 0) {
                    sToast.show();
                }
            } else {
                sOldMsg = message;
                sTvMsg.setText(message);
                sToast.show();
            }
        }
        sOneTime = sTwoTime;
    }

    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) return;
        // Same logic as the overload above, but the context is taken from
        // MainApplication.sInstance, so it can be called without one.
        Context context1 = MainApplication.sInstance.getApplicationContext();
        if (sToast == null) {
            sToast = new Toast(context1);
            View toastView = LayoutInflater.from(context1).inflate(R.layout.layout_toast, null);
            sTvMsg = (TextView) toastView.findViewById(R.id.tv_msg);
            sTvMsg.setText(message);
            sToast.setGravity(Gravity.CENTER, 0, 0);
            if (message.length() < 10) {
                sToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                sToast.setDuration(Toast.LENGTH_LONG);
            }
            sToast.setView(toastView);
            sToast.show();
            sOneTime = System.currentTimeMillis();
        } else {
            sTwoTime = System.currentTimeMillis();
            if (message.equals(sOldMsg)) {
                if (sTwoTime - sOneTime > 0) {
                    sToast.show();
                }
            } else {
                sOldMsg = message;
                sTvMsg.setText(message);
                sToast.show();
            }
        }
        sOneTime = sTwoTime;
    }

    public static void showToastSequence(Context context, String message) {
        if (TextUtils.isEmpty(message)) return;
        Context context1 = context.getApplicationContext();
        // A new Toast every call shares nothing with the cached one, so earlier toasts are not cut
        // short.
        Toast toast = new Toast(context1);
        View toastView = LayoutInflater.from(context1).inflate(R.layout.layout_toast, null);
        ((TextView) toastView.findViewById(R.id.tv_msg)).setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (message.length() < 10) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setView(toastView);
        toast.show();
    }

}
