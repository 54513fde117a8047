/*
 * Shows the registration screen by placing a FreeRegisterFragment in the fl frame and giving it
 * the label string the caller put in the launch intent. The entry point is startActionForResult,
 * which stores the label under LABEL and starts this activity with request code 1001. Butter Knife
 * binds the back button, the title and the frame, and the back button simply finishes the
 * activity. The lifecycle overrides add instrumentation around the platform methods.
 */
package com.app.bfb.activity.fragmentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.FreeRegisterFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class FreeRegisterActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.fl)
    FrameLayout fl;
    /**
     * This is the intent extra key for the label; the fragment's argument bundle uses the same
     * text, written out as the literal "label" in onCreate.
     */
    private static final String LABEL ="label";
    //第三方跟注册
    public static final String LABEL_THIRD_PARTY="1";
    //手机号注册
    public static final String LABEL_MOBILE="2";
    /**
     * 跳转到注册页面
     * @param activity
     * @param label
     */
    public static void startActionForResult(Activity activity, String label) {
        Intent intent = new Intent(activity, FreeRegisterActivity.class);
        intent.putExtra(LABEL, label);
        // The launching activity receives the outcome in its onActivityResult with request code
        // 1001.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_register);
        // This must run after setContentView so that the bound views exist; titleText is null
        // until then.
        ButterKnife.bind(this);
        titleText.setText(getString(R.string.free_register));
        // The label is null when the activity was started without the extra, and that null is
        // passed to the fragment unchanged.
        String label = getIntent().getStringExtra(LABEL);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        FreeRegisterFragment freeRegisterFragment = new FreeRegisterFragment();
        Bundle bundle=new Bundle();
        bundle.putString("label",label);
        freeRegisterFragment.setArguments(bundle);
        // When the activity is recreated, the fragment manager restores the earlier fragment with
        // its saved arguments. Adding another one would put a second copy in fl, so in that case
        // the fragment built above is dropped and the transaction that was begun is never
        // committed.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl, freeRegisterFragment).commit();
        }
        NBSTraceEngine.exitMethod();
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {

        // No setResult is called before finishing, so the caller gets the default canceled result
        // code.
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
