/*
 * Lets a user prove ownership of the mobile number on record with an SMS code and then submit a
 * new number, or bind a number directly when none is on record. The screen runs as a two-step
 * state held in mType. In the check step, the commit and code buttons call checkSMSCode and
 * getSMSCode. Once the server accepts that code, mType switches to the change step, where the same
 * buttons call modifyInfo and getJGVerification with the typed number. Every request goes through
 * DataManager with a listener that dismisses the shared hud and toasts either the server message
 * or a connection error, while a service link fetches the user profile to open a support session.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.Serve;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.view.ChangeMobileTimeButton;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * Lifecycle overrides at the bottom report each activity event to the tracing agent before
 * delegating to BaseActivity.
 */
@NBSInstrumented
public class ChangeMobile extends BaseActivity {

    /**
     * These views are filled in by ButterKnife.bind in onCreate, so they are null before that call
     * and after unbinding.
     */
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.hintLayout)
    ConstraintLayout hintLayout;
    @BindView(R.id.numberEdit)
    EditText numberEdit;
    @BindView(R.id.numberLayout)
    RelativeLayout numberLayout;
    @BindView(R.id.verificationEdit)
    EditText verificationEdit;
    @BindView(R.id.gain_verification_btn)
    ChangeMobileTimeButton gainVerification_btn;
    @BindView(R.id.commitBtn)
    Button commitBtn;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Step codes for mType: checkMobile means the old number's SMS code must be confirmed first;
     * changeMobile means the new number and its code are submitted.
     */
    private int checkMobile = 1;
    private int changeMobile = 2;

    /**
     * Starts in the check step; initView or a successful checkSMSCode moves it to changeMobile,
     * and nothing in this class moves it back.
     */
    private int mType = checkMobile;


    /**
     * The mobile extra decides the starting step in initView, so passing null, an empty string or
     * "0" opens the bind flow directly.
     */
    public static void startActivity(Activity activity, String mobile) {
        Intent intent = new Intent(activity, ChangeMobile.class);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // The layout must be set before binding, and binding must run before the countdown button
        // and initView touch any view field.
        setContentView(R.layout.change_mobile);
        ButterKnife.bind(this);
        gainVerification_btn.onCreate(savedInstanceState);
        initView();

        NBSTraceEngine.exitMethod();
    }

    private void initView() {
        String mobile = getIntent().getStringExtra("mobile");

        // Example: a missing extra or "0" skips verification, so mType becomes changeMobile, the
        // number field is shown with a fill-in hint and the bind title is set; any other value
        // shows the hint row with the number passed through Util.settingPhone into the
        // change_mobile string.
        if (TextUtils.isEmpty(mobile) || mobile.equals("0")) {
            mType = changeMobile;
            numberEdit.setHint(getString(R.string.fill_in_mobile_phone_number));
            setChangeMobileLayout("绑定手机号码");
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            hint.setText(String.format(getString(R.string.change_mobile), Util.settingPhone(mobile)));
        }
        Util.Change(numberEdit);

        // Commit stays disabled whenever the code field is empty and becomes enabled as soon as
        // one character is present; length is the only check made here.
        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 1) {
                    commitBtn.setEnabled(false);
                } else {
                    commitBtn.setEnabled(true);
                }
            }
        });

    }

    /**
     * Dispatches the four bound clicks; commit and the code button route by mType, so the same
     * widgets drive both steps.
     */
    @OnClick({R.id.back_btn, R.id.commitBtn, R.id.gain_verification_btn, R.id.serviceTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.commitBtn:
                if (mType == checkMobile) {
                    checkSMSCode();
                } else {
                    modifyInfo();
                }
                break;
            case R.id.gain_verification_btn:
                if (mType == checkMobile) {
                    getSMSCode();
                } else {
                    getJGVerification();
                }
                break;
            case R.id.serviceTv:
                getUserInfo();
                break;
        }
    }

    /**
     * Switches the screen to the number-entry form: the relativeLayout and hint rows are hidden,
     * the number field is shown, the code typed for the old number is cleared (which the watcher
     * turns into a disabled commit button), and the commit label and title are replaced.
     */
    private void setChangeMobileLayout(String titleName) {
        relativeLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        numberLayout.setVisibility(View.VISIBLE);
        verificationEdit.setText("");
        commitBtn.setText(R.string.submit);
        titleText.setText(titleName);
    }

    /**
     * Sends only the typed code, with spaces removed, to verify the current number. A 200 reply
     * advances to changeMobile, stops the countdown started for the old number and rebuilds the
     * layout, while any other code toasts the server msg and leaves the step unchanged.
     */
    private void checkSMSCode() {
        Map<String, String> params = new TreeMap<>();
        String code = verificationEdit.getText().toString().replace(" ", "");
        params.put("code", code);

        DataManager.getInstance().checkSMSCode(params, new IHttpResponseListener<BasicInfo>() {

            @Override
            public void onSuccess(BasicInfo basicInfo) {
                hud.dismiss();
                if (basicInfo.code == 200) {
                    mType = changeMobile;
                    numberEdit.requestFocus();
                    gainVerification_btn.stopTime();
                    setChangeMobileLayout("更换手机号码");
                } else {
                    ToastUtil.showToast(basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Requests a code for the new number typed in numberEdit, sent with type "3"; spaces are
     * stripped first, so "1 2 3" is sent as "123". The countdown starts only on a 200 reply.
     */
    private void getJGVerification() {
        hud.show();
        Map<String, String> params = new TreeMap<String, String>();
        String mobile = numberEdit.getText().toString().replace(" ", "");
        params.put("phone", mobile);
        params.put("type", "3");

        DataManager.getInstance().getSMSCode(params, new IHttpResponseListener<BasicInfo>() {

            @Override
            public void onSuccess(BasicInfo basicInfo) {
                hud.dismiss();
                if (basicInfo.code == 200) {
                    gainVerification_btn.startTime(ChangeMobile.this, gainVerification_btn);
                    ToastUtil.showToast(getString(R.string.code_succeed));
                } else {
                    ToastUtil.showToast(basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Submits the new number as value together with its code and type "2". On 200 the server's
     * data text is toasted and the activity closes; otherwise the server msg is shown and the form
     * stays open for another try.
     */
    private void modifyInfo() {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        String mobile = numberEdit.getText().toString().replace(" ", "");
        params.put("value", mobile);
        String code = verificationEdit.getText().toString().replace(" ", "");
        params.put("code", code);
        params.put("type", "2");

        DataManager.getInstance().modifyUserInfo(params, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                hud.dismiss();

                if (basicInfo.code == 200) {
                    ToastUtil.showToast(basicInfo.data);
                    finish();
                } else {
                    ToastUtil.showToast(basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });

    }

    /**
     * Asks the server to send a code to the number already on record, so no params are built;
     * success starts the countdown the same way getJGVerification does.
     */
    private void getSMSCode() {

        DataManager.getInstance().sendSms(new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                hud.dismiss();
                if (basicInfo.code == 200) {
                    gainVerification_btn.startTime(ChangeMobile.this, gainVerification_btn);
                    ToastUtil.showToast(getString(R.string.code_succeed));
                } else {
                    ToastUtil.showToast(basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Requests the profile fields named in one comma-separated string. The support session is
     * opened only when Unicorn.isServiceAvailable() is true; otherwise a successful reply just
     * dismisses the hud.
     */
    private void getUserInfo() {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        String field = "vip,id,jg_username,mobile,email,realname,qq,jg_tjrname,jifenbao,money,haoyou,valid_members,lastlogintime,regtime";
        params.put("field", field);

        DataManager.getInstance().getUserInfo(params, new IHttpResponseListener<UsersInfo>() {
            @Override
            public void onSuccess(UsersInfo user) {
                hud.dismiss();

                if (Unicorn.isServiceAvailable()) {
                    Serve.sponsor(ChangeMobile.this, user);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * The null check covers teardown when binding never assigned the button; the button is
     * released before the superclass destroy runs.
     */
    @Override
    public void onDestroy() {
        if (gainVerification_btn != null)
            gainVerification_btn.onDestroy();
        super.onDestroy();
    }


    public NBSTraceUnit _nbs_trace;

    /**
     * Each override reports its event to the tracing agent before calling super; onRestart wraps
     * super between begin and end calls so the restart is timed.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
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
