/*
 * Screen that looks up orders by a type code and an order id passed in the Intent, lists the
 * matches and lets the user claim them. onCreate sets up the window and binds views, then init()
 * reads the extras and wires the list, then getData() sends the lookup. The activity and the
 * adapter share one list: the lookup callback appends to it, and the adapter reads it. The claim
 * button sends the same two parameters to a second endpoint and closes the screen when the server
 * answers 200.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.FindIndentInfo;
import com.app.bfb.util.IndentUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class SeekIndentResultActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_claim)
    Button mBtnClaim;
    @BindView(R.id.no_indent_img)
    View mNoIndentImg;
    /**
     * Same list instance the adapter holds, so appending here and calling notifyDataSetChanged()
     * is enough to show new rows.
     */
    private List<FindIndentInfo.data> mData = new ArrayList<>();
    private SeekIndentResultAdapter mAdapter;
    /**
     * Type code from the Intent, default 0; sent as "tag" and also used by each row to turn a
     * status into text.
     */
    private int type;
    /**
     * Order id from the Intent; null if the extra is missing, and then sent as the "order_id"
     * value as is.
     */
    private String crux;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Runs before super.onCreate and setContentView, so the window flags are in place before
        // any content is laid out.
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_result_list);
        // Must follow setContentView, because the annotated views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);
        ViewUtil.setStatusBarTextColor(this, true);
        View fakeStartBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (fakeStartBar != null) {
            // getColor(int, Theme) exists only from API 23, so older devices use the one-argument
            // form. Note that they also get black here instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStartBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStartBar.setBackgroundColor(getResources().getColor((R.color.black)));
            }
        }
        // init() must run before getData(), because the lookup callback uses mAdapter.
        init();
        getData();
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        initParameter(true, "搜索结果", false, false);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        crux = intent.getStringExtra("crux");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets 10dp above it, and only the last row also gets 10dp below. With 3
                // items, position 2 receives both offsets.
                int pos = parent.getChildLayoutPosition(view);
                outRect.top = ScreenUtils.dip2px(10);
                if (pos == mData.size() -1) {
                    outRect.bottom = ScreenUtils.dip2px(10);
                }
            }
        });
        mAdapter = new SeekIndentResultAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.btn_claim)
    protected void claimOrder() {
        hud.show();
        // TreeMap keeps the keys sorted, so "order_id" comes before "tag" whatever order they are
        // put in.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("tag", String.valueOf(type));
        params.put("order_id", crux);
        DataManager.getInstance().confirmTrade(params, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo resp) {
                hud.dismiss();
                // On code 200 the server's data text is shown and the screen closes; any other
                // code shows the server message and leaves the screen open for a retry.
                if (resp.code == 200) {
                    ToastUtil.showToast(SeekIndentResultActivity.this, resp.data);
                    finish();
                } else {
                    ToastUtil.showToast(SeekIndentResultActivity.this, resp.msg);
                }
            }

            @Override
            public void onFailed(Call<BasicInfo> call, Throwable t) {
                hud.dismiss();
                // Uses the application context, so the toast does not depend on this activity
                // still being alive when the network call fails.
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Runs once from onCreate. The progress dialog is dismissed in both callbacks, so it never
     * stays on screen after a reply or a failure.
     */
    private void getData() {
        hud.show();
        Map<String, String> params = new TreeMap<String, String>();
        params.put("tag", String.valueOf(type));
        params.put("order_id", crux);
        DataManager.getInstance().findIndent(params, new IHttpResponseListener<FindIndentInfo>() {
            @Override
            public void onSuccess(FindIndentInfo resp) {
                hud.dismiss();
                if (resp.code == 200) {
                    // Appends without clearing, which is correct only because this method runs
                    // once per activity instance.
                    mData.addAll(resp.data);
                    mAdapter.notifyDataSetChanged();
                    // The claim button is made visible only after a successful lookup, so a claim
                    // can only follow results.
                    mBtnClaim.setVisibility(View.VISIBLE);
                } else {
                    // Any non-200 code hides the list and shows the no-order image instead.
                    mRecyclerView.setVisibility(View.GONE);
                    mNoIndentImg.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(SeekIndentResultActivity.this, resp.msg);
                }
            }

            @Override
            public void onFailed(Call<FindIndentInfo> call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook reports to the monitoring agent before calling super; onRestart
        // brackets super with begin and end calls.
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
     * Inner class, not static, so its row holders can read the activity's type when turning a
     * status into text.
     */
    class SeekIndentResultAdapter extends RecyclerView.Adapter<SeekIndentResultAdapter.ViewHolder> {
        private List<FindIndentInfo.data> mData;

        public SeekIndentResultAdapter(List<FindIndentInfo.data> mData) {
            this.mData = mData;
        }

        @NonNull
        @Override
        public SeekIndentResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seek_result2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SeekIndentResultAdapter.ViewHolder holder, int position) {
            holder.bind(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            // Guards against a null list; the list passed from init() is never null, so in
            // practice this returns its size.
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_shop_title)
            TextView tvShopTitle;
            @BindView(R.id.tv_indent_state)
            TextView tvIndentState;
            @BindView(R.id.tv_commodity_name)
            TextView tvCommodityName;
            @BindView(R.id.tv_indent_number)
            TextView tvIndentNumber;
            @BindView(R.id.tv_purchase_time)
            TextView tvPurchaseTime;
            @BindView(R.id.tv_commodity_number)
            TextView tvCommodityNumber;
            @BindView(R.id.tv_deal_price)
            TextView tvDealPrice;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Fills each text view straight from the order record. Only the state goes through
             * IndentUtil, which gets the type as a string plus the record's status.
             */
            public void bind(int postion, FindIndentInfo.data data) {
                tvShopTitle.setText(data.shop_title);
                tvIndentState.setText(IndentUtil.getState(String.valueOf(type), data.status));
                tvCommodityName.setText(data.title);
                tvIndentNumber.setText(data.trade_id_former);
                tvPurchaseTime.setText(data.createTime);
                tvCommodityNumber.setText(data.item_num);
                tvDealPrice.setText(data.real_pay_fee);
            }
        }
    }
}
