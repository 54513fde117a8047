/*
 * Shows a search screen with a text box and a three-tab strip that selects a platform code, mForm,
 * of 100, 500 or 400. onCreate reads the "form" and "SEEK" extras, fills the box, selects the
 * matching tab, and adds a SeekFragmentInner that gets the same code in its arguments. The search
 * button, the Enter key and the fragment's listener all call startSeek, which saves history
 * through the fragment, opens SeekCommodityResultActivity and closes this screen. Tab clicks go
 * through switchForm, which keeps the hint, mForm and the fragment's form in step.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.SeekFragmentInner;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * func:搜索页面
 */
@Deprecated
@NBSInstrumented
public class SeekActivity2 extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Passed to the fragment under the "TAG" argument key and never changed in this class.
     */
    private int TAG = 1;

    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.back_btn)
    ImageView mIvBackBtn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;

    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    /**
     * Created in onCreate after initView and initTab; startSeek and switchForm call into it, so
     * they rely on onCreate having finished.
     */
    private SeekFragmentInner mSeekFragment;
    /**
     * Index of the selected tab: 0, 1 or 2, matching mForm 100, 500 or any other value.
     */
    private int mCurrentIndex;
    /**
     * Built when the class is first loaded, so MainApplication.sInstance must already be set by
     * then; the array order gives the tab indexes 0, 1 and 2 that initTab and switchForm map to
     * form codes.
     */
    private static final String[] TITLES = {
            MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.pdd),
            MainApplication.sInstance.getString(R.string.JD),
    };
    private List<String> mTitle = Arrays.asList(TITLES);
    /**
     * Platform code that drives the hint, the selected tab and the search route; it stays 100 when
     * no "form" extra is given.
     */
    private int mForm = 100;
    private String mSeek;

    /**
     * Entry point for callers: form becomes mForm (onCreate treats 200 as 100), and seek pre-fills
     * the search box.
     */
    public static void actionStart(Context context, int form, String seek) {
        Intent intent = new Intent(context, SeekActivity2.class);
        intent.putExtra("form", form);
        intent.putExtra("SEEK", seek);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any setup and ends with exitMethod as the last step of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_activity2);
        // Binding has to come before initView and initTab, because both use the bound views.
        ButterKnife.bind(this);
        ViewUtil.getFakeStateBar(mLlTitle);
        ViewUtil.setStatusBarTextColor(this, true);

        Intent intent = getIntent();
        mForm = intent.getIntExtra("form", 100);

        //form为200时按100处理
        if (mForm == 200) {
            mForm = 100;
        }

        // May be null; initView fills the box only when this is non-empty.
        mSeek = intent.getStringExtra("SEEK");
        // initView and initTab read mForm, so they run after the 200 case is folded into 100;
        // neither touches mSeekFragment, which does not exist yet.
        initView();
        initTab();
        mSeekFragment = new SeekFragmentInner();
        Bundle bundle = new Bundle();
        bundle.putInt("form", mForm);
        bundle.putInt("TAG", TAG);
        mSeekFragment.setArguments(bundle);
        // Searches started inside the fragment take the same route as the button and the Enter
        // key.
        mSeekFragment.setOnSearchListener(new SeekFragmentInner.OnSearchListener() {
            @Override
            public void onSearch(String seek) {
                startSeek(seek);
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.fl, mSeekFragment).commit();
        NBSTraceEngine.exitMethod();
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
                // Trimmed, so "  shoes " is searched as "shoes"; an empty result is still passed
                // to startSeek.
                String seek = mEtSearch.getText().toString().trim();
                startSeek(seek);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private void initView() {
        mIvBackBtn.setImageResource(R.mipmap.ic_close_bold);
        mTvTitle.setVisibility(View.GONE);
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.VISIBLE);
        // The hint follows mForm: 100 gets seek_tb, 500 gets seek_pt, and any other value gets
        // seek_jd; switchForm repeats this mapping.
        if (mForm == 100) {
            mEtSearch.setHint(getString(R.string.seek_tb));
        } else if (mForm == 500) {
            mEtSearch.setHint(getString(R.string.seek_pt));
        } else {
            mEtSearch.setHint(getString(R.string.seek_jd));
        }
        //为输入框设置监听
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The ACTION_DOWN check stops one Enter press from searching twice, because the
                // key also sends ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String seek = mEtSearch.getText().toString().trim();
                    startSeek(seek);
                }
                // Returning false leaves the key event unconsumed, so the EditText still does its
                // default handling.
                return false;
            }
        });
        if (!TextUtils.isEmpty(mSeek)) {
            mEtSearch.setText(mSeek);
            // Puts the cursor after the pre-filled text.
            mEtSearch.setSelection(mEtSearch.length());
        }
    }

    //设置顶部按钮
    private void initTab() {

        CommonNavigator commonNavigator1 = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width of the strip.
        commonNavigator1.setAdjustMode(true);
        commonNavigator1.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitle.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Normal and selected colours are the same, so the size and weight change in
                // MyPagerTitleView is the only visible cue for selection.
                SimplePagerTitleView simplePagerTitleView = new MyPagerTitleView(context);
                simplePagerTitleView.setText(mTitle.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.mSignificant_text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.mSignificant_text));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping the tab that is already selected does nothing; otherwise the
                        // indicator moves and the form switches.
                        if (mCurrentIndex != index) {
                            mCurrentIndex = index;
                            // In this class the indicator moves only through these onPageSelected
                            // calls, so each selection is pushed to it here.
                            mMagicIndicator.onPageSelected(mCurrentIndex);
                            switchForm(mCurrentIndex);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is as wide as the title text and drawn in opaque black.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(0xFF000000);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator1);
        // Same mapping as the hint in initView: 100 gives tab 0, 500 gives tab 1, and anything
        // else gives tab 2; for example, form 400 selects tab 2.
        int current = 0;
        if (mForm == 100) {
            current = 0;
        } else if (mForm == 500) {
            current = 1;
        } else {
            current = 2;
        }
        mCurrentIndex = current;
        mMagicIndicator.onPageSelected(mCurrentIndex);
    }

    //轮换淘、拼、精
    private void switchForm(int index) {
        // The reverse of initTab's mapping. Tab 2 always sets 400, even if the screen was opened
        // with another code.
        switch (index) {
            case 0:
                mForm = 100;
                break;
            case 1:
                mForm = 500;
                break;
            case 2:
                mForm = 400;
                break;
        }
        if (mForm == 100) {
            mEtSearch.setHint(getString(R.string.seek_tb));
        } else if (mForm == 500) {
            mEtSearch.setHint(getString(R.string.seek_pt));
        } else {
            mEtSearch.setHint(getString(R.string.seek_jd));
        }
        // Keeps the fragment's form matched to the selected tab.
        mSeekFragment.setForm(mForm);
    }

    //选中时字体放大加粗
    public class MyPagerTitleView extends SimplePagerTitleView {
        public MyPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            // 16 when selected against 15 when deselected, which matches the starting size set in
            // getTitleView.
            setTextSize(16);
            setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTextSize(15);
            setTypeface(Typeface.DEFAULT);
        }
    }

    private void startSeek(String seek) {
        if (mForm == 100) {
            if (seek.contains("http://") || seek.contains("https://")) {
                ToastUtil.showToast(this, "请正确输入商品标题");
            } else {
                saveHistory(seek);
                SeekCommodityResultActivity.actionStart(this, mForm, seek, false);
                finishWithoutAnimation();
            }
        } else if (mForm == 400) {
            saveHistory(seek);
            SeekCommodityResultActivity.actionStart(this, mForm, seek, false);
            finishWithoutAnimation();
        } else if (mForm == 500) {
            saveHistory(seek);
            MobEventUtil.postStatics("2");//拼多多发起搜索事件
            SeekCommodityResultActivity.actionStart(this, mForm, seek, false);
            finishWithoutAnimation();
        }
    }

    private void finishWithoutAnimation() {
        finish();
        // Passing 0, 0 right after finish removes the exit animation, so the result screen appears
        // at once.
        overridePendingTransition(0, 0);
    }

    private void saveHistory(String seek) {
        // History is stored by the fragment, not by this activity.
        mSeekFragment.saveHistory(seek);
    }

    /**
     * The lifecycle overrides from here on report each callback to the NBS monitors around the
     * super call.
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
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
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
