/*
 * Shows one status tab of store orders as a pull-to-refresh, paged list. newInstance packs the tab
 * position, mall ID and an optional already-fetched first result into arguments, which onCreate
 * reads back. onCreateView inflates only once and reuses that root view afterwards. init seeds the
 * shared list and hooks the refresh gestures. getData builds the request and advances the page
 * counter, and its callback clears or appends to mData, which the adapter reads by reference, then
 * updates load-more and the empty placeholder. setAntistop switches to an unpaged search by order
 * text, and setCid switches the mall; both reload the list.
 */
package com.app.bfb.fragment.newFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.StoreIndentInfo;
import com.app.bfb.entites.TBIndentInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.IndentUtil;
import com.app.bfb.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class NewStoreIndentFragment extends LazyFragment {


    @BindView(R.id.no_indent_img)
    View mNo_indent_img;
    /**
     * Sent as pageSize and also parsed back to decide whether another page may exist.
     */
    private String PAGE_SIZE = "10";
    private static final String ARG_POSITION = "positions";
    private static final String STORE_INDENT_BEAN = "StoreIndentBean";
    private static final String CID = "Cid";
    /**
     * Last page number requested; getData increments it before sending, so a value of 0 makes the
     * next request ask for page 1.
     */
    private int page = 0;
    private String positions;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled in place,
     * never replaced.
     */
    private List<TBIndentInfo.data.items> mData = new ArrayList<>();

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    Unbinder unbinder;
    private NewStoreIndentFragmentAdapter mAdapter;
    /**
     * Root view cached across view recreation so the list and its state survive.
     */
    private View view;
    private StoreIndentInfo storeIndentInfo;
    /**
     * Becomes true once the view is initialized; a successful type-0 load sets it back to false so
     * lazyLoad does not fetch again.
     */
    private boolean isPrepared;
    private String Cid;
    private boolean isSetCid;
    /**
     * Order search text; when empty, getData sends the normal paged, status-filtered query.
     */
    private String store = "";

    @Override
    protected void lazyLoad() {
        // Loads only when the view is ready and the fragment is visible, whichever of the two
        // happens last.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Tab "0" already shows the data passed in through arguments; page becomes 1 so the first
        // load-more asks for page 2. Other tabs fetch with type 0, which replaces the list.
        if (!positions.equals("0")) {
            if (isSetCid) {
                // After setCid the counter restarts, so this fetch asks for page 1.
                page = 0;
            }
            hud.show();
            getData(0);
        } else {
            page = 1;
        }
    }

    public static NewStoreIndentFragment newInstance(String position, StoreIndentInfo storeIndentInfo, String Cid) {
        NewStoreIndentFragment fragment = new NewStoreIndentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, position);
        args.putString(CID, Cid);
        args.putSerializable(STORE_INDENT_BEAN, storeIndentInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        positions = getArguments().getString(ARG_POSITION);
        Cid = getArguments().getString(CID);
        storeIndentInfo = (StoreIndentInfo) getArguments().getSerializable(STORE_INDENT_BEAN);
    }

    //避免刷新完数据 fragment重置
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned again. init and lazyLoad run only on the first inflation.
        if (this.view != null) {
            ViewGroup parent = (ViewGroup) this.view.getParent();
            if (parent != null) {
                parent.removeView(this.view);
            }
            unbinder = ButterKnife.bind(this, this.view);
            view = this.view;
        } else {
            view = inflater.inflate(R.layout.fragment_indent, container, false);
            this.view = view;
            unbinder = ButterKnife.bind(this, view);
            // Must be set before lazyLoad, or its readiness check would return early.
            isPrepared = true;
            init(view);
            lazyLoad();

        }
        return view;
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private void init(View view) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets the page and clears any search, so it always returns to the paged
                // list; type 2 replaces the items.
                page = 0;
                store = "";
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more uses type 1, which appends to the current items.
                getData(1);
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Pre-fetched items fill the list at once; showEmpty then chooses between the list and the
        // placeholder.
        if (storeIndentInfo != null)
            mData.addAll(storeIndentInfo.data.items);
        mAdapter = new NewStoreIndentFragmentAdapter(mData);
        recyclerView.setAdapter(mAdapter);
        showEmpty();
    }

    /**
     * With non-empty text, getData sends neither page nor status, and type 2 replaces the list
     * with the search result.
     */
    public void setAntistop(String store) {
        this.store = store;
        page = 0;
        hud.show();
        getData(2);

    }

    public void setCid(String Cid) {
        this.Cid = Cid;
        isSetCid = true;
        page = 0;
        hud.show();
        getData(2);

    }

    /**
     * type 0 is the first lazy load (replaces the list and clears isPrepared), 1 appends and 2
     * replaces.
     */
    public void getData(final int type) {
        Map<String, String> params = new TreeMap<>();


        // Captured as final so the callback uses the mode that was in effect when the request was
        // sent, even if store changes before it returns.
        final boolean paged = store.equals("");
        if (paged) {
            // Pre-incremented; both the error and failure paths decrement it again, so a retry
            // asks for the same page.
            page++;
            params.put("page", String.valueOf(page));
            // Tab position is parsed to an int and mapped to the status filter by compareIndent.
            params.put("status", compareIndent(Integer.parseInt(positions)));
        }

        // order and mall are always sent; order is empty in paged mode.
        params.put("order", store);
        params.put("mall", Cid);
        params.put("pageSize", PAGE_SIZE);
        DataManager.getInstance().getStoreIndent(params, new IHttpResponseListener<StoreIndentInfo>() {
            @Override
            public void onSuccess(StoreIndentInfo storeIndentInfo) {
                hud.dismiss();
                // Both finish calls run because either gesture may have started this request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (storeIndentInfo.code == 200 && storeIndentInfo.data != null) {
                    if (type == 0) {
                        isPrepared = false;
                        mData.clear();
                    } else if (type == 2) {
                        mData.clear();
                    }
                    mData.addAll(storeIndentInfo.data.items);
                    mAdapter.notifyDataSetChanged();
                    // Load-more stays on only in paged mode with a full page: 10 items against
                    // page size 10 enables it, 7 disables it, and search results never enable it.
                    refreshLayout.setEnableLoadMore(paged && storeIndentInfo.data.items.size() >= Integer.parseInt(PAGE_SIZE));
                    showEmpty();

                } else {
                    if (paged) {
                        page--;
                    }
                    // A non-200 code or missing data keeps the current items and shows the
                    // server's message.
                    ToastUtil.showToast(mContext, storeIndentInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                if (paged) {
                    page--;
                }
                hud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }


    /**
     * When empty, the whole refresh layout is hidden, so pull-to-refresh is unavailable while the
     * placeholder shows.
     */
    private void showEmpty() {
        if (mData.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            mNo_indent_img.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            mNo_indent_img.setVisibility(View.GONE);
        }
    }

    //根据标签位置返回订单状态筛选值
    private String compareIndent(int i) {
        // Tab 0 gives "-1", 1 gives "2", 2 gives "5" and 3 gives "4"; any other position leaves an
        // empty status.
        String status="";
        switch (i) {
            case 0:
                status =  "-1";
                break;
            case 1:
                status =  "2";
                break;
            case 2:
                status =  "5";
                break;
            case 3:
                status =  "4";
                break;
        }
        return status;
    }

    /**
     * Reads the fragment's mData list by reference, so it reflects every clear or addAll followed
     * by notifyDataSetChanged.
     */
    class NewStoreIndentFragmentAdapter extends RecyclerView.Adapter<NewStoreIndentFragmentAdapter.ViewHolder> {
        private List<TBIndentInfo.data.items> mData;

        public NewStoreIndentFragmentAdapter(List<TBIndentInfo.data.items> mData) {
            this.mData = mData;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_indent_style, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.bind(i, mData.get(i));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.shop_title)
            TextView shopTitle;
            @BindView(R.id.state)
            TextView state;
            @BindView(R.id.indent_number)
            TextView indentNumber;
            @BindView(R.id.place_an_order_time_content)
            TextView placeAnOrderTimeContent;
            @BindView(R.id.defeat_cause_layout)
            LinearLayout defeatCauseLayout;
            @BindView(R.id.defeat_cause)
            TextView defeatCause;
            @BindView(R.id.tv_reward)
            TextView tvReward;
            @BindView(R.id.tv_commodity_number)
            TextView tvCommodityNumber;
            @BindView(R.id.tv_deal_price)
            TextView tvDealPrice;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Status is parsed as an integer for its label text; "-1" gets the red color and every
             * other status the other color.
             */
            public void bind(int position, TBIndentInfo.data.items items) {
                shopTitle.setText(items.mallName);
                state.setText(IndentUtil.StoreIndentUtil.getState(Integer.parseInt(items.status)));
                if (items.status.equals("-1"))
                    state.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_red));
                else
                    state.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mUnimportant_text));
                indentNumber.setText(items.orderId);
                placeAnOrderTimeContent.setText(items.createTime);


                // Holders are recycled, so every branch sets the notes row's visibility
                // explicitly; it shows only for these three mall IDs with status "-1".
                if (items.mall_id.equals("1314") || items.mall_id.equals("451") || items.mall_id.equals("1309")) {

                    if (items.status.equals("-1")) {
                        defeatCauseLayout.setVisibility(View.VISIBLE);
                        defeatCause.setText(items.notes);
                    } else {
                        defeatCauseLayout.setVisibility(View.GONE);
                    }


                } else {
                    defeatCauseLayout.setVisibility(View.GONE);
                }
                // Status -1 shows a reward of "0"; otherwise the money value is formatted by
                // CalculateUtil, and the price goes through the same formatting.
                String money = Integer.parseInt(items.status) == -1 ? "0" : CalculateUtil.round2AndSubZeroAndDot(items.money);
                tvReward.setText(String.format(getString(R.string.share_gain2), money));
                tvCommodityNumber.setText(String.format("共%s件商品", items.itemNum));
                tvDealPrice.setText(CalculateUtil.round2AndSubZeroAndDot(String.valueOf(items.price)));

            }
        }
    }
}
