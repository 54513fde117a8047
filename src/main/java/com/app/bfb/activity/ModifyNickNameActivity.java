/*
 * Lets the user change their nickname, first on the app server and then on the JMessageClient chat
 * account. The submit button is enabled only while the text field is non-empty; submit() sends the
 * trimmed text, and only a code 200 reply goes on to the chat-account update. The activity closes
 * only after both updates succeed. The progress dialog `hud` is shown when the request starts and
 * dismissed on every result path. Each lifecycle override reports its event to the tracing agent
 * before or around the call to super.
 */
package com.app.bfb.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * @description : 修改昵称
 **/
@NBSInstrumented
public class ModifyNickNameActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.et_nick_name)
    EditText mEtNickName;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any setup and is closed by exitMethod() at the end of onCreate, so
        // everything in between is counted in the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        // The binding has to come after setContentView, because the views are looked up in that
        // layout; the annotated fields stay null until then.
        ButterKnife.bind(this);

        ViewUtil.setStatusBarTextColor(this,true);
        // The status-bar view may be missing, hence the null check. API 23 and up uses the
        // getColor overload that takes a theme (null here) and paints white. Older versions use
        // the one-argument form and paint black.
        View view =ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if(view != null){
            if (Build.VERSION.SDK_INT >= 23) {
                view.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        initParameter(true,getString(R.string.modification_nickname),false,false);
        //监听输入框的文字变化
        mEtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //根据输入框的文字长短来判断提交按钮是否可以点击
                mBtnSubmit.setEnabled(s.length() > 0);
            }
        });
        NBSTraceEngine.exitMethod();
    }

    /**
     * @event 点击事件——提交
     */
    @OnClick(R.id.btn_submit)
    protected void submit() {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        // The text is trimmed before sending, so surrounding spaces never reach the server.
        map.put("value", mEtNickName.getText().toString().trim());
        //5=昵称
        map.put("type", String.valueOf(5));
        DataManager.getInstance().modifyUserInfo(map, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                // Only code 200 counts as success; any other code shows the server's msg and
                // leaves the screen open for another try.
                if (basicInfo.code == 200) {
                    //服务器修改成功后同时极光修改昵称
                    UserInfo userInfo = JMessageClient.getMyInfo();
                    // The field is read again here, so the chat nickname matches what was sent
                    // only if the text was not edited while the request ran.
                    userInfo.setNickname(mEtNickName.getText().toString().trim());
                    // Only the nickname field of the chat account is updated; the other profile
                    // fields are left as they are.
                    JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            hud.dismiss();
                            // A result of 0 means the chat update succeeded. Any other value shows
                            // the connection error and keeps the screen open, even though the
                            // server already holds the new name.
                            if (i == 0) {
                                ToastUtil.showToast("更新成功");
                                finish();
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
                            }
                        }
                    });
                } else {
                    hud.dismiss();
                    ToastUtil.showToast(basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                // A transport failure never reaches the chat update; the dialog is closed and a
                // generic connection error is shown.
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * This and the overrides below only report lifecycle events to the tracing agent and then
     * defer to super. onRestart wraps super between a begin call and an end call.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
