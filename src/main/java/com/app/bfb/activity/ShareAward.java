/*
 * Shows the share-earnings screen as a paged list of income records, with a header whose share
 * button opens ShareGZHActivity and an income-detail entry that opens
 * IncomeDetailFragmentActivity. onCreate builds the views and calls Request(0) for page 1. Pulling
 * up at the bottom calls Request(1) for the next page. toPage is shared by every request: it is
 * advanced before a call and rolled back when the call fails or returns a non-200 code. The page
 * count also decides whether load-more stays enabled. Lifecycle overrides report each event to the
 * NBS tracing agent around the super call.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.IncomeDetailFragmentActivity;
import com.app.bfb.adapter.ShareAwardAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.ShareDialog;
import com.app.bfb.entites.ShareAwardInfo;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 分享赚钱收益
 */
@NBSInstrumented
public class ShareAward extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ListView mListView;
    private ShareAwardAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page number requested. Request advances it before sending and rolls it back when a load
     * fails, so it tracks the last page that loaded. It starts at 0, so the first call asks for
     * page 1.
     */
    private int toPage = 0;
    private ShareDialog dialog;
    private String allMoney;
    /**
     * Stays true until a response brings rows. While it is true, an empty response adds the
     * no-data header. After that, an empty page adds nothing.
     */
    private Boolean firstLoad = true;

    /**
     * Passes the total income as the "allMoney" extra. initView reads it back and onIncomeDetail
     * forwards it.
     */
    public static void startAction(Context context, String allMoney) {
        Intent intent = new Intent(context, ShareAward.class);
        intent.putExtra("allMoney", allMoney);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_award);
        initView();
        // Type 0 is the first load: it moves toPage from 0 to 1 and builds a new adapter on
        // success.
        Request(0);
        NBSTraceEngine.exitMethod();
    }

    /**
     * 初始化
     */
    private void initView() {
        initParameter(true, getString(R.string.shopping_income_2), false, false);
        allMoney = getIntent().getStringExtra("allMoney");
        mListView = findViewById(R.id.listView);
        findViewById(R.id.enter_income_detail).setVisibility(View.VISIBLE);
        View topView = View.inflate(this, R.layout.share_award_head, null);
        topView.findViewById(R.id.share).setOnClickListener(this);
        // Added before any adapter is set, so it sits above the rows. Its share button is handled
        // in onClick.
        mListView.addHeaderView(topView);
        refreshLayout = findViewById(R.id.refresh);
        // Pull-to-refresh is off. Only load-more at the bottom triggers a request, through
        // Request(1), which appends the next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Request(1);
            }
        });
    }


    /**
     * 收益明细
     */
    public void onIncomeDetail(View view) {
        // Forwards the total received in startAction, together with the fixed argument 1.
        IncomeDetailFragmentActivity.startAction(this, allMoney, 1);
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the click handling for the tracing agent, so any new
        // case must go between them.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.share:
                startActivity(new Intent(this, ShareGZHActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 请求
     */
    private void Request(final int type) {
        // The progress indicator is dismissed at the start of both callbacks, so every response
        // path closes it.
        hud.show();
        Map<String, String> params = new TreeMap<>();
        String pageStr;
        // Type 2 restarts from page 1. Types 0 and 1 advance one page, so toPage 2 becomes 3.
        if (type == 2) {
            toPage = 1;
            pageStr = String.valueOf(toPage);
        } else {
            toPage = toPage + 1;
            pageStr = String.valueOf(toPage);
        }
        params.put("page", pageStr);
        // Page size is fixed at 10. The more-pages check in onSuccess multiplies by the same 10,
        // so the two must change together.
        params.put("limit", "10");
        DataManager.getInstance().getShareMoney(params, new IHttpResponseListener<ShareAwardInfo>() {
            @Override
            public void onSuccess(ShareAwardInfo shareAwardInfo) {
                hud.dismiss();
                // Only code 200 counts as success. Any other code shows the server's msg and is
                // handled like a failed load.
                if (shareAwardInfo.code == 200) {
                    // Load-more stays enabled while rows remain beyond the pages fetched. With
                    // total 25, page 2 gives 25 - 20 = 5, so it stays on; page 3 gives 25 - 30 =
                    // -5, so it turns off.
                    if (shareAwardInfo.data.total - toPage * 10 <= 0) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    if (shareAwardInfo.data.data.size() != 0) {
                        // Type 1 appends to the existing adapter, which a type 0 load must already
                        // have created. Type 0 replaces it with a fresh adapter.
                        if (type == 1) {
                            adapter.addData(shareAwardInfo.data.data);
                            refreshLayout.finishLoadMore(0);
                        } else if (type == 0) {
                            adapter = new ShareAwardAdapter(ShareAward.this, shareAwardInfo.data.data);
                            mListView.setAdapter(adapter);
                        }
                        firstLoad = false;
                    } else if (firstLoad) {
                        View emptyView = View.inflate(ShareAward.this, R.layout.share_award_nodata, null);
                        mListView.addHeaderView(emptyView);
                        mListView.setDividerHeight(0);
                        adapter = new ShareAwardAdapter(ShareAward.this, shareAwardInfo.data.data);
                        mListView.setAdapter(adapter);
                    }
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, shareAwardInfo.msg);
                    // Undoes the increment made at the start of Request, so the next load-more
                    // asks for the same page again. Type 2 set the page outright and has nothing
                    // to undo.
                    if (type != 2) {
                        toPage = toPage - 1;
                    }
                    if (type == 1) {
                        // Ends the load-more spinner; the 0 means no delay.
                        refreshLayout.finishLoadMore(0);
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                // Same page rollback as in the non-200 branch of onSuccess.
                if (type != 2) {
                    toPage = toPage - 1;
                }
                if (type == 1) {
                    refreshLayout.finishLoadMore(0);
                } else {
                    // Outside load-more, a failure hides the whole list, headers included.
                    mListView.setVisibility(View.GONE);
                }
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to the UMeng share SDK so it can process results returned to
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override below reports its event to the tracing agent around the super
        // call; keep that order when editing them.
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

}
