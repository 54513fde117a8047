/*
 * Hosts a two-page password-recovery screen: a ViewPager with a mobile-number fragment at index 0
 * and a QQ fragment at index 1, and two text tabs above it. Tab taps and pager swipes both go
 * through setCurrentItem, which restyles the two tabs and moves the pager, so the highlighted tab
 * and the shown page stay in step. When a child activity returns result code 1001, this screen
 * hands the same code back to its caller and closes. The lifecycle overrides only add
 * instrumentation calls around the platform methods.
 */
package com.app.bfb.activity.fragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.adapter.FragmentAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.MoblieFindFragment;
import com.app.bfb.fragment.QQFindFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FindPassWordFragmentActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ViewPager mPageVp;
    /**
     * The order of pages here fixes the indices that onClick and setCurrentItem use: 0 is the
     * mobile fragment and 1 is the QQ fragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private TextView mobile_find, qq_find;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the whole creation falls inside the trace,
        // including layout inflation and init; exitMethod closes the trace at the end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_layout);
        init();
        NBSTraceEngine.exitMethod();
    }

    /**
     * init never calls setCurrentItem, so the tabs' starting colors and backgrounds come from the
     * layout until the first tap or swipe.
     */
    private void init() {
        mobile_find = (TextView) findViewById(R.id.mobile_find);
        qq_find = (TextView) findViewById(R.id.qq_find);
        ((TextView) this.findViewById(R.id.title_text)).setText(R.string.find_password);
        mPageVp = (ViewPager) findViewById(R.id.viewPage);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mobile_find.setOnClickListener(this);
        qq_find.setOnClickListener(this);

        MoblieFindFragment mMobile = new MoblieFindFragment();
        QQFindFragment mQQFind = new QQFindFragment();
        mFragmentList.add(mMobile);
        mFragmentList.add(mQQFind);
        mPageVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // Swipes reach the tabs only through this listener; without it a swipe would change the
        // page but leave the old tab highlighted.
        mPageVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls wrap the whole switch, so every click is reported, including
        // clicks that match no case.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.mobile_find:
                setCurrentItem(0);
                break;
            case R.id.qq_find:
                setCurrentItem(1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Any item other than 0 takes the else branch and styles the QQ tab as selected, so only 0 and
     * 1 are meaningful. The selected tab gets white text and its _1_1 or _2_2 background, and the
     * other tab gets mSignificant_text.
     */
    private void setCurrentItem(int item) {
        if (item == 0) {
            mobile_find.setTextColor(ContextCompat.getColor(this, R.color.white));
            qq_find.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
            mobile_find.setBackground(ContextCompat.getDrawable(this, R.drawable.find_password_back_1_1));
            qq_find.setBackground(ContextCompat.getDrawable(this, R.drawable.find_password_back_2_1));
        } else {
            mobile_find.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
            qq_find.setTextColor(ContextCompat.getColor(this, R.color.white));
            mobile_find.setBackground(ContextCompat.getDrawable(this, R.drawable.find_password_back_1_2));
            qq_find.setBackground(ContextCompat.getDrawable(this, R.drawable.find_password_back_2_2));
        }
        // When this is called from onPageSelected, the pager is already on this page; for tab
        // taps, this is the call that actually moves it.
        mPageVp.setCurrentItem(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result of 1001 is passed up unchanged and this screen finishes, so the activity
        // that opened it also receives 1001; any other result code leaves the screen open.
        if (resultCode == 1001) {
            setResult(1001);
            finish();
        }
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
