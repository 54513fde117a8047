/*
 * Shows the user's browse history as a two-column grid of commodities, loaded page by page from
 * DataManager.getTrack, with pull-to-refresh and load-more on a SmartRefreshLayout. onCreate binds
 * the views, wires the refresh layout and the list, then requests page 1. Each successful response
 * appends to mData, which the activity and the inner adapter share as one list object. Tapping an
 * item opens one of three detail screens by laiyuan_type; the third opens only after an extra
 * getPtCommodityInfo request. A back-to-top button appears once the first four items have scrolled
 * off, and an empty view replaces the list whenever mData is empty.
 */
package com.app.bfb.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 描述：浏览历史
 */
@NBSInstrumented
public class BrowseHistory extends BaseActivity {

    /**
     * Rows requested per page; also used to work out where a newly loaded page starts in the
     * adapter.
     */
    private static final int PAGE_SIZE = 10;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    ConstraintLayout noData;
    @BindView(R.id.top_btn)
    ImageView topBtn;
    /**
     * Number of the last page requested, 0 before the first request; getData moves it before
     * sending and puts it back if the request fails.
     */
    private int page;
    /**
     * This is the same list object the adapter reads, so every change here must be followed by a
     * notify call on mAdapter.
     */
    private List<CommodityInfo.data.items> mData = new ArrayList<>();
    private BrowseHistoryAdapter mAdapter;
    /**
     * Image options with a square placeholder, read by the adapter's holders when they load item
     * images.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_history);
        // Binding has to come before initRefresh and initList, which both use the bound views.
        ButterKnife.bind(this);
        initParameter(true, getString(R.string.browse), false, false);
        options = MainApplication.getSimpleOptions(R.mipmap.img_holder_square);
        initRefresh();
        initList();
        // hud stays up until the first getData response, since both of its callbacks dismiss it.
        hud.show();
        // Type 2 is a refresh, so the first load resets page and asks for page 1.
        getData(2);
        NBSTraceEngine.exitMethod();
    }

    @OnClick({R.id.top_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.top_btn) {
            toTop();
        }
    }

    private void initRefresh() {
        // Pulling down reloads from page 1; pulling up asks for the page after the current one.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData(1);
            }
        });
    }

    private void initList() {
        // Two columns: items at even positions land in the left column and odd ones in the right.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                // Outer edges get 5dp and each inner side 2.5dp, so the gap between the columns
                // (2.5 + 2.5) matches the 5dp edge margin; every item also gets 5dp on top.
                if (itemPosition % 2 == 0) {
                    outRect.left = ScreenUtils.dip2px(5f);
                    outRect.right = ScreenUtils.dip2px(2.5f);
                } else {
                    outRect.right = ScreenUtils.dip2px(5f);
                    outRect.left = ScreenUtils.dip2px(2.5f);
                }
                outRect.top = ScreenUtils.dip2px(5f);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                // manager set in initList.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //第一个可见item位置达到4时显示回到顶部按钮
                if (layoutManager.findFirstVisibleItemPosition() >= 4) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        mAdapter = new BrowseHistoryAdapter(mData);
        // laiyuan_type values other than 1, 2 and 3 match no case, so tapping such an item does
        // nothing.
        mAdapter.setOnItemClickListener(new OnItemClickListener<CommodityInfo.data.items>() {
            @Override
            public void onItemClick(int position, CommodityInfo.data.items items) {
                //按来源类型打开对应的详情页
                switch (items.laiyuan_type) {
                    case 1:
                        startCommodityDetail(items);
                        break;
                    case 2:
                        JDCommodityDetail.actionStart(BrowseHistory.this, items, false);
                        break;
                    case 3:
                        // Type 3 needs extra data first, so its detail screen opens only after
                        // getPtData's request succeeds.
                        getPtData(items);
                        break;
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void toTop() {
        // Stopping a running fling first keeps it from carrying the list away from the top after
        // the jump.
        recyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Offset 0 puts item 0 flush with the top edge of the list.
        layoutManager.scrollToPositionWithOffset(0, 0);
        topBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 1.加载更多  2.刷新
     *
     * @param type
     */
    private void getData(final int type) {
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> map = new TreeMap<>();
        // Saved so a failed or rejected request can restore it. Example: with page at 3, load more
        // asks for page 4 and a failure returns page to 3; a refresh from page 3 asks for page 1
        // and a failure also returns it to 3.
        final int lastPage = page;
        if (type == 2)
            page = 0;
        // Pre-increment: a refresh sends page 1, and a load more sends the current page plus one.
        map.put("page", String.valueOf(++page));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        DataManager.getInstance().getTrack(map, new IHttpResponseListener<CommodityInfo>() {
            @Override
            public void onSuccess(CommodityInfo commodityInfos) {
                hud.dismiss();
                // Both animations are finished whichever action started the request, with a delay
                // of 0 ms.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (commodityInfos.code == 200) {
                    // The application-wide flag follows the response's if_see value and is set to
                    // false on every error path.
                    MainApplication.sInstance.setShowTbFanli(commodityInfos.data.if_see == 1);
                    // On refresh the old rows are removed and announced before the new ones are
                    // added, so the insert below starts at position (1 - 1) * 10 = 0.
                    if (type == 2) {
                        toTop();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mData.addAll(commodityInfos.data.items);
                    // The start position is (page - 1) * PAGE_SIZE: page 3 with 7 rows announces
                    // positions 20 to 26.
                    mAdapter.notifyItemRangeInserted((page - 1) * PAGE_SIZE, commodityInfos.data.items.size());
                    // A page with no rows turns load more off; a page with rows turns it back on.
                    setLoadMore(commodityInfos.data.items.size());
                    // Runs after every successful page, so a refresh that returns no rows swaps in
                    // the empty view.
                    showEmpty();
                } else {
                    // Page goes back to its value before the request, so the next load more
                    // follows the rows that are still shown.
                    page = lastPage;
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(MainApplication.sInstance, commodityInfos.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                page = lastPage;
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(BrowseHistory.this, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void startCommodityDetail(CommodityInfo.data.items items) {
        // Only laiyuan_type 1 items come here; the item's fields are passed to the detail screen
        // one by one, with sell turned into text.
        CommodityDetail.actionStart(this, items.img, items.title, items.discount_price, String.valueOf(items.sell), items.price_jian, items.data_id, items.nick, items.fanli_je, false);
    }

    /**
     * 获取PT商品信息后打开详情
     *
     * @param commodity
     */
    public void getPtData(final CommodityInfo.data.items commodity) {
        // hud is dismissed in both callbacks, so it covers the whole lookup.
        hud.show();
        Map<String, String> map = new TreeMap<>();
        // The item's data_id is the lookup key and is also passed on to the detail screen.
        map.put("pid", commodity.data_id);
        DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo ptGoodsInfo) {
                hud.dismiss();
                if (ptGoodsInfo.code == 200) {
                    // The detail screen receives the fetched PtGoodsInfo together with the item's
                    // data_id and image.
                    PTCommodityDetail.actionStart(BrowseHistory.this, commodity.data_id, commodity.img, ptGoodsInfo, false);
                } else {
                    // A non-200 code shows the server's message and opens nothing.
                    ToastUtil.showToast(BrowseHistory.this, ptGoodsInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void setLoadMore(int count) {
        // A count of zero or less marks the list as fully loaded, so the layout stops offering
        // load more.
        if (count <= 0) {
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setNoMoreData(false);
        }
    }

    private void showEmpty() {
        // The whole refresh layout is hidden, not just the list, while the empty view is shown.
        if (mData.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * This and the lifecycle overrides below report each event to the NBS instrumentation and then
     * call through to the superclass.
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
     * Inner class, so its holders can read the activity's options field. It stores the list it is
     * given rather than a copy, so it always shows the activity's mData.
     */
    class BrowseHistoryAdapter extends RecyclerView.Adapter<BrowseHistoryAdapter.ViewHolder> {
        private List<CommodityInfo.data.items> mData;
        /**
         * Raw-typed and possibly null; while it is null, taps on items do nothing.
         */
        private OnItemClickListener mOnItemClickListener;

        public BrowseHistoryAdapter(List<CommodityInfo.data.items> data) {
            mData = data;
        }

        @NonNull
        @Override
        public BrowseHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity_grid_browse_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BrowseHistoryAdapter.ViewHolder holder, int position) {
            holder.bindData(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        /**
         * Remembers the item and position from the last bindData call, so a click reports the row
         * this holder currently shows.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.ll_coupon)
            View llCoupon;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.statistics_tv)
            TextView statisticsTv;
            private CommodityInfo.data.items mItems;
            /**
             * Set only in bindData, so it is the position the row had when it was last bound.
             */
            private int mPosition;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindData(int position, CommodityInfo.data.items items) {
                mPosition = position;
                mItems = items;
                ImageLoader.getInstance().displayImage(items.img, ivImg, options);
                // Title text comes from Util.getImageSpanTitle, which also receives the source
                // type and the TextView.
                tvName.setText(Util.getImageSpanTitle(items.title, items.laiyuan_type, tvName));
                tvCouponPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.coupon(String.valueOf(items.price_jian))));
                // The shown price is discount_price minus price_jian, passed through
                // CalculateUtil.round2AndSubZeroAndDot and then formatted with the Rmb string.
                SpannableString price = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(items.discount_price, items.price_jian))));
                // Only the first character of the formatted price is sized to 10; the true flag
                // makes that size dp rather than pixels.
                price.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(price);
                // compareTo ignores scale, so a price_jian of 0 or 0.00 both hide the coupon;
                // INVISIBLE keeps its space so the row layout does not shift.
                if (new BigDecimal(items.price_jian).compareTo(BigDecimal.ZERO) == 0) {
                    llCoupon.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                }
                // The sales line shows only for a positive sell; types 1 and 2 use the statistics
                // format and type 3 the PT_statistics format.
                if (items.sell > 0) {
                    statisticsTv.setVisibility(View.VISIBLE);
                    switch (items.laiyuan_type) {
                        case 1:
                        case 2:
                            statisticsTv.setText(String.format(MainApplication.sInstance.getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(items.sell, 2)))));
                            break;
                        case 3:
                            statisticsTv.setText(String.format(MainApplication.sInstance.getResources().getString(R.string.PT_statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(items.sell, 2)))));
                            break;
                    }
                } else {
                    statisticsTv.setVisibility(View.INVISIBLE);
                }

            }

            @OnClick(R.id.cl_root)
            public void onViewClicked() {
                // No listener set means the tap is ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition, mItems);
                }
            }
        }
    }
}
