/*
 * Shows a store order list as four status tabs over a view pager, plus a title popup for picking a
 * team. onCreate builds the tabs and fetches with mall "-1". The first successful response creates
 * the pager adapter and fills the tab counts. Picking a team in the popup stores its position in
 * index, refetches with that team's cid and passes the cid to every cached page fragment. The
 * adapter is created only after storeIndentInfo has been set, because getItem reads it. The
 * adapter caches fragments in newListViewFragment under their position as a string, and
 * onActivityResult uses that cache to give the current page the search text returned by
 * SeekIndentActivity.
 */
package com.app.bfb.activity.fragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.SeekIndentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.StoreIndentInfo;
import com.app.bfb.fragment.newFragment.NewStoreIndentFragment;
import com.app.bfb.popup.TopMiddlePopup;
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

import java.util.HashMap;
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

@NBSInstrumented
public class StoreIndentFragmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels in pager order; setMyPageAdapterTitle writes the all, wait, finish and invalid
     * counts to positions 0 to 3 in this same order.
     */
    private static final String[] TITLES = new String[]{"全部", "待返利", "已返利", "无效"};
    public NBSTraceUnit _nbs_trace;
    /**
     * Keyed by String.valueOf(position), so the keys are "0" to "3"; the adapter fills it and it
     * is read by onActivityResult and the team-change branch of getData.
     */
    private Map<String, NewStoreIndentFragment> newListViewFragment = new HashMap<>();

    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;

    @BindView(R.id.page_vp)
    NoScrollViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_indent_fragment);
        ButterKnife.bind(this);
        ViewUtil.setStatusBarTextColor(this, true);
        View view = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        // On API 23 and later the bar is painted white through getColor(int, Theme), which exists
        // only from API 23; older versions get black through the one-argument overload.
        if (view != null) {
            if (Build.VERSION.SDK_INT >= 23)
                view.setBackgroundColor(getResources().getColor(R.color.white, null));
            else view.setBackgroundColor(getResources().getColor(R.color.black));
        }
        init();
        // The progress dialog is dismissed in both callbacks of getData.
        hud.show();
        // Null means no team is chosen, so getData sends mall "-1" and takes the branch that
        // creates the pager adapter.
        getData(null);
        NBSTraceEngine.exitMethod();
    }

    @BindView(R.id.title_text)
    CheckBox title;
    private void init() {
        initTab();
    }

    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // In adjust mode the navigator spreads the four titles evenly across its width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyIndentPagerTitleView simplePagerTitleView = new MyIndentPagerTitleView(context);
                String title = TITLES[index];
                simplePagerTitleView.setTvTitle(title);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping a title pages the pager; the bind on the indicator keeps it in
                        // step when the pager moves.
                        mViewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_red));
                indicator.setLineHeight(ScreenUtils.dip2px(2));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Binding here lets the indicator follow swipes as well as taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, and 2 is the code that onSeek also uses as its request code;
        // the "indent" extra goes to the fragment of the page shown now.
        if (resultCode == 2) {
            NewStoreIndentFragment f = newListViewFragment.get(String.valueOf(mViewPager.getCurrentItem()));
            if (f != null) {
                f.setAntistop(data.getStringExtra("indent"));
            }
        }
    }

    @Override
    @OnClick({R.id.back_btn, R.id.title_text})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.title_text:
                // Index 2 is the right-hand drawable, which getData sets only when the response
                // has more than two teams, so with two or fewer the title does nothing.
                if (title.getCompoundDrawables()[2] != null) {
                    if (storeIndentInfo != null && storeIndentInfo.code == 200) {
                        // The popup is built once, with the team list from the response held at
                        // that moment; later fetches replace storeIndentInfo but not this list.
                        if (topMiddlePopup == null) {
                            topMiddlePopup = new TopMiddlePopup(this, onItemClickListener, storeIndentInfo.data.mallteam);
                        }

                        topMiddlePopup.show(title, title.getWidth());
                    }
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private TopMiddlePopup topMiddlePopup;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // index is read both by the success callback and by the adapter's getItem, so it must
            // be set before getData runs.
            index = position;
            hud.show();
            getData(storeIndentInfo.data.mallteam.get(index).cid);
            title.setText(storeIndentInfo.data.mallteam.get(index).title);
            topMiddlePopup.dismiss();
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Opens the search screen with TAG 2 and request code 2; the result comes back through
     * onActivityResult.
     */
    public void onSeek(View view) {
        Intent intent = new Intent(this, SeekIndentActivity.class);
        intent.putExtra("TAG", 2);
        startActivityForResult(intent, 2);
    }

    private StoreIndentInfo storeIndentInfo;
    private int index = 0;

    /**
     * status is sent as the "mall" parameter, not as "status", which is always "-1". Null means
     * the first load and any other value means a team was picked.
     */
    private void getData(final String status) {
        Map<String, String> map = new TreeMap<>();
        map.put("page", "1");
        map.put("pageSize", "10");
        map.put("status", "-1");
        map.put("mall", status == null ? "-1" : status);
        map.put("order", "");

        DataManager.getInstance().getStoreIndent(map, new IHttpResponseListener<StoreIndentInfo>() {

            @Override
            public void onSuccess(StoreIndentInfo bfbInfo) {
                hud.dismiss();
                // Saved even when code is not 200, so the popup check in onClick then fails until
                // a good response arrives.
                storeIndentInfo = bfbInfo;
                if (bfbInfo.code == 200) {
                    // Only the first load builds the adapter. On later loads the adapter already
                    // exists, and the pages are updated with the new cid instead.
                    if (status == null) {
                        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                        mViewPager.setAdapter(mAdapter);
                        // A limit of 4 keeps every page alive, so each fragment stays in
                        // newListViewFragment and can receive a new cid.
                        mViewPager.setOffscreenPageLimit(TITLES.length);
                        if (bfbInfo.data.mallteam.size() > 2) {
                            Drawable drawable = ContextCompat.getDrawable(StoreIndentFragmentActivity.this, R.drawable.bottom_top_btn);
                            // setCompoundDrawables draws with the drawable's own bounds, so they
                            // must be set first or nothing is shown.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            title.setCompoundDrawables(null, null, drawable, null);
                        }
                    } else {
                        // Goes over keys "0" up to size minus 1, which matches the keys the
                        // adapter stores; each page gets the cid of the team at index.
                        for (int count = 0; count < newListViewFragment.size(); count++) {
                            newListViewFragment.get(String.valueOf(count)).setCid(bfbInfo.data.mallteam.get(index).cid);
                        }
                    }


                    // Runs on every good response, so the tab counts follow the chosen team.
                    setMyPageAdapterTitle(bfbInfo.data.count.all, bfbInfo.data.count.wait, bfbInfo.data.count.finish, bfbInfo.data.count.invalid);
                } else {
                    ToastUtil.showToast(StoreIndentFragmentActivity.this, bfbInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(StoreIndentFragmentActivity.this, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }


    /**
     * The counts come as strings and are parsed to int; the titles are found through the navigator
     * by position, so the cast relies on getTitleView always creating MyIndentPagerTitleView.
     */
    public void setMyPageAdapterTitle(String all, String wait, String finish, String invalid) {
        CommonNavigator commonNavigator = (CommonNavigator) mMagicIndicator.getNavigator();

        MyIndentPagerTitleView v1 = (MyIndentPagerTitleView) commonNavigator.getPagerTitleView(0);
        v1.setTvNumber(Integer.parseInt(all));

        MyIndentPagerTitleView v2 = (MyIndentPagerTitleView) commonNavigator.getPagerTitleView(1);
        v2.setTvNumber(Integer.parseInt(wait));

        MyIndentPagerTitleView v3 = (MyIndentPagerTitleView) commonNavigator.getPagerTitleView(2);
        v3.setTvNumber(Integer.parseInt(finish));

        MyIndentPagerTitleView v4 = (MyIndentPagerTitleView) commonNavigator.getPagerTitleView(3);
        v4.setTvNumber(Integer.parseInt(invalid));
    }

    /**
     * The lifecycle overrides from here on only report each stage to the tracing instrumentation
     * and then call the superclass.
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
     * Holds exactly the four TITLES pages and records each fragment it hands out in
     * newListViewFragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            NewStoreIndentFragment newStoreIndentFragment;
            if (position == 0) {
                // Only page 0 receives the response already fetched; the other pages get null in
                // its place. Every page gets the cid of the team at index.
                newStoreIndentFragment = NewStoreIndentFragment.newInstance(String.valueOf(position), storeIndentInfo, storeIndentInfo.data.mallteam.get(index).cid);
            } else {
                newStoreIndentFragment = NewStoreIndentFragment.newInstance(String.valueOf(position), null, storeIndentInfo.data.mallteam.get(index).cid);
            }
            newListViewFragment.put(String.valueOf(position), newStoreIndentFragment);
            return newStoreIndentFragment;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns a fragment the FragmentManager already holds without calling
            // getItem, for example after a restore. Recording it here keeps the map filled in that
            // case.
            Object item = super.instantiateItem(container, position);
            newListViewFragment.put(String.valueOf(position), (NewStoreIndentFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }
}
