/*
 * Confirms a withdrawal. The caller passes the real name, the account and four amounts in the
 * intent; init shows the name and account and uses the amounts to decide whether both may still be
 * edited. Tapping either row opens ChangeActivity and sets isAlter, after which each onResume
 * fetches the two values from the server and refreshes the text views. The extract button posts a
 * withdrawal request and closes the screen when the server answers code 200. Both requests show
 * hud first and dismiss it in each of their callbacks.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.ExtractInfo;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class WithdrawDeposit extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private TextView real_name;
    private TextView alipay;
    /**
     * Boxed flag that stays false until a row is tapped and is never reset, so every later resume
     * refetches.
     */
    private Boolean isAlter = false;
    private String realname;
    private String userAlipay;
    /**
     * The four amounts default to 1 when the intent lacks them, and initView counts that as
     * non-zero.
     */
    private double jifenbao_in;
    private double money_in;
    private double yitixian;
    private double tbyitixian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_deposit);
        init();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Must run after init has read the four amounts. compareTo ignores scale, so 0.0 equals ZERO.
     * Example: all four at 0.0 make both arrows VISIBLE, while a money_in of 0.01, or any missing
     * extra defaulting to 1, makes both GONE.
     */
    private void initView() {
        ImageButton imageButton=(ImageButton) findViewById(R.id.real_name_right);
        ImageButton tbImgRight=(ImageButton) findViewById(R.id.alipay_right);
        // The edit arrows are only shown while no amount has been withdrawn yet
        if (new BigDecimal(tbyitixian).compareTo(BigDecimal.ZERO)==0&&new BigDecimal(jifenbao_in).compareTo(BigDecimal.ZERO)==0&&new BigDecimal(yitixian).compareTo(BigDecimal.ZERO)==0&&new BigDecimal(money_in).compareTo(BigDecimal.ZERO)==0){
            tbImgRight.setVisibility(View.VISIBLE);
            imageButton.setVisibility(View.VISIBLE);
        }else{
            tbImgRight.setVisibility(View.GONE);
            imageButton.setVisibility(View.GONE);
        }
    }

    private void init() {
        initParameter(true, getString(R.string.affirm_extract), false, false);

        Intent intent = getIntent();

        // A missing string extra leaves realname or userAlipay null, and setText then shows an
        // empty view.
        userAlipay = intent.getStringExtra("alipay");
        realname = intent.getStringExtra("realname");

        jifenbao_in = intent.getDoubleExtra("jifenbao_in", 1);
        money_in    = intent.getDoubleExtra("money_in", 1);
        yitixian    = intent.getDoubleExtra("yitixian", 1);
        tbyitixian  = intent.getDoubleExtra("tbyitixian", 1);

        real_name = (TextView) findViewById(R.id.real_name);
        alipay = (TextView) findViewById(R.id.alipay);

        Button extract = (Button) findViewById(R.id.extract);
        findViewById(R.id.real_name_layout).setOnClickListener(this);
        findViewById(R.id.alipay_layout).setOnClickListener(this);

        real_name.setText(realname);
        alipay.setText(userAlipay);

        extract.setOnClickListener(this);

        initView();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The first resume after onCreate skips the refetch because isAlter starts false. The
        // refetch happens on returning from ChangeActivity.
        if (isAlter) getData();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        int id = v.getId();
        if (id == R.id.extract) {
            tiXian();
        } else if (id == R.id.real_name_layout) {
            // 改过之后回到本页时（onResume）重新读取姓名和账号
            isAlter = true;
            ChangeActivity.startActivity(this, ChangeActivity.TAG_REAL_NAME);
        } else if (id == R.id.alipay_layout) {
            isAlter = true;
            ChangeActivity.startActivity(this, ChangeActivity.TAG_ALIPAY);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void tiXian() {
        hud.show();

        // The TreeMap keeps the parameter keys in sorted order, and both values are constants
        // here.
        Map<String,String> parameter = new TreeMap<>();
        parameter.put("type" , "1");
        parameter.put("value" , "200");

        DataManager.getInstance().postWithdraw(parameter , new IHttpResponseListener<ExtractInfo>() {
            @Override
            public void onSuccess(ExtractInfo result) {
                hud.dismiss();
                // Only code 200 finishes the activity. Any other code shows the server's msg and
                // leaves the screen open so the user can tap again.
                if(result.code ==200){
                    ToastUtil.showToast(WithdrawDeposit.this , "提取成功");
                    finish();
                }else {
                    ToastUtil.showToast(WithdrawDeposit.this , result.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                // A network failure shows a generic connection-error string through the
                // application context instead of a server message.
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }

        });
    }

    private void getData(){
        hud.show();
        Map<String, String> parameter = new TreeMap<>();
        // Asks only for the two fields this screen displays.
        parameter.put("field","realname,alipay");
        DataManager.getInstance().getUserInfo(parameter, new IHttpResponseListener<UsersInfo>() {
            @Override
            public void onSuccess(UsersInfo result) {
                hud.dismiss();


                if (result.code == 200){
                    // Only the text views change, and the realname and userAlipay fields keep
                    // their intent values.
                    real_name.setText(result.data.realname);
                    alipay.setText(result.data.alipay);
                }else{
                    ToastUtil.showToast(MainApplication.sInstance, result.msg);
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
     * This and the following lifecycle overrides only wrap super with instrumentation calls.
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
