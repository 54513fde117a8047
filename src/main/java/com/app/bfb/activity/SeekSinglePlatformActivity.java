/*
 * Shows a search box for one platform, chosen by the int "form" extra, and hands each query to a
 * result screen. actionStart puts the extra, and onCreate reads it into mForm and builds or reuses
 * a SeekFragment. initTitle then sets the hint and the Enter-key handling. The Enter key, the
 * search button and the fragment's OnSearchListener all feed startSeek, which saves the query
 * through the fragment's history, opens SeekCommodityResultActivity and finishes this screen.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.SeekFragment;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 单平台搜索界面
 * 输入关键字后跳转到搜索结果页面，并保存搜索记录
 */
@Deprecated
@NBSInstrumented
public class SeekSinglePlatformActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    /**
     * Passed to SeekFragment under the "TAG" argument key next to "form"; nothing here changes it.
     */
    private int TAG = 2;
    private SeekFragment mFragment;
    /**
     * Read once in onCreate; 100 and 200 behave the same in both initTitle and startSeek.
     */
    private int mForm;//来自哪里

    /**
     * @param form 来源页面类型
     */
    public static void actionStart(Context context, int form) {
        Intent intent = new Intent(context, SeekSinglePlatformActivity.class);
        // The key "form" must match the one read in onCreate, which falls back to 100 when the
        // extra is absent.
        intent.putExtra("form", form);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_single_platform);
        ButterKnife.bind(this);
        mForm = getIntent().getIntExtra("form", 100);
        initTitle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a configuration change the fragment manager may already hold a SeekFragment in
        // R.id.fl; reusing it avoids adding a second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl) instanceof SeekFragment) {
            mFragment = (SeekFragment) getSupportFragmentManager().findFragmentById(R.id.fl);
        } else {
            mFragment = new SeekFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("form", mForm);
            bundle.putInt("TAG",TAG);
            mFragment.setArguments(bundle);
            transaction.add(R.id.fl, mFragment);
        }
        // The listener is set in both branches, so the fragment's searches reach startSeek
        // whichever instance is in use.
        mFragment.setOnSearchListener(new SeekFragment.OnSearchListener() {
            @Override
            public void onSearch(String string) {
                startSeek(string);
            }
        });
        // Committed in both branches; when the fragment was reused, the transaction is empty.
        transaction.commit();
        NBSTraceEngine.exitMethod();
    }

    private void initTitle() {
        mTvTitle.setVisibility(View.GONE);
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.VISIBLE);
        // Example: form 400 matches neither test and gets the seek_jd hint.
        if (mForm == 100 || mForm == 200) {
            mEtSearch.setHint(getString(R.string.seek_tb));
        } else if (mForm == 500) {
            mEtSearch.setHint(getString(R.string.seek_pt));
        } else {
            mEtSearch.setHint(getString(R.string.seek_jd));
        }

        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            // Only the ACTION_DOWN half of the Enter press starts a search, so one press runs
            // startSeek once rather than twice.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                startSeek(mEtSearch.getText().toString().trim());
            }
            // Returning false leaves the key event unconsumed, so the EditText's own handling
            // still runs.
            return false;
        });
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Clears the query each time the screen comes back to the front.
        mEtSearch.setText("");
    }

    @Override
    @OnClick({R.id.back_btn, R.id.tv_search})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_search:
                startSeek(mEtSearch.getText().toString().trim());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //保存搜索记录并跳转到搜索结果页面
    private void startSeek(String string) {
        if (mForm == 100 || mForm == 200) {
            if (string.contains("http://") || string.contains("https://")) {
                ToastUtil.showToast(this, "请正确输入商品标题");
            } else {
                saveHistory(string);
                SeekCommodityResultActivity.actionStart(SeekSinglePlatformActivity.this, mForm, string,true);
            }
        } else if (mForm == 400) {
            saveHistory(string);
            SeekCommodityResultActivity.actionStart(SeekSinglePlatformActivity.this, mForm, string,true);
        } else if (mForm == 500) {
            saveHistory(string);
            MobEventUtil.postStatics("2");
            SeekCommodityResultActivity.actionStart(SeekSinglePlatformActivity.this, mForm, string,true);
        }
        finish();
    }

    private void saveHistory(String string) {
        // Relies on mFragment, which onCreate assigns before any listener can call startSeek.
        mFragment.saveHistory(string);
    }

    /**
     * Each lifecycle override below reports its transition to the NBS agent before or around the
     * superclass call.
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
