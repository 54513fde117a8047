/*
 * Shows the user's monthly income records as a paged list inside a pull-to-refresh layout.
 * getData(type) loads one page of ten rows, where type 0 is the first load, 1 is load-more and 2
 * is pull-to-refresh. All three share the page counter, and each request advances it before
 * sending. A reply either replaces or extends the adapter's rows, depending on type. Failed loads
 * move the counter back so the same page can be requested again. isData then switches between the
 * list and the empty view and turns load-more on or off.
 */
package com.app.bfb.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.adapter.MonthIncomeAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.MonthIncomeInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * @description : 月收入
 **/
@NBSInstrumented
public class MonthIncomeActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Empty-state view, shown in place of the refresh layout when the first load or a refresh
     * returns no rows.
     */
    private View mNo_data;
    private ListView mListView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the number of the page last requested, not the next one.
     */
    private int page = 0;//默认页码
    /**
     * Saved by onRefresh so that a failed refresh can put the page counter back.
     */
    private int pageBeforeRefresh = 0;
    private MonthIncomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_income);

        ViewUtil.setStatusBarTextColor(this,true);
        View view =ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if(view != null){
            if (Build.VERSION.SDK_INT >= 23) {
                view.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        init();
        //加载类型：0=初始化，1=加载更多，2=下拉刷新
        getData(0);
        NBSTraceEngine.exitMethod();
    }

    /**
     * @description 初始化控件方法
     */
    private void init() {
        initParameter(true, getString(R.string.monthly_income), false, false);
        mNo_data = findViewById(R.id.no_data);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setDivider(ContextCompat.getDrawable(this, R.color.mElse_segmentation));
        // A divider height of 1 pixel between rows, using the separator colour.
        mListView.setDividerHeight(1);
        adapter = new MonthIncomeAdapter(this);
        mListView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageBeforeRefresh = page;
                // Reset to 0 because getData increments before sending, so the refresh asks for
                // page 1.
                page = 0;
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData(1);
            }
        });
    }

    /**
     * @description 加载数据
     */
    private void getData(final int type) {
        // Only the first load shows the dialog; refresh and load-more use the layout's own
        // indicators.
        if (type == 0) {
            hud.show();
        }
        Map<String, String> map = new TreeMap<>();
        // Pre-increment: starting at 0, the first load sends page 1. Each load-more then sends 2,
        // 3 and so on, and a refresh resets and sends 1 again.
        map.put("page", String.valueOf(++page));
        map.put("pageSize", "10");
        DataManager.getInstance().getMonthIncome(map, new IHttpResponseListener<MonthIncomeInfo>() {
            @Override
            public void onSuccess(MonthIncomeInfo info) {
                hud.dismiss();
                // A null reply or null data list is handled as a connection error, the same as a
                // transport failure.
                if (null != info && info.data != null) {
                    if (info.code == 200) {
                        // Called before the adapter changes. An empty page on the first load or on
                        // a refresh hides the list, and an empty load-more only shows a toast.
                        isData(info.data.size(), type);
                        if (type == 0) {
                            //获取数据后，刷新控件
                            adapter.setData(info.data);
                            adapter.notifyDataSetChanged();
                        } else if (type == 1) {
                            //增加数据后，刷新控件
                            adapter.addAll(info.data);
                            adapter.notifyDataSetChanged();
                            //加载完毕
                            refreshLayout.finishLoadMore(0);
                        } else if (type == 2) {
                            //获取数据后，刷新控件
                            adapter.clear();
                            adapter.addAll(info.data);
                            adapter.notifyDataSetChanged();
                            //完成刷新
                            refreshLayout.finishRefresh(0);
                        }
                    } else {
                        ToastUtil.showToast(MonthIncomeActivity.this, info.msg);
                        // Passing size 0 disables load-more. For the first load or a refresh it
                        // also swaps the list for the empty view, and for load-more it adds a "no
                        // data" toast after the server message.
                        isData(0, type);
                        // Both indicators are stopped, because any of the three load types may be
                        // running.
                        refreshLayout.finishRefresh(0);
                        refreshLayout.finishLoadMore(0);
                        if (type == 1) {
                            // Undoes this request's increment, so the next load-more asks for the
                            // same page again.
                            page--;
                        }
                    }
                } else {
                    ToastUtil.showToast(MonthIncomeActivity.this, MainApplication.sInstance.getString(R.string.connected_error));
                    isData(0, type);
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(0);
                    if (type == 1) {
                        // Same rollback as above, so a load-more that got no usable reply can be
                        // retried on the same page.
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                if (type == 1) {
                    // A failed load-more steps page back, so the next pull asks for the same
                    // page again. A failed refresh restores the page count it replaced.
                    page--;
                } else if (type == 2) {
                    page = pageBeforeRefresh;
                }
            }
        });
    }

    /**
     * @description 是否有数据
     */
    private void isData(int size, int type) {
        // Zero rows after the first load or a refresh means there is nothing to show. After
        // load-more it only means the list is finished, so the rows already shown are kept.
        if (size == 0) {
            if (type == 0 || type == 2) {
                refreshLayout.setVisibility(View.GONE);
                mNo_data.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToast(this, getString(R.string.not_data));
            }
            // Load-more is enabled only after a page that returned rows. After an empty page the
            // user can only pull to refresh, which enables it again if rows come back.
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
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
