/*
 * Shows whether the current user's WeChat and QQ accounts are linked, and lets the user link or
 * unlink each one. onCreate calls checkBind(false) to fill the two status labels from the server.
 * A tap on a row sets the shared tag field to "wechat" or "qq". If the row reads not bound, Login
 * starts a third-party authorization; otherwise checkBind(true) unlinks that platform. A completed
 * authorization reaches authListener, which passes the returned ids to postPassword. Both requests
 * read tag, and the label text itself is the state the click handler reads.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BindingInfo;
import com.app.bfb.entites.JsonInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class BindingActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Platform of the last tapped row, "wechat" or "qq". It is null until a row is tapped. It is
     * read by checkBind(true) and by postPassword, including its success handler, so a later tap
     * changes which label a pending response updates.
     */
    private String tag;
    private TextView WX_text;
    private TextView QQ_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Opens the trace that exitMethod closes at the end of onCreate, so that the layout
        // inflation and the first request are measured inside it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_activity);
        init();
        // First query sends an empty map, which only asks for the current state; unbind is false,
        // so no unlink toast is shown.
        checkBind(false);
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        initParameter(true, getString(R.string.binding_third_party), false, false);
        WX_text = (TextView) findViewById(R.id.WX_text);
        QQ_text = (TextView) findViewById(R.id.QQ_text);
        findViewById(R.id.WX_layout).setOnClickListener(this);
        findViewById(R.id.QQ_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.WX_layout:
                tag = "wechat";
                // The choice rests on the label's displayed text. Until the first checkBind
                // response arrives, the comparison uses whatever text the layout gave the label.
                if (WX_text.getText().toString().equals(getString(R.string.not_bound))) {
                    Login(SHARE_MEDIA.WEIXIN);
                } else {
                    // An already bound row means unlink. checkBind(true) sends tag=2 together with
                    // web=<platform>, and its response refreshes both labels.
                    checkBind(true);
                }
                break;
            case R.id.QQ_layout:
                tag = "qq";
                if (QQ_text.getText().toString().equals(getString(R.string.not_bound))) {
                    Login(SHARE_MEDIA.QQ);
                } else {
                    checkBind(true);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void Login(SHARE_MEDIA share_media) {
        // Asks the sharing SDK to authorize before it fetches user info. The result arrives
        // asynchronously in authListener, and only if onActivityResult forwards the platform's
        // result to the SDK.
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);
        mShareAPI.getPlatformInfo(BindingActivity.this, share_media, authListener);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Util.LogUtil.i("------成功了-------" + map.get("uid"));
            // QQ sends uid as the openid. WeChat sends unionid as both the openid and the unionid.
            if (share_media.equals(SHARE_MEDIA.QQ)) {
                postPassword(map.get("uid"), map.get("unionid"));
            } else {
                postPassword(map.get("unionid"), map.get("unionid"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Util.LogUtil.i("------失败-------" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Util.LogUtil.i("------取消了-------");
        }
    };

    /**
     * With unbind false the request map is empty and the server reports the current state. With
     * unbind true, tag=2 and web=tag are added to request the unlink. In both cases the response
     * rewrites both labels.
     */
    private void checkBind(final Boolean unbind) {
        // The progress HUD is dismissed in both callbacks, so each request shown here is always
        // closed on success or failure.
        hud.show();
        Map<String, String> map = new TreeMap<>();
        if (unbind) {
            map.put("tag", "2");
            map.put("web", tag);
        }
        DataManager.getInstance().checkBind(map, new IHttpResponseListener<BindingInfo>() {
            @Override
            public void onSuccess(BindingInfo info) {
                hud.dismiss();
                if (info.code == 200) {
                    if (unbind) {
                        ToastUtil.showToast(BindingActivity.this, "解绑成功");
                    }
                    // The server marks a platform that is not linked with "1", and any other value
                    // shows as bound. For example, qq "1" and wechat "0" give QQ not bound and
                    // WeChat bound.
                    if (info.data.qq.equals("1")) {
                        QQ_text.setText(getResources().getString(R.string.not_bound));
                    } else {
                        QQ_text.setText(getResources().getString(R.string.bound));
                    }
                    if (info.data.wechat.equals("1")) {
                        WX_text.setText(getResources().getString(R.string.not_bound));
                    } else {
                        WX_text.setText(getResources().getString(R.string.bound));
                    }
                } else {
                    QQ_text.setText(getResources().getString(R.string.not_bound));
                    WX_text.setText(getResources().getString(R.string.not_bound));
                    ToastUtil.showToast(MainApplication.sInstance, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }


    /**
     * Sends the platform ids with type 0, the platform tag and the current user id UID to the
     * login endpoint. No HUD is shown here. On success, only the label named by tag is switched to
     * bound.
     */
    private void postPassword(String openid, String unionid) {
        Map<String, String> map = new TreeMap<>();
        map.put("type", "0");
        map.put("openid", openid);
        map.put("unionid", unionid);
        map.put("tag", tag);
        map.put("userid", UID);
        DataManager.getInstance().login(map, new IHttpResponseListener<JsonInfo>() {
            @Override
            public void onSuccess(JsonInfo info) {
                if (info.code == 200) {
                    ToastUtil.showToast(BindingActivity.this, "绑定成功");
                    if (tag.equals("qq")) {
                        QQ_text.setText(getResources().getString(R.string.bound));
                    } else {
                        WX_text.setText(getResources().getString(R.string.bound));
                    }
                } else {
                    ToastUtil.showToast(BindingActivity.this, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                ToastUtil.showToast(MainApplication.instance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Forwards activity results to the sharing SDK. Without this, the platform's authorization
     * screen could not report back to authListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * The lifecycle overrides from here on only notify the monitoring agent before or around the
     * framework call; they add no behaviour of their own.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
