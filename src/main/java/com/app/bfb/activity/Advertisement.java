/*
 * Entry screen that decides where the app goes next. A duplicate launcher start finishes at once,
 * and a start from a chat notification opens the customer-service screen and finishes. For a
 * logged-in user it sets the push alias and registers chat, and it always fetches setting "3" into
 * MainApplication's static fields. On each resume it either sends the user to PermissionActivity
 * or, only once, schedules message 0 with a one-second delay. MyHandler handles that message by
 * opening GuideActivity or MainActivity depending on the stored version.
 */
package com.app.bfb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.RegisterIm;
import com.app.bfb.entites.SettingUrlInfo;
import com.app.bfb.util.CheckPermission;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.view.PermissionActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qiyukf.unicorn.api.Unicorn;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class Advertisement extends Activity {
    public NBSTraceUnit _nbs_trace;
    private Handler handler;
    /**
     * True until the delayed routing message is scheduled. It is then flipped, so onResume and
     * onActivityResult together schedule routing at most once.
     */
    private Boolean flag = true;

    private static final String[] PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Used both as the permission request code and as the handler message what, matching case 0 in
     * MyHandler.
     */
    private final int REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // When this is not the task root and the launcher started it with MAIN, the app is already
        // running below it, so this copy finishes. exitMethod runs before the return to close the
        // trace started above.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                NBSTraceEngine.exitMethod();
                return;
            }
        }
        setContentView(R.layout.advertisement);
        parseIntent();
        handler = new MyHandler(Advertisement.this);
        if (StorageUserInfo.getRegisterState()) {//是否登录
            // Push alias and chat registration only happen when a login is stored.
            Util.setJPushAlias(Advertisement.this, StorageUserInfo.getUID());//极光推送绑定
            //注册IM聊天
            registerIm();
        }
        getTbRate();
        NBSTraceEngine.exitMethod();
    }


    /**
     * Requests setting tag "3". With code 200 it stores rate in sTbRate and sets isSearchTB only
     * when search_lm equals 1. A failure or another code leaves both static fields at their
     * previous values.
     */
    private void getTbRate() {
        Map<String, String> params = new TreeMap<>();
        params.put("tag", "3");
        DataManager.getInstance().getSettingUrl(params, new IHttpResponseListener<SettingUrlInfo>() {
            @Override
            public void onSuccess(SettingUrlInfo o) {
                if (o.code == 200) {
                    MainApplication.sTbRate = o.data.rate;
                    MainApplication.isSearchTB = o.data.search_lm == 1;
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent replaces the stored one, so parseIntent reads the notification extra that
        // just arrived.
        setIntent(intent);

        parseIntent();
    }

    /**
     * 解析通知启动消息
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            setIntent(new Intent());
            Unicorn.openServiceActivity(this, getString(R.string.app_name), null);
            finish();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // A true result from permissionSet starts PermissionActivity, and routing waits for its
        // result. Otherwise the one-second routing message is scheduled once.
        if (new CheckPermission(this).permissionSet(PERMISSION)) {
            startPermissionActivity();
        } else {
            if (flag) {
                flag = !flag;
                handler.sendEmptyMessageDelayed(REQUEST_CODE, 1000);
            }
        }
    }

    private void startPermissionActivity() {
        PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSION);
    }

    /**
     * 权限获取回调
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the permission request finishes this screen without routing. Every
        // other result, including other request codes, falls through to scheduling routing once.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        } else {
            if (flag) {
                flag = !flag;
                handler.sendEmptyMessageDelayed(REQUEST_CODE, 1000);
            }
        }
    }

    private void registerIm() {
        DataManager.getInstance().registerIM(new IHttpResponseListener<RegisterIm>() {
            @Override
            public void onSuccess(RegisterIm o) {
                // code is compared as the string "200" here. is_chat_ok "1" logs into chat with
                // the returned user and is_exist, "2" reports a bad user-name format, and any
                // other value shows a toast that includes msg.
                if (o.code.equals("200")) {
                    switch (o.data.is_chat_ok) {
                        case "1"://可以聊天
                            Util.JMessageClient(Advertisement.this, o.data.chat_user, o.data.is_exist);
                            break;
                        case "2"://用户格式错误
                            ToastUtil.showToast(Advertisement.this, "用户名格式错误，请联系客服修改");
                            break;
                        default://未知原因聊天功能暂不可用
                            ToastUtil.showToast(Advertisement.this, "未知原因，聊天功能暂不可用" + o.msg);
                            break;
                    }
                } else {
                    ToastUtil.showToast(Advertisement.this, o.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
            }
        });
    }

    /**
     * Static and holding only a weak reference, so the pending delayed message does not keep a
     * finished activity alive. If the activity has already been collected, the message is ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // With no stored version, the user goes to GuideActivity. When
                        // compareVersion of the current version name against the stored one
                        // returns 1, GuideActivity is also shown. Otherwise MainActivity opens
                        // with a slide-left transition. Every branch finishes this screen.
                        if (!TextUtils.isEmpty(StorageUserInfo.getUserVersions())) {
                            //比较当前版本与已记录版本
                            if (Util.compareVersion(Util.getVersionName(activity), StorageUserInfo.getUserVersions()) == 1) {
                                activity.startActivity(new Intent(activity, GuideActivity.class));
                                activity.finish();
                            } else {
                                activity.startActivity(new Intent(activity, MainActivity.class));
                                activity.finish();
                                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } else {
                            activity.startActivity(new Intent(activity, GuideActivity.class));
                            activity.finish();
                        }
                        break;
                }


            }
        }
    }

    /**
     * This and the lifecycle overrides below report each callback to the performance-tracing agent
     * around the superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
