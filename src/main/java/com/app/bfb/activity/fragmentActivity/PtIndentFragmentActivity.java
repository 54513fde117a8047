/*
 * Shows the 拼团 screen: six status tabs from TITLES, each title carrying a count, with a
 * NewPTIndentFragment page per tab. onCreate binds the views, colours the status bar and builds
 * the tab strip, then requests the counts through DataManager.getPTIndent. Only a reply with code
 * 200 fills the counts and attaches the pager adapter, so the pages exist only after that reply.
 * The adapter records each page in newListViewFragment by position, so a search term returned from
 * SeekIndentActivity can be handed to the current page.
 */
package com.app.bfb.activity.fragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.SeekIndentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.UserPtIndentInfo;
import com.app.bfb.fragment.newFragment.NewPTIndentFragment;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.view.MyIndentPagerTitleView;
import com.app.bfb.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import retrofit2.Call;

/**
 * 拼团
 */
@NBSInstrumented
public class PtIndentFragmentActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Filled by ButterKnife.bind in onCreate; it is null before that call and after unbind.
     */
    @BindView(R.id.title_text)
    TextView mTitle_text;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.page_vp)
    NoScrollViewPager mViewPager;

    private MyPagerAdapter adapter;
    private final List<String> catalogs = new ArrayList<>();
    /**
     * Pages keyed by position text, written by both getItem and instantiateItem and read by
     * onActivityResult.
     */
    private Map<String, NewPTIndentFragment> newListViewFragment = new HashMap<>();
    /**
     * Tab labels in pager order; the tab strip and the adapter both take their count from its
     * length, and getData fills the counts in the same order.
     */
    private final static String[] TITLES = {"全部", "已支付", "已成团", "确认收货", "审核成功", "审核失败"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The window is made transparent before super.onCreate, and the fake status bar, if the
        // helper finds one, is coloured after the layout is set.
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indent_fragment_activity);
        // Binding must follow setContentView so the annotated views can be found.
        ButterKnife.bind(this);
        ViewUtil.setStatusBarTextColor(this, true);
        View fakeStateBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (fakeStateBar != null) {
            // Resources.getColor(int, Theme) exists from API 23; older devices use the
            // one-argument form and get black instead of white.
            if (Build.VERSION.SDK_INT >= 23) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        init();
        // The hud stays up until one of the getData callbacks dismisses it.
        hud.show();
        getData();
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        mTitle_text.setText(R.string.ping_tuan_indent);
        initTab();
    }

    private void initTab() {
        // The navigator builds one title view per TITLES entry, and tapping a title moves the
        // pager to that index.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyIndentPagerTitleView title = new MyIndentPagerTitleView(context);
                title.setTvTitle(TITLES[index]);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mViewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Each title is at least 80 dp wide.
                title.setMinimumWidth(ScreenUtils.dip2px(80));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A 2 dp red line marks the selected title.
                linePagerIndicator.setColors(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_red));
                linePagerIndicator.setLineHeight(ScreenUtils.dip2px(2));
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager scrolling and selection.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }


    @OnClick(R.id.back_btn)
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                // back_btn is the only id handled; its listener comes from the ButterKnife
                // binding.
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onSeek(View view) {
        // Sends TAG 4 with request code 4; the answer is matched on resultCode 4 in
        // onActivityResult.
        Intent intent = new Intent(this, SeekIndentActivity.class);
        intent.putExtra("TAG", 4);
        startActivityForResult(intent, 4);
    }

    private void getData() {
        // Sent empty, so the request carries no parameters.
        TreeMap<String, String> mTreeMap = new TreeMap<>();

        DataManager.getInstance().getPTIndent(mTreeMap, new IHttpResponseListener<UserPtIndentInfo>() {
            @Override
            public void onSuccess(UserPtIndentInfo data) {
                hud.dismiss();
                // The counts arrive as strings and are parsed into the title views at indexes 0 to
                // 5 in TITLES order; a paid value of "12", for example, puts 12 on the 已支付 tab. A
                // value that is not a whole number makes Integer.parseInt throw
                // NumberFormatException.
                if (data.code == 200) {
                    CommonNavigator commonNavigator = (CommonNavigator) mMagicIndicator.getNavigator();
                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(0)).setTvNumber(Integer.parseInt(data.data.total.all));
                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(1)).setTvNumber(Integer.parseInt(data.data.total.paid));
                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(2)).setTvNumber(Integer.parseInt(data.data.total.group));
                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(3)).setTvNumber(Integer.parseInt(data.data.total.confirm_receipt));
                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(4)).setTvNumber(Integer.parseInt(data.data.total.audit_success));
                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(5)).setTvNumber(Integer.parseInt(data.data.total.audit_fail));
                    // The adapter is set only after a 200 reply; on failure or any other code the
                    // pager has no pages, and a toast shows the server's msg or the connection
                    // error.
                    adapter = new MyPagerAdapter(getSupportFragmentManager());
                    mViewPager.setAdapter(adapter);
                    mViewPager.setOffscreenPageLimit(catalogs.size());
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, data.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on resultCode, not requestCode; the current page, if already created, gets the
        // "indent" extra as its search term.
        switch (resultCode) {
            case 4:
                NewPTIndentFragment pendingFragment = newListViewFragment.get(String.valueOf(mViewPager.getCurrentItem()));
                if (pendingFragment != null) {
                    pendingFragment.setAntistop(data.getStringExtra("indent"));
                }
                break;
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

    private class MyPagerAdapter extends FragmentPagerAdapter {
        private MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(final int position) {
            NewPTIndentFragment pagerFragment = NewPTIndentFragment.newInstance(position);
            newListViewFragment.put(String.valueOf(position), pagerFragment);
            return pagerFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            newListViewFragment.put(String.valueOf(position), (NewPTIndentFragment) item);
            return item;
        }
    }
}
