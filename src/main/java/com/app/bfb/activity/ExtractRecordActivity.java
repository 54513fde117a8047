/*
 * Lists the user's withdrawal records ten per page, with pull-to-refresh and load-more, and lets
 * one row at a time expand to show its detail area. getData asks DataManager for the next page. On
 * success it clears the list for a refresh or appends for load-more, switches between the list and
 * the no-data view, and enables load-more only while full pages arrive. The adapter holds the same
 * list object as the activity, so each change to it is followed by notifyDataSetChanged. page and
 * pageBeforeRefresh are shared by getData and the refresh listener, and a failed request rolls
 * page back.
 */
package com.app.bfb.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.ExtractRecordInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * <p>Description:提现记录界面 <p>
 */
@NBSInstrumented
public class ExtractRecordActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * 列表adapter
     **/
    private ExtractRecordAdapter mAdapter;
    /**
     * 请求加载数据源
     **/
    private List<ExtractRecordInfo.data.records> mData = new ArrayList<>();
    /**
     * Number of the last page requested. getData pre-increments it, so 0 means the next request
     * asks for page 1.
     */
    private int page = 0;
    /**
     * Value of page saved when a refresh resets it, and restored if that refresh fails.
     */
    private int pageBeforeRefresh = 0;
    @BindView(R.id.no_data)
    View mNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_record);
        ButterKnife.bind(this);
        ViewUtil.setStatusBarTextColor(this, true);
        View statusBar = ViewUtil.getFakeStateBar(this.getWindow().getDecorView());
        if (statusBar != null) {
            // The two-argument getColor with a theme exists only from API 23, so older versions
            // use the single-argument form. The fake status bar is painted black there instead of
            // white.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        init();
        // The progress hud shown here is dismissed in both getData callbacks. The first load uses
        // type 2, so a failure restores page to pageBeforeRefresh, which is still 0.
        hud.show();
        getData(2);
        NBSTraceEngine.exitMethod();
    }


    private void init() {
        initParameter(true, getString(R.string.withdraw_deposit_record), false, false);
        initRefresh();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExtractRecordAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化下拉刷新的控件
     */
    private void initRefresh() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Example: after three loaded pages, page is 3. It is saved, page becomes 0, and
                // getData then requests page 1.
                pageBeforeRefresh = page;
                page = 0;
                //下拉刷新 重新请求数据
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多
                getData(1);
            }
        });
    }

    /**
     * 获取提现记录网络请求
     *
     * @param type 2 刷新，1 加载更多
     */
    private void getData(final int type) {
        Map<String, String> params = new TreeMap<>();
        // Example: load-more after page 2 has loaded sends page 3; if that request fails, the
        // callback decrements page back to 2.
        params.put("page", String.valueOf(++page));
        params.put("pageSize", "10");
        DataManager.getInstance().getExtractRecord(params, new IHttpResponseListener<ExtractRecordInfo>() {
            @Override
            public void onSuccess(ExtractRecordInfo response) {
                hud.dismiss();
                // Both indicators are finished because the callback does not record which gesture
                // started the request; the argument 0 is the delay.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                // Only code 200 counts as success. After it, load-more stays enabled only when
                // this page brought at least 10 records, the page size, so a shorter page turns
                // load-more off.
                if (response.code == 200) {
                    // A refresh replaces the list: it is cleared here, and the page-1 records are
                    // appended below.
                    if (type == 2) {
                        //如果是刷新  先清空一下数据
                        mData.clear();
                        mAdapter.notifyDataSetChanged();

                    }
                    //刷新成功
                    mData.addAll(response.data.records);
                    mAdapter.notifyDataSetChanged();
                    // An empty list hides the whole refresh layout and shows the no-data view in
                    // its place.
                    if (mData.isEmpty()) {
                        mRefreshLayout.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }
                    //查看是否需要加载更多
                    mRefreshLayout.setEnableLoadMore(response.data.records.size() >= 10);
                } else {
                    // A non-200 code shows the server message and rolls page back the same way as
                    // onFailed below.
                    ToastUtil.showToast(MainApplication.sInstance, response.msg);
                    if (type == 1) {
                        page--;
                    } else if (type == 2) {
                        page = pageBeforeRefresh;
                    }

                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                // Load-more rewinds the page counter. A failed refresh restores the page count it
                // replaced.
                if (type == 1) {
                    page--;
                } else if (type == 2) {
                    page = pageBeforeRefresh;
                }
            }
        });
    }

    class ExtractRecordAdapter extends RecyclerView.Adapter<ExtractRecordAdapter.ViewHolder> {
        private List<ExtractRecordInfo.data.records> mData;
        /**
         * Position of the single expanded row, or -1 when all rows are collapsed.
         */
        private int currentItem = -1;

        public ExtractRecordAdapter(List<ExtractRecordInfo.data.records> mData) {
            this.mData = mData;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.extract_record_style, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.addtime)
            TextView addtime;
            @BindView(R.id.title_text)
            TextView titleText;
            @BindView(R.id.state)
            TextView state;
            @BindView(R.id.money_text)
            TextView moneyText;
            @BindView(R.id.unfold_img)
            ImageButton unfoldImg;
            @BindView(R.id.layout_showArea)
            RelativeLayout layoutShowArea;
            @BindView(R.id.extract_account)
            TextView extractAccount;
            @BindView(R.id.doTime)
            TextView doTime;
            @BindView(R.id.doTime_layout)
            LinearLayout doTimeLayout;
            @BindView(R.id.cause)
            TextView cause;
            @BindView(R.id.cause_layout)
            View causeLayout;
            @BindView(R.id.layout_hideArea)
            LinearLayout layoutHideArea;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, ExtractRecordInfo.data.records records) {
                // The position is stored as the tag so the click listener reads the position this
                // row was bound with.
                layoutShowArea.setTag(position);
                // Types 1, 3 and 4 take the amount from money2; type 2 converts money to a string
                // first. Any other type sets neither title nor amount, so a reused row keeps the
                // texts it had.
                switch (records.type) {
                    case "1":
                        titleText.setText(R.string.award);
                        moneyText.setText(Util.getFormatPriceSymbol(12, String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(records.money2))));
                        break;
                    case "2":
                        titleText.setText(R.string.money_extract);
                        moneyText.setText(Util.getFormatPriceSymbol(12, String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(records.money)))));
                        break;
                    case "3":
                        titleText.setText(R.string.shopping_income);
                        moneyText.setText(Util.getFormatPriceSymbol(12, String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(records.money2))));
                        break;
                    case "4":
                        titleText.setText(R.string.usable_balance);
                        moneyText.setText(Util.getFormatPriceSymbol(12, String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(records.money2))));
                        break;
                }
                this.addtime.setText(records.addTime);
                this.cause.setText(records.why);
                // status() also sets the state color and chooses which of the reason and
                // processing-time sections are visible.
                String status = status(records.status, causeLayout, doTimeLayout, state, doTime, records.doTime);
                this.state.setText(status);
                this.extractAccount.setText(records.account);

                // Example: with currentItem 3, row 3 shows its detail area and the up arrow, and
                // every other row collapses with the down arrow.
                if (currentItem == position) {
                    layoutHideArea.setVisibility(View.VISIBLE);

                    unfoldImg.setImageResource(R.mipmap.ic_income_detail_up);
                } else {
                    layoutHideArea.setVisibility(View.GONE);

                    unfoldImg.setImageResource(R.mipmap.ic_income_detail_below);
                }

                // Tapping the summary toggles expansion. Tapping the expanded row sets currentItem
                // to -1, and tapping another row moves the expansion there. Example: with row 3
                // open, a tap on row 5 sets currentItem to 5. The full rebind then closes row 3
                // and opens row 5.
                layoutShowArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        int tag = (Integer) v.getTag();
                        if (tag == currentItem) {
                            currentItem = -1;
                        } else {
                            currentItem = tag;
                        }
                        notifyDataSetChanged();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * 状态展示
     *
     * @param dateStr
     * @return
     */
    private String status(String dateStr, View causeLayout, LinearLayout doTimeLayout, TextView stateView, TextView doTimeView, String doTimeStr) {
        String status;
        // A non-numeric status throws NumberFormatException, which propagates out of bind.
        int statusInt = Integer.parseInt(dateStr);
        switch (statusInt) {
            // Status 0 hides both the reason and the processing-time sections.
            case 0:
                status = "[提取中]";
                stateView.setTextColor(ContextCompat.getColor(this, R.color.mMinor_text));
                causeLayout.setVisibility(View.GONE);
                doTimeLayout.setVisibility(View.GONE);
                break;
            // Status 1 shows the processing time from doTimeStr and hides the reason.
            case 1:
                status = "[提取成功]";
                causeLayout.setVisibility(View.GONE);
                doTimeLayout.setVisibility(View.VISIBLE);
                doTimeView.setText(doTimeStr);
                stateView.setTextColor(ContextCompat.getColor(this, R.color.money));
                break;
            // Any other value, including negatives, shows the reason section, whose text bind sets
            // from why, and hides the processing time.
            default:
                status = "[提取失败]";
                doTimeLayout.setVisibility(View.GONE);
                causeLayout.setVisibility(View.VISIBLE);
                stateView.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_red));
                break;
        }
        return status;
    }

    /**
     * Each lifecycle override reports its event to the NBS agent around the super call; onRestart
     * reports both the start and the end.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
