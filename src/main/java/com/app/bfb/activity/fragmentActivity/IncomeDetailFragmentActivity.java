/*
 * Shows the income detail screen: a header with an amount passed in by the caller, a five-tab
 * indicator above a pager of five NewIncomeDetail pages, and a year-month picker. startAction
 * carries the amount and the starting tab index in the intent. onCreate makes the window
 * transparent and colors the fake status bar, then init fills the header and builds the tabs and
 * the pager. The titles in TITLES and the pages in fragmentList line up by index, and the pager
 * adapter keeps fragmentList pointing at the live fragments, so a month picked in the picker
 * reaches every page through setDate.
 */
package com.app.bfb.activity.fragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.newFragment.NewIncomeDetail;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.view.NoScrollViewPager;
import com.app.bfb.view.date.DatePicker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 收益明细
 */
@NBSInstrumented
public class IncomeDetailFragmentActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.date)
    ImageButton date;
    @BindView(R.id.accumulative_income)
    TextView accumulativeIncome;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.page_vp)
    NoScrollViewPager pager;
    /**
     * Holds one page per tab at indices 0 to 4; the adapter overwrites each entry with the
     * fragment it actually shows.
     */
    private List<NewIncomeDetail> fragmentList = new ArrayList<>();


    /**
     * This array is built once, when the class loads, so MainApplication.sInstance must already be
     * set by then; its five entries must match the five pages added in init.
     */
    private static final String[] TITLES = new String[]{MainApplication.sInstance.getString(R.string.accumulative_income),
            MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.store),
            MainApplication.sInstance.getString(R.string.ping_tuan),
            MainApplication.sInstance.getString(R.string.other)};
    private int mInitPosition;

    /**
     * @param mContext
     * @param mAllMoney 可用结算数目
     * @param mPosition 显示在搜个界面
     */
    public static void startAction(Context mContext, String mAllMoney, int mPosition) {
        // The keys "allMoney" and "setCurrentItem" are read back in init; mPosition is meant to be
        // a page index from 0 to 4.
        Intent mIntent = new Intent(mContext, IncomeDetailFragmentActivity.class);
        mIntent.putExtra("allMoney", mAllMoney);
        mIntent.putExtra("setCurrentItem", mPosition);
        mContext.startActivity(mIntent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // This runs before super.onCreate, ahead of any content being set on the window.
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_detail);
        ButterKnife.bind(this);
        ViewUtil.setStatusBarTextColor(this, true);
        View fakeStateBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        // getFakeStateBar can return null, and then no color is set. On API 23 and up the
        // theme-aware getColor overload paints the bar white; below that the bar is painted black.
        if (fakeStateBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        init();
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        titleText.setText(R.string.income_detail);
        date.setVisibility(View.VISIBLE);
        Intent mIntent = getIntent();
        String mAllMoney = mIntent.getStringExtra("allMoney");
        // Falls back to the first tab when the extra is missing.
        mInitPosition = mIntent.getIntExtra("setCurrentItem", 0);
        // Rmb is a format string that takes the amount. The first character of the result is drawn
        // at 14dp, because AbsoluteSizeSpan is given dip true; the rest uses the view's own text
        // size.
        SpannableString spannableStr = new SpannableString(String.format(getString(R.string.Rmb), mAllMoney));
        spannableStr.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accumulativeIncome.setText(spannableStr);

        // initTab binds the indicator to pager, which Butter Knife has already set, so it can run
        // before the pager has an adapter.
        initTab();
        // Each argument from 0 to 4 matches the tab at the same index in TITLES.
        fragmentList.add(NewIncomeDetail.newInstance(0));
        fragmentList.add(NewIncomeDetail.newInstance(1));
        fragmentList.add(NewIncomeDetail.newInstance(2));
        fragmentList.add(NewIncomeDetail.newInstance(3));
        fragmentList.add(NewIncomeDetail.newInstance(4));
        // This finds the same page_vp view that Butter Knife already bound to pager.
        pager = (NoScrollViewPager) findViewById(R.id.page_vp);
        IncomeDetailPagerAdapter adapter = new IncomeDetailPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Setting the limit to the page count keeps all five pages attached, so switching tabs
        // destroys none of them and each one can receive setDate.
        pager.setOffscreenPageLimit(fragmentList.size());
        // ViewPager clamps an index outside 0 to 4 to the nearest page.
        pager.setCurrentItem(mInitPosition);

    }

    // 导航
    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width, and since every weight is 1, each
        // tab gets an equal share.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A selected title turns bold and goes back to normal weight when deselected, on
                // top of the color change the base view makes.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        setTypeface(Typeface.DEFAULT);
                    }
                };
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setText(TITLES[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.mSignificant_text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.mSignificant_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping a title moves the pager, and the indicator follows through the
                        // ViewPagerHelper binding below.
                        pager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_red));
                indicator.setLineHeight(ScreenUtils.dip2px(2f));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // From here on, pager scrolls and page changes drive the indicator line and which title is
        // selected.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    @OnClick({R.id.back_btn})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only back_btn is routed here, so any other id falls through and nothing happens.
        switch (view.getId()) {

            case R.id.back_btn:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * FragmentStatePagerAdapter can destroy and recreate pages. instantiateItem writes back
     * whatever fragment it produces, including one the fragment manager restored, so fragmentList
     * names the fragment that is on screen.
     */
    private class IncomeDetailPagerAdapter extends FragmentStatePagerAdapter {
        public IncomeDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NewIncomeDetail fragment = (NewIncomeDetail) super.instantiateItem(container, position);
            // Without this write-back, after a restore fragmentList would still hold the
            // unattached instances from init, and setDate would go to fragments that are not
            // shown.
            fragmentList.set(position, fragment);
            return fragment;
        }

    }

    /**
     * Opens a year-month picker anchored to the bottom and filling the width. Its range runs from
     * 2016 to the current month, and it starts on the current month.
     */
    public void onYearMonthPicker(View view) {
        final DatePicker picker = new DatePicker(this, 1);
        picker.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        picker.setTextColor(getResources().getColor(R.color.mSignificant_text), getResources().getColor(R.color.mUnimportant_text));
        picker.setTextSize(16);
        picker.setDividerColor(getResources().getColor(R.color.mElse_segmentation));
        // The formatter gives the current year and month as four digits, a dash and two digits.
        // month takes the text before the dash and day the text after it, so a part such as "03"
        // parses to 3.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        String format = formatter.format(new Date());
        picker.setRangeStart(2016, 1, 1);
        String month=format.substring(0, format.indexOf("-"));
        String day=format.substring(format.indexOf("-")+1);
        // The range ends at the current year and month, and the wheels start there too.
        picker.setRangeEnd(Integer.parseInt(month), Integer.parseInt(day));
        picker.setSelectedItem(Integer.parseInt(month), Integer.parseInt(day));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {

            @Override
            public void onDatePicked(String year, String month) {//某日期被选中后执行此操作
                Util.LogUtil.i(year + "-" + month);
                // Every page gets the first day of the chosen month, written as year-month-01.
                for(int i=0;i<fragmentList.size();i++){
                    fragmentList.get(i).setDate(year+"-"+month+"-01");
                }
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {//某日期被滑动后执行此操作

            @Override
            public void onYearWheeled(int index, String year) {
                // The title shows the wheeled year with the month that is still selected, and the
                // month handler below does the reverse, so the title follows the wheels before the
                // choice is confirmed.
                picker.setTitleText(year + "-" + picker.getSelectedMonth());

            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month);
            }

            @Override
            public void onDayWheeled(int index, String day) {
            }
        });
        picker.setTopHeight(44);

        picker.setCancelTextColor(getResources().getColor(R.color.mUnimportant_text));
        picker.setCancelTextSize(16);
        picker.setSubmitTextColor(getResources().getColor(R.color.mSignificant_red));
        picker.setSubmitTextSize(16);
        picker.setTopLineColor(getResources().getColor(R.color.mElse_segmentation));
        picker.setTopLineHeight(ScreenUtils.dip2px(1));

        picker.show();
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
