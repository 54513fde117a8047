/*
 * Runs the last step of a password reset, where the user types a new password twice and submits it
 * with the mobile number and token passed in by the caller. Two text watchers keep the flags
 * isNumber and isPassword in step with whether each field holds text. They enable the finish
 * button only while both fields are non-empty. A click compares the two entries and, if they
 * match, posts mobile, token and pwd through DataManager.resetPwd. A response with code 200
 * returns result 1001, closes the screen and opens RegisterFragmentActivity; any other reply shows
 * the server's msg as a toast.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.JsonInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 完成修改界面
 */

@NBSInstrumented
public class FinishModificationActivity extends BaseActivity {
    /**
     * Trace handle kept by the tracing agent, which uses the lifecycle calls below.
     */
    public NBSTraceUnit _nbs_trace;
    private EditText mNew_password_edit;
    private EditText mAgain_new_password_edit;
    private String token;
    private String mobile;
    private String tag;
    private String pwd;
    /**
     * True while the first password field is non-empty; read by the second field's watcher before
     * it enables the button.
     */
    private Boolean isNumber = false;
    /**
     * True while the confirmation field is non-empty; read by the first field's watcher.
     */
    private Boolean isPassword = false;

    /**
     * Stores the three values under the keys "token", "mobile" and "TAG", which init reads back.
     * Request code 1001 matches the result code this screen sets on success.
     */
    public static void startActionForResult(Activity activity,String token, String mobile, String TAG) {
        Intent intent = new Intent(activity, FinishModificationActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("mobile", mobile);
        intent.putExtra("TAG", TAG);
        activity.startActivityForResult(intent,1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace opens before super.onCreate and closes after init, so layout inflation and
        // view setup are measured together.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_modification);
        init();

        NBSTraceEngine.exitMethod();
    }

    private void init() {
        initParameter(true, getString(R.string.find_password), false, false);
        Intent it = getIntent();
        // Extras absent from the intent come back as null.
        token = it.getStringExtra("token");
        mobile = it.getStringExtra("mobile");
        tag = it.getStringExtra("TAG");


        mNew_password_edit = (EditText) findViewById(R.id.new_password_edit);
        mAgain_new_password_edit = (EditText) findViewById(R.id.again_new_password_edit);
        TextView title_text = (TextView) findViewById(R.id.title_text);

        // Calling equals on tag means a caller must always pass a non-null TAG. Only the exact
        // value "modificationPassword" swaps the title; any other tag keeps the title from the
        // layout.
        if (tag.equals("modificationPassword")) {
            title_text.setText(getString(R.string.modification_password));
        }
        // Declared final so both anonymous TextWatchers below can capture it.
        final Button finish_btn = (Button) findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                comparison();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        mNew_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing this field disables the button at once, whatever the other field holds.
                // Typing enables it only if the confirmation field already has text. Example:
                // first field "a" with an empty second field leaves the button unchanged; typing
                // "a" into the second field then enables it.
                if (editable.length() < 1) {
                    finish_btn.setEnabled(false);
                    isNumber = false;
                } else {
                    isNumber = true;
                    if(isPassword){
                        finish_btn.setEnabled(true);
                    }
                }
            }
        });
        mAgain_new_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the first watcher with the roles swapped, so the button ends up enabled
                // only when both flags are true.
                if (editable.length() < 1) {
                    finish_btn.setEnabled(false);
                    isPassword = false;
                } else {
                    isPassword = true;
                    if(isNumber){
                        finish_btn.setEnabled(true);
                    }
                }
            }
        });

    }

    private void comparison() {
        // Compares the raw texts exactly, spaces included, so "ab" and "a b" count as different
        // and show the mismatch toast.
        if (mNew_password_edit.getText().toString().equals(mAgain_new_password_edit.getText().toString())) {
            Request();
        } else {
            ToastUtil.showToast(FinishModificationActivity.this, getString(R.string.import_password_inconformity));
        }
    }

    private void Request() {
        // The progress hud is dismissed in both callbacks, so it stays up only while the request
        // is pending.
        hud.show();

        // Spaces are removed only from the value sent, after the comparison. For example, "ab c"
        // typed twice is sent as "abc".
        pwd = mNew_password_edit.getText().toString().replace(" ", "");

        // The TreeMap holds its keys in sorted order: mobile, pwd, token.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("token", token);
        params.put("pwd", pwd);

        DataManager.getInstance().resetPwd(params, new IHttpResponseListener<JsonInfo>() {

            @Override
            public void onSuccess(JsonInfo response) {
                hud.dismiss();

                // Only code 200 counts as success; every other code shows the server's message and
                // leaves the screen open for another try.
                if (response.code == 200) {
                    Util.quit(FinishModificationActivity.this);
                    // Setting the result before finish() lets the calling activity receive 1001 in
                    // onActivityResult.
                    setResult(1001);
                    finish();
                    ToastUtil.showToast(FinishModificationActivity.this, getString(R.string.modification_password_succeed));
                    startActivity(new Intent(FinishModificationActivity.this, RegisterFragmentActivity.class));
                } else {
                    ToastUtil.showToast(FinishModificationActivity.this, response.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                // Builds the toast from the application instance and its resources, so it does not
                // rely on this activity still being in use when the failure arrives.
                ToastUtil.showToast(MainApplication.sInstance,MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Each lifecycle override below reports the event to the tracing agent and then calls the
     * superclass.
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
        // Restart is bracketed by a begin and an end call around super.onRestart.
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
