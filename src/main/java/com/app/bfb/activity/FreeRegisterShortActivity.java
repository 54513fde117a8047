/*
 * Hosts FreeRegisterShortFragment in the frame fl and passes it the sign-up data that the
 * launching screen supplied. The two starters cover the two entry paths. The third-party path
 * (label "1") sends openId, unionid, TAG, name and image along with mobile and code. The mobile
 * path (label "2") sends only mobile, code and label. onCreate reads label first, copies the
 * third-party extras only for label "1", reads mobile and code in both cases, and packs all eight
 * values into the fragment's arguments. The back button just finishes the screen.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.FreeRegisterShortFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 填写手机号码
 */

@NBSInstrumented
public class FreeRegisterShortActivity extends BaseActivity {

    /**
     * Trace handle kept by the tracing agent.
     */
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.fl)
    FrameLayout fl;
    /**
     * Values of the "label" extra that choose which extras onCreate reads.
     */
    public static final String LABEL_THIRD_PARTY = "1";
    public static final String LABEL_MOBILE = "2";
    /**
     * These start as "", so on the mobile path the fragment receives "" for the third-party keys
     * instead of null.
     */
    private String openID = "";
    private String unionid = "";
    private String tag = "";
    private String name = "";
    private String mobile = "";
    private String image = "";
    private String label = "";
    private String code = "";

    /**
     * 微信、QQ方式跳转
     *
     * @param activity
     * @param openId
     * @param unionid
     * @param TAG
     * @param name
     * @param mobile
     * @param code
     * @param image
     * @param label
     */
    public static void startActionForResult(Activity activity, String openId, String unionid, String TAG, String name, String mobile, String code, String image, String label) {
        Intent intent = new Intent(activity, FreeRegisterShortActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("unionid", unionid);
        intent.putExtra("TAG", TAG);
        intent.putExtra("name", name);
        intent.putExtra("mobile", mobile);
        intent.putExtra("image", image);
        intent.putExtra("code", code);
        intent.putExtra("label", label);
        // Request code 1001 is shared by both starters.
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * 手机方式跳转
     *
     * @param activity
     * @param mobile
     * @param code
     * @param label
     */
    public static void startActionForResult(Activity activity, String mobile, String code, String label) {
        Intent intent = new Intent(activity, FreeRegisterShortActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("code", code);
        intent.putExtra("label", label);
        // Passes no third-party extras, so the label given here should be LABEL_MOBILE.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_register_short);
        ButterKnife.bind(this);
        titleText.setText(getString(R.string.free_register));

        Intent it = getIntent();
        label = it.getStringExtra("label");
        // Calling equals on label means every launch must supply a non-null label. Any value other
        // than "1" takes the mobile path.
        if (label.equals(LABEL_THIRD_PARTY)) {
            openID = it.getStringExtra("openId");
            unionid = it.getStringExtra("unionid");
            tag = it.getStringExtra("TAG");
            name = it.getStringExtra("name");
            image = it.getStringExtra("image");
        }

        // Read on both paths; if the extra is missing, the field becomes null instead of keeping
        // its "" default.
        mobile = it.getStringExtra("mobile");
        code = it.getStringExtra("code");


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FreeRegisterShortFragment fragment = new FreeRegisterShortFragment();
        Bundle bundle = new Bundle();
        bundle.putString("openId", openID);
        bundle.putString("unionid", unionid);
        bundle.putString("TAG", tag);
        bundle.putString("name", name);
        bundle.putString("mobile", mobile);
        bundle.putString("image", image);
        bundle.putString("label", label);
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        // When the activity is recreated, the fragment manager restores the fragment it added
        // earlier. Adding another here would stack a second copy, so on recreation the new
        // fragment and its bundle go unused.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl, fragment).commit();
        }

        NBSTraceEngine.exitMethod();
    }

    /**
     * Wired to back_btn through FreeRegisterShortActivity_ViewBinding, which routes clicks here
     * through a debouncing listener.
     */
    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }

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
