/*
 * Shows a category-tabbed product list whose data source is chosen by an integer form passed
 * through actionStart. onCreate styles the status bar and tab strip, reads the form, and calls
 * getData to request the first page of goods. On a 200 response the result is kept in
 * commodityInfo, and a pager adapter builds one NewJqAndPqFragment per nav entry, with the tab
 * strip attached to the pager. Any failure hides the pager and tab area and shows the no-data
 * view. commodityInfo is shared by the adapter and the category-switch popup; both read its nav
 * list, so both need a successful response first.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.SwitchClassificationPopupWindow;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.fragment.newFragment.NewJqAndPqFragment;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.view.NoScrollViewPager;
import com.app.bfb.view.newFragment.CategoryTabStrip;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class JqAndPqActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Puts form in the extras. getCidValue maps 500 and 600 to pdd, 200 to jiu and 400 to jd; any
     * other value falls back to quan.
     */
    public static void actionStart(Context context, int form) {
        Intent intent = new Intent(context, JqAndPqActivity.class);
        intent.putExtra("form", form);
        context.startActivity(intent);
    }

    /**
     * Form read from the intent, 100 if the extra is absent, which maps to the quan category.
     */
    private int mForm;
    /**
     * True when Util.getAPNType returns 1; passed unchanged to each fragment.
     */
    private boolean mesh;
    @BindView(R.id.category_strip)
    CategoryTabStrip categoryStrip;
    @BindView(R.id.page_vp)
    NoScrollViewPager pageVp;
    private CommodityInfo2 commodityInfo;
    private MyPagerAdapter adapter;
    /**
     * Fragments keyed by their position as a string; getItem overwrites the entry if the pager
     * asks for the same position again.
     */
    private Map<String, NewJqAndPqFragment> newFragmentHashMap = new HashMap<>();
    /**
     * Created on the first switch_img tap that finds data and reused afterwards, so its titles
     * come from the nav list present at that moment.
     */
    private SwitchClassificationPopupWindow mSwitchClassificationPopupWindow;
    private View title;
    @BindView(R.id.category_layout)
    RelativeLayout categoryLayout;
    @BindView(R.id.seek)
    TextView seek;
    private View mNoData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        //设置透明状态栏
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jq_and_pq);
        ButterKnife.bind(this);
        // The fake status bar may be absent, hence the null check. API 23 and later set it white
        // through the theme-aware getColor overload; older versions set it black through the
        // single-argument call.
        View fakeStateBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (fakeStateBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        ViewUtil.setStatusBarTextColor(this, true);
        categoryStrip.setSelectTextColour(ContextCompat.getColor(this, R.color.mSignificant_red));
        categoryStrip.setNormalTextColour(ContextCompat.getColor(this, R.color.mSignificant_text));
        categoryStrip.setShowIndicator(true);
        categoryStrip.setSmoothScrollWhenClickTab(false);
        categoryStrip.setSelectBold(true);
        categoryStrip.setIndicator(R.drawable.tab_indicator_red);
        // 设置指示器的大小
        categoryStrip.setIndicatorSize(2);
        // The strip takes a pixel size, here converted from 14sp for the device density.
        categoryStrip.setTextSize(ScreenUtils.sp2px(this, 14));
        title = findViewById(R.id.title);
        mNoData = findViewById(R.id.no_data);
        mesh = Util.getAPNType(this) == 1;
        mForm = getIntent().getIntExtra("form", 100);
        // getData is called only from onCreate, so the request runs once per activity creation;
        // resuming does not fetch again.
        getData();
        NBSTraceEngine.exitMethod();
    }

    @OnClick({R.id.backBtn, R.id.seek, R.id.switch_img})
    public void onViewClicked(View view) {
        // All three views reach this handler through the binding and are told apart by id.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.seek:
                // Form 600 is sent to search as 500; both map to the pdd category here, and other
                // forms pass through unchanged.
                SeekActivity.actionStart(this, mForm == 600 ? 500 : mForm, "");
                break;
            case R.id.switch_img:
                // Before a successful response there is no nav list, so the tap is ignored.
                if (commodityInfo == null) {
                    break;
                }
                if (mSwitchClassificationPopupWindow == null) {
                    // Titles are copied from nav in order, so popup index i matches pager page i
                    // and onCheck can pass position straight to setCurrentItem.
                    String[] strings = new String[commodityInfo.data.nav.size()];
                    for (int i = 0; i < commodityInfo.data.nav.size(); i++) {
                        strings[i] = commodityInfo.data.nav.get(i).title;
                    }
                    // Popup height is the screen height minus the title bar's bottom edge, e.g.
                    // 1920 − 200 = 1720 px, the space below the title.
                    mSwitchClassificationPopupWindow = new SwitchClassificationPopupWindow(this, strings, ScreenUtils.getScreenHeight(this) - title.getBottom()
                            , new SwitchClassificationPopupWindow.OnCheckListener() {
                        @Override
                        public void onCheck(int position) {
                            pageVp.setCurrentItem(position);
                        }
                    });
                }
                // Anchored under the title with no offset, and given the pager's current index.
                mSwitchClassificationPopupWindow.showAsDropDown(pageVp.getCurrentItem(), title, 0, 0);
                break;
        }
    }

    /**
     * 获取九块九  9块9  拼多多
     * category  quan 领券 jiu  9块9  jd 京东 pdd 拼多多
     * page
     * limit
     * orderby
     * sortby
     */
    private void getData() {
        // The progress HUD is dismissed in both the success and the failure callback.
        hud.show();
        // TreeMap keeps the parameters sorted by key: category, limit, orderby, page, sortby.
        Map<String, String> map = new TreeMap<>();
        // This screen requests only page 1 with a limit of 10.
        map.put("page", "1");
        map.put("limit", "10");
        map.put("category", getCidValue(mForm));
        map.put("orderby", "sort");
        map.put("sortby", "desc");
        DataManager.getInstance().getGoods(map, new IHttpResponseListener<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 response) {
                hud.dismiss();
                // Only code 200 counts as success; any other code shows the server's msg and the
                // empty state.
                if (response.code == 200) {
                    commodityInfo = response;
                    // The adapter reads commodityInfo for its count, so it is built only after the
                    // field is set. setViewPager comes after setAdapter so the strip gets a pager
                    // that already has an adapter.
                    adapter = new MyPagerAdapter(getSupportFragmentManager());
                    pageVp.setAdapter(adapter);
                    categoryStrip.setViewPager(pageVp);
                } else {
                    noData();
                    ToastUtil.showToast(response.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable error) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
                noData();
            }
        });
    }

    /**
     * Nothing in this class makes the pager or tab area visible again once this runs.
     */
    private void noData() {
        mNoData.setVisibility(View.VISIBLE);
        pageVp.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.GONE);
    }

    /**
     * Example: form 600 falls through to the 500 case and yields pdd, while the default form 100
     * matches no case and reaches the final return, yielding quan.
     */
    private String getCidValue(int form) {
        switch (form) {
            case 600:
            case 500:
                return "pdd";
            case 200:
                return "jiu";
            case 400:
                return "jd";
        }
        return "quan";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the NBS agent before calling super; onRestart also
        // reports the end after super returns.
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Pages mirror commodityInfo.data.nav one to one. commodityInfo must be non-null whenever
     * these methods run, which holds because the adapter is created only on success.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return commodityInfo.data.nav.get(position).title;
        }

        @Override
        public int getCount() {
            return commodityInfo.data.nav.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its index together with the whole nav list, the form and the
            // network flag.
            NewJqAndPqFragment newJqAndPqFragment = NewJqAndPqFragment.newInstance(position, commodityInfo.data.nav, mForm, mesh);
            newFragmentHashMap.put(String.valueOf(position), newJqAndPqFragment);
            return newJqAndPqFragment;
        }
    }
}
