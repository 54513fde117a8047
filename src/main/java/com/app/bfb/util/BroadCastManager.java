/*
 * Singleton that routes receiver registration to LocalBroadcastManager. On send it delivers the
 * same intent twice: once locally, and once as a system broadcast limited to this package.
 */
package com.app.bfb.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播。接收者注册在 LocalBroadcastManager 上；发送时同时发本地广播和普通广播，
 * 直接用 Context.registerReceiver 注册的接收者（如首页的 "informIcon"）也能收到。
 */
public class BroadCastManager {
    private static final BroadCastManager sInstance = new BroadCastManager();

    private BroadCastManager() {
    }

    public static BroadCastManager getInstance() {
        return sInstance;
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void sendBroadCast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // 只发给本应用
        Intent global = new Intent(intent);
        global.setPackage(context.getPackageName());
        context.sendBroadcast(global);
    }
}
