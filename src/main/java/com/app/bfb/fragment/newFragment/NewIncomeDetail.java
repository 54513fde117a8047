/*
 * Shows one tab of a paginated income-detail list. The tab position from the arguments picks the
 * "tab" request value and hides the award/income switch on the first tab. getData sends page, page
 * size, date, type and tab: type 2 reloads from page 1 and replaces the list, type 1 appends the
 * next page, and on failure the page counter is rolled back. The first load is lazy, made only
 * once the view is inflated and the tab is visible. The inflated view is cached and reused by
 * later onCreateView calls.
 */
package com.app.bfb.fragment.newFragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.adapter.IncomeDetailExpandAdapter;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.IncomeDetailsInfo;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class NewIncomeDetail extends LazyFragment implements View.OnClickListener {

    private static final String ARG_POSITION = "position";
    private int position;
    /**
     * Set after the first successful load, after which lazyLoad no longer fetches.
     */
    private boolean isPrepared;
    private boolean isViewInit;
    /**
     * The last page number requested. Because it starts at 0, the first request sends page 1.
     */
    private int page = 0;


    /**
     * An empty string is sent when no date has been chosen. setDate sets it, and pull-to-refresh
     * clears it.
     */
    private String date = "";
    /**
     * Sent as pageSize and parsed to decide whether more pages may exist.
     */
    private String PAGE_SIZE = "10";
    private IncomeDetailExpandAdapter adapter;
    /**
     * Shared with the adapter, so changes to it must be followed by notifyDataSetChanged.
     */
    private List<IncomeDetailsInfo.data.details> mData = new ArrayList<>();
    private TextView mTvPurchaseAward;
    private TextView mTvIncome;
    public static final String TYPE_AWARD = "1";
    public static final String TYPE_INCOME = "2";
    private String mType = TYPE_AWARD;
    private View mLlTab;
    private ListView mListView;
    private View mNo_indent_img;
    private View view;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void lazyLoad() {
        //视图已初始化、尚未加载过且可见时才加载
        if (!isViewInit || isPrepared || !isVisible) {
            return;
        }
        hud.show();
        getData(2);
    }

    public static NewIncomeDetail newInstance(int position) {
        NewIncomeDetail newIncomeDetail = new NewIncomeDetail();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        newIncomeDetail.setArguments(bundle);
        return newIncomeDetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects the arguments set by newInstance.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused; it is removed from its old parent because a view can have
        // only one parent when the framework attaches it again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragmetn_income_detail_tab, container, false);
            isViewInit = true;
            init(view);
            // Covers the case where the tab is already visible by the time its view is first
            // created.
            lazyLoad();
        }
        return view;
    }

    private void init(View view) {
        mLlTab = view.findViewById(R.id.ll_tab);
        mTvPurchaseAward = view.findViewById(R.id.tv_purchase_award);
        mTvIncome = view.findViewById(R.id.tv_income);
        mTvPurchaseAward.setOnClickListener(this);
        mTvIncome.setOnClickListener(this);
        // Selected by default to match mType's initial TYPE_AWARD.
        mTvPurchaseAward.setSelected(true);

        // The first tab hides the switch, so its requests always send TYPE_AWARD.
        if (position == 0){
            mLlTab.setVisibility(View.GONE);
        }
        mListView = view.findViewById(R.id.listView);
        Drawable drawable = new ColorDrawable(ContextCompat.getColor(mContext, R.color.divider));
        mListView.setDivider(drawable);
        mListView.setDividerHeight(1);
        adapter = new IncomeDetailExpandAdapter(position, mContext, mData);
        mListView.setAdapter(adapter);

        //占位
        mNo_indent_img = view.findViewById(R.id.no_indent_img);

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshing drops any date filter before reloading from page 1.
                date = "";
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(1);
            }
        });
    }

    /**
     * Needs mListView, so it only works after onCreateView. It scrolls to the top and reloads from
     * page 1 with the new date.
     */
    public void setDate(String date) {
        this.date = date;
        mListView.setSelection(0);
        hud.show();
        getData(2);
    }

    /**
     * type 2 restarts at page 1 and replaces the list; 1 requests the next page and appends to
     * it.
     */
    private void getData(int type) {
        Map<String, String> map = new TreeMap<>();
        // Saved so a failed reload can restore the old page position.
        final int prevPage = page;
        if (type == 2) {
            page = 0;
        }
        // Pre-increment: a reload with page 3 resets to 0 and sends 1, while a load-more with page
        // 1 sends 2.
        map.put("page", String.valueOf(++page));
        map.put("pageSize", PAGE_SIZE);
        map.put("date", date);
        map.put("type", mType);
        map.put("tab", transition(position));

        DataManager.getInstance().getIncomeDetail(map, new IHttpResponseListener<IncomeDetailsInfo>() {
            @Override
            public void onSuccess(IncomeDetailsInfo response) {
                hud.dismiss();
                // Both are finished because either a refresh or a load-more may be running.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (response.code == 200) {
                    if (type == 2) {
                        mData.clear();
                    }
                    mData.addAll(response.data.details);
                    adapter.notifyDataSetChanged();
                    // Load-more stays on only after a full page; for example, 10 items keeps it
                    // enabled and 7 disables it.
                    refreshLayout.setEnableLoadMore(response.data.details.size() >= Integer.parseInt(PAGE_SIZE));
                    showEmpty();
                    isPrepared = true;
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, response.msg);
                    // Load-more just undoes its increment. A reload restores the previous page,
                    // because the list still holds the old pages; for example, it goes from 1 back
                    // to 3.
                    if (type == 1) {
                        --page;
                    } else {
                        page = prevPage;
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
                    --page;
                } else {
                    page = prevPage;
                }
            }
        });
    }

    private void showEmpty() {
        // The placeholder shows only when the list has no rows.
        mNo_indent_img.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Tapping the tab that is already selected does nothing. Otherwise it switches the
            // type and reloads from page 1.
            case R.id.tv_purchase_award:
                if (!mTvPurchaseAward.isSelected()) {   //未选中
                    mTvPurchaseAward.setSelected(true);
                    mTvIncome.setSelected(false);
                    mType = TYPE_AWARD;
                    hud.show();
                    getData(2);
                }
                break;
            case R.id.tv_income:
                if (!mTvIncome.isSelected()) {   //未选中
                    mTvPurchaseAward.setSelected(false);
                    mTvIncome.setSelected(true);
                    mType = TYPE_INCOME;
                    hud.show();
                    getData(2);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Maps positions 0 to 4 to "1" through "5"; for example, position 2 gives "3". Any other
     * position sends an empty tab value.
     */
    private String transition(int position) {
        String tab = "";
        switch (position) {
            case 0:
                tab = "1";
                break;
            case 1:
                tab = "2";
                break;
            case 2:
                tab = "3";
                break;
            case 3:
                tab = "4";
                break;
            case 4:
                tab = "5";
                break;
            default:
                break;

        }
        return tab;
    }
}
