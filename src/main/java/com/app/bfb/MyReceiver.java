/*
 * Turns push-service broadcasts into app actions. Every incoming intent has its extras logged, and
 * then the action string picks one branch. A matching custom message, or any received
 * notification, is relayed as an app-local broadcast through broadcast. Received and opened
 * notifications also have their JSON extra parsed by analysis into the myReceiverInfo field. When
 * a notification is opened, onReceive reads that field right after analysis fills it and routes by
 * operation and type codes to a detail, search-result, web, main or inform screen. The remaining
 * actions are only logged.
 */
package com.app.bfb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.entites.MyReceiverInfo;
import com.app.bfb.util.BroadCastManager;
import com.app.bfb.util.Util;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 自定义接收器
 */
@NBSInstrumented
public class MyReceiver extends BroadcastReceiver {

    /**
     * Filled by analysis from the notification's JSON extra and read only right after that call in
     * the opened branch. If parsing throws, it keeps whatever value it held before.
     */
    private MyReceiverInfo myReceiverInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // One intent serves the whole call. A branch uses it either as a local broadcast, with its
        // action set in broadcast, or as the activity launch intent, never both in one call.
        Intent startIntent = new Intent();
        Util.LogUtil.i("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Util.LogUtil.i("[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Util.LogUtil.i("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            String messageStr=bundle.getString("cn.jpush.android.MESSAGE");
            // The null check comes first, so equals is never called on a null message. Only this
            // one exact text triggers the relay.
            if(null!=messageStr&&messageStr.equals("有新爆款推送")){
                broadcast(startIntent,"faddishGoodsMessageOpen",context);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Util.LogUtil.i("[MyReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Util.LogUtil.i("[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            // The local broadcast goes out before parsing, so it is sent even when the JSON extra
            // is absent or malformed.
            broadcast(startIntent,"informIcon",context);
            analysis(bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Util.LogUtil.i("[MyReceiver] 用户点击打开了通知");
            analysis(bundle);
            // Switching on a null String throws NullPointerException, so operation and type must
            // be non-null here. Without a usable payload, the user lands on the plain inform
            // screen below.
            if (null != myReceiverInfo&&myReceiverInfo.operation!=null&&myReceiverInfo.type!=null) {
                // Stays 0 when no case matches. For example, operation "0" with type "5" opens
                // inform tab 0, and operation "4" with laiyuan_type "9" passes 0 on.
                int index = 0;
                // laiyuan_type may be missing, so a null value is switched on as an empty
                // string.
                switch (myReceiverInfo.operation) {
                    case "0":
                        // Maps type to a tab index: "1" gives 0, "2" gives 1, and "0" gives 2.
                        switch (myReceiverInfo.type) {
                            case "1":
                                index = 0;
                                break;
                            case "2":
                                index = 1;
                                break;
                            case "0":
                                index = 2;
                                break;
                        }
                        startIntent.setClass(context, InformFragmentActivity.class);
                        // A receiver's context is not an activity, so Android requires
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startIntent.putExtra("informIndex", index);
                        context.startActivity(startIntent);
                        break;
                    case "1":
                        // Only laiyuan_type "1" and "3" open a detail screen. Any other value,
                        // including a missing one, does nothing for operation "1".
                        switch(myReceiverInfo.laiyuan_type == null ? "" : myReceiverInfo.laiyuan_type){
                            case "1":
                                CommodityDetail.actionStart(context,myReceiverInfo.img,myReceiverInfo.goods_title,myReceiverInfo.discount_price,myReceiverInfo.sell,myReceiverInfo.price_jian,myReceiverInfo.data_id,myReceiverInfo.nick,myReceiverInfo.fanli_je,true);
                                break;
                            case "3":
                                // A null or empty img is passed on as "" rather than null.
                                PTCommodityDetail.actionStart(context,myReceiverInfo.data_id,TextUtils.isEmpty(myReceiverInfo.img)?"":myReceiverInfo.img,null,true);
                                break;
                        }
                        break;
                    case "2":
                        X5WebViewActivity.startAction(context,true,myReceiverInfo.url);
                        break;
                    case "3":
                        startIntent.setClass(context, MainActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The whole push bundle, including the raw JSON extra, is forwarded to
                        // MainActivity together with isOpenFaddishGoods=true.
                        startIntent.putExtras(bundle);
                        startIntent.putExtra("isOpenFaddishGoods",true);
                        context.startActivity(startIntent);
                        break;
                    case "4":
                        // Maps laiyuan_type "1", "2" and "3" to 100, 400 and 500, the index handed
                        // to the search-result screen.
                        switch (myReceiverInfo.laiyuan_type == null ? "" : myReceiverInfo.laiyuan_type){
                            case "1":
                                index=100;
                                break;
                            case "2":
                                index=400;
                                break;
                            case "3":
                                index=500;
                                break;
                        }
                        SeekCommodityResultActivity.actionStart(context,index,myReceiverInfo.cid,myReceiverInfo.cat_title,true);
                        break;
                }

            }else{
                // Reached when the payload did not parse or lacks operation or type. It opens the
                // inform screen without an informIndex extra.
                startIntent.setClass(context,InformFragmentActivity.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Util.LogUtil.i("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Util.LogUtil.i("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Util.LogUtil.i("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The two known non-String keys are read with their typed getters. Every other key goes
        // through getString, which yields null for a non-String value, so such entries log as
        // "value:null".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key){
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE": {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                    break;
                }
                default:
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                    break;
            }
        }
        return sb.toString();
    }
    /**
     * Parses the EXTRA JSON string into MyReceiverInfo. A missing extra makes Gson return null,
     * which clears the field. A parse error is caught and printed, leaving the field unchanged.
     */
    private void analysis(Bundle bundle){
        try {
            String string=bundle.getString("cn.jpush.android.EXTRA");
            Gson gson = new Gson();
            myReceiverInfo=gson.fromJson(string, MyReceiverInfo.class);
        }catch(Exception e){
           e.printStackTrace();
        }
    }

    /**
     * Builds a new-task launch intent for cls that carries every extra from bundle.
     */
    private void startMyActivity(Context context, Bundle bundle,Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Mutates the caller's intent by setting its action, then hands it to BroadCastManager to
     * send.
     */
    private void broadcast(Intent startIntent,String action,Context context){
        startIntent.setAction(action);
        BroadCastManager.getInstance().sendBroadCast(context,startIntent);
    }

}
