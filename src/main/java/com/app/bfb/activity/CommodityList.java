/*
 * Shows a paged grid of commodities for the category id and sort order passed in the launching
 * intent, and opens a detail screen when a tapped item has an image. onCreate builds the views,
 * sends the first request and then wires pull-to-refresh and load-more, and all three paths go
 * through getData with a type code. getData and its callbacks share the page counter and the
 * adapter: the first successful response creates the adapter, later pages append to it and
 * refreshes replace its contents. Each response also sets the application-wide rebate visibility
 * flag and switches between the grid and the empty-state image.
 */
package com.app.bfb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.adapter.HomeAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.view.LineGridView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 商品列表
 */

@SuppressWarnings("ConstantConditions")
@Deprecated
@NBSInstrumented
public class CommodityList extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private LineGridView mGridView;
    private ImageView mNo_indent;          //无商品订单
    private DisplayImageOptions options;
    private HomeAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private Boolean loadMoreEnabled = true;

    /**
     * Reset to 0 by a refresh; the load-more cutoff compares the server total against page * 10.
     */
    private int page = 0;
    private String cid;
    /**
     * Replaced in initView by the intent's "order" extra, which is null when the extra is absent,
     * so this default only lasts until onCreate runs.
     */
    private String order = "default";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts the trace that exitMethod closes at the end of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_gridview);
        initView();
        // The response callbacks use refreshLayout, so they rely on initRefresh having run before
        // the first response arrives.
        getData(0);
        initRefresh();
        NBSTraceEngine.exitMethod();
    }

    private void initRefresh() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Once a load-more response disables loading through setEnableLoadMore, the layout
                // stops raising this callback; this flag is a second guard on top of that.
                if (loadMoreEnabled) {
                    getData(1);
                }
            }
        });
    }

    private void initView() {
        initParameter(true, getIntent().getStringExtra("title"), false, false);
        // cid and order are read once here and sent unchanged with every request.
        cid = getIntent().getStringExtra("cid");
        order = getIntent().getStringExtra("order");
        options = MainApplication.getSimpleOptions(R.mipmap.img_holder_square);

        findViewById(R.id.all_title).setVisibility(View.VISIBLE);
        mGridView = (LineGridView) findViewById(R.id.gridView);
        mGridView.setWidth(ScreenUtils.dip2px(this, 5));
        mGridView.setMeasure(false);
        mNo_indent = (ImageView) findViewById(R.id.no_indent_img);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The tapped position indexes the adapter's item list directly, so the grid must
                // show exactly those items in that order.
                CommodityInfo commodity = adapter.getData();
                if (commodity != null && commodity.data != null &&
                        commodity.data.items != null) {
                    // Items without an image are ignored and open nothing.
                    if (commodity.data.items.get(position).img != null) {
                        CommodityDetail.actionStart(CommodityList.this,
                                commodity.data.items.get(position).img,
                                commodity.data.items.get(position).title,
                                commodity.data.items.get(position).discount_price,
                                String.valueOf(commodity.data.items.get(position).sell),
                                commodity.data.items.get(position).price_jian,
                                commodity.data.items.get(position).data_id,
                                commodity.data.items.get(position).nick,
                                commodity.data.items.get(position).fanli_je,
                                false);
                    }
                }
                // Pairs with onItemClickEnter; it must run on every path so the instrumentation
                // sees the click end.
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * @param type 0：首次加载，1：加载更多，2：下拉刷新
     */
    private void getData(final int type) {
        // A TreeMap keeps the request parameters sorted by key.
        Map<String, String> map = new TreeMap<String, String>();
        // A refresh restarts from zero so the increment below asks for page 1 again.
        if (type == 2) {
            page = 0;
        }
        // The counter is incremented before the request and is rolled back when a first load or
        // load-more fails. The first load sends 1, and each load-more sends the next page.
        map.put("page", String.valueOf(++page));
        // Page size 10 must match the factor of 10 in the load-more cutoff below.
        map.put("pageSize", "10");
        map.put("cid", cid);
        map.put("type", "1");
        map.put("order", order);
        map.put("tag", "1");
        DataManager.getInstance().getCommodityList(map, new IHttpResponseListener<CommodityInfo>() {
            @Override
            public void onSuccess(CommodityInfo info) {
                // Both indicators are closed with no delay, whichever gesture started the request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (info.code == 200) {
                    // 是否显示返利由接口返回的 if_see 决定
                    MainApplication.sInstance.setShowTbFanli(info.data.if_see == 1);
                    // An empty result hides the grid, shows the empty image and empties an
                    // existing adapter; the load-more setting is left as it was.
                    if (info.data.total == 0) {
                        mGridView.setVisibility(View.GONE);
                        mNo_indent.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.clearAdd(info);
                        }
                    } else if (type == 1 &&
                            info.data.total - (page * 10) <= 0) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    // A refresh with an empty result has already cleared the adapter above, so
                    // none of these branches runs for it. A first load with total 0 still creates
                    // an adapter behind the hidden grid.
                    if (type == 1 && adapter != null) {
                        adapter.add(info);
                    } else if (type == 2 && adapter != null && info.data.total != 0) {
                        mGridView.setVisibility(View.VISIBLE);
                        mNo_indent.setVisibility(View.GONE);
                        adapter.clearAdd(info);
                    } else if (type == 0 || adapter == null) {
                        // The adapter is built on the first successful load; later pages append
                        // with add() and refreshes replace the data with clearAdd().
                        adapter = new HomeAdapter(CommodityList.this, info, options, hud, Util.
                                getAPNType(CommodityList.this) == 1, String.valueOf(1));
                        mGridView.setAdapter(adapter);
                    }
                } else {
                    // A refresh is not rolled back, so page stays at 1 after a failed refresh.
                    if (type != 2) {
                        page--;
                    }
                    // 请求失败，不显示返利
                    MainApplication.sInstance.setShowTbFanli(false);
                    // Shows the server's own message for a non-200 code.
                    ToastUtil.showToast(CommodityList.this, info.msg);
                }
            }


            @Override
            public void onFailed(Call call, Throwable t) {
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (type != 2) {
                    page--;
                }
                // 请求失败，不显示返利
                MainApplication.sInstance.setShowTbFanli(false);
                // Uses the application context and a generic connection-error string, because the
                // failure carries no server message.
                ToastUtil.showToast(MainApplication.sInstance,
                        MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Each lifecycle override below reports its event to the performance agent around the
     * superclass call.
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
        // Begin and end calls bracket super.onRestart so the agent can time it.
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
