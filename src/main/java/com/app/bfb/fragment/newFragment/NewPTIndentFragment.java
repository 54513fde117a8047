/*
 * Shows one status tab of group-buy orders (拼团订单) as a paged list, with pull-to-refresh, load-more
 * and an optional order-number filter. onCreateView inflates the layout once and keeps it, init()
 * wires the refresh listener and the adapter, and lazyLoad() starts the first request. Every
 * request goes through getData(), which moves the shared page counter forward before asking. The
 * callback then replaces or appends rows in mData, which the adapter reads directly. A failed
 * load-more moves the page counter back.
 */
package com.app.bfb.fragment.newFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.UserPtIndentInfo;
import com.app.bfb.util.IndentUtil;
import com.app.bfb.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 拼团订单
 */

public class NewPTIndentFragment extends LazyFragment {
    /**
     * These three fields are filled by NewPTIndentFragment_ViewBinding. They become null again
     * after onDestroyView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_indent_img)
    View mNo_indent_img;
    private static final String ARG_POSITION = "position";

    /**
     * The tab index; IndentUtil.PDDIndentUtil.compareIndent turns it into the "status" request
     * value.
     */
    private int position;
    Unbinder unbinder;

    /**
     * The last page asked for. getData pre-increments it, so 0 means the next request asks for
     * page 1.
     */
    private int page = 0;
    private NewPTIndentFragmentAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so clearing or appending here changes what it
     * shows after notifyDataSetChanged.
     */
    private List<UserPtIndentInfo.data.items> mData = new ArrayList<>();
    private View view;
    /**
     * Becomes true once the view is inflated. A successful type-0 load sets it back to false, so
     * lazyLoad will not fetch again.
     */
    private boolean isPrepared;
    /**
     * Order-number filter; empty sends an empty "order" value.
     */
    private String store = "";//订单号

    @Override
    protected void lazyLoad() {
        // isVisible and hud come from LazyFragment. A first load needs both the view and
        // visibility.
        if (!isPrepared || !isVisible)
            return;
        hud.show();
        // Resetting the page makes getData(0) ask for page 1 and replace the list.
        page = 0;
        getData(0);
    }

    public static NewPTIndentFragment newInstance(int position) {
        NewPTIndentFragment fragment = new NewPTIndentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments Bundle set by newInstance; without it getArguments() returns null
        // here.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The kept view is reused: it is detached from its old parent so it can be returned again,
        // and it is rebound because onDestroyView unbound it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            unbinder = ButterKnife.bind(this, view);
        } else {
            view = inflater.inflate(R.layout.fragment_indent, container, false);
            unbinder = ButterKnife.bind(this, view);
            // isPrepared must be set before lazyLoad(), or the guard there would skip the first
            // load.
            isPrepared = true;
            init(view);
            lazyLoad();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the network callbacks check refreshLayout for null because of
        // this.
        unbinder.unbind();
    }

    private void init(View view) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh drops the order filter and reloads page 1, replacing the list
                // (type 2).
                page = 0;
                store = "";
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Type 1 asks for the next page and appends it.
                getData(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new NewPTIndentFragmentAdapter(mData);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 重置搜索关键字
     */
    public void setAntistop(String store) {
        // A new filter restarts at page 1, and type 2 replaces the current rows.
        this.store = store;
        page = 0;
        hud.show();
        getData(2);
    }

    /**
     * type selects what a success does: 0 is the first load (clear and mark loaded), 1 is
     * load-more (append; page rolls back on failure), 2 is refresh or search (clear). Example:
     * with page 2 shown, load-more sends page=3; if it fails, page returns to 2.
     */
    private void getData(final int type) {
        hud.show();
        Map<String, String> parameterMap = new TreeMap<>();
        // TextUtils.isEmpty treats both null and "" as no filter.
        parameterMap.put("order", TextUtils.isEmpty(store) ? "" : store);
        parameterMap.put("page", String.valueOf(++page));
        parameterMap.put("pageSize", "10");
        parameterMap.put("status", IndentUtil.PDDIndentUtil.compareIndent(position));
        DataManager.getInstance().getPTIndent(parameterMap, new IHttpResponseListener<UserPtIndentInfo>() {
            @Override
            public void onSuccess(UserPtIndentInfo response) {
                hud.dismiss();
                // The view was destroyed before the reply arrived. For load-more the page is
                // rolled back so the same page is requested again later.
                if (refreshLayout == null) {
                    if (type == 1) {
                        page--;
                    }
                    return;
                }
                // Both indicators are stopped at once, whichever one started the request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (response.code == 200) {
                    if (type == 0) {//默认
                        // Marks the first load as done, so later visibility changes do not reload.
                        isPrepared = false;
                        mData.clear();
                    } else if (type == 2) {//搜索
                        mData.clear();
                    }
                    mData.addAll(response.data.items);
                    mAdapter.notifyDataSetChanged();
                    // An empty result hides the list and shows the no-order image instead.
                    if (mData.isEmpty()) {
                        refreshLayout.setVisibility(View.GONE);
                        mNo_indent_img.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        mNo_indent_img.setVisibility(View.GONE);
                    }
                    // A page of 7 rows turns load-more off; a full page of 10 keeps it on, even
                    // when no further rows exist.
                    refreshLayout.setEnableLoadMore(response.data.items.size() >= 10);//返回的订单数量不少于10时才允许加载更多
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, response.msg);
                    if (type == 1) {//加载更多
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                // refreshLayout is null once the view has been destroyed.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(0);
                }
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                if (type == 1) {//加载更多
                    page--;
                }
            }
        });
    }

    class NewPTIndentFragmentAdapter extends RecyclerView.Adapter<NewPTIndentFragmentAdapter.ViewHolder> {
        /**
         * The fragment's list itself, not a copy, so the fragment's changes show up here.
         */
        private List<UserPtIndentInfo.data.items> mData;

        public NewPTIndentFragmentAdapter(List<UserPtIndentInfo.data.items> mData) {
            this.mData = mData;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seek_result_pintuan, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            // Treats a null list as zero rows.
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_shop_title)
            TextView tvShopTitle;//店铺名
            @BindView(R.id.tv_indent_state)
            TextView tvIndentState;//订单状态
            @BindView(R.id.iv_commodity)
            ImageView ivCommodity;//商品图
            @BindView(R.id.tv_commodity_name)
            TextView tvCommodityName;//商品标题
            @BindView(R.id.tv_deal_price)
            TextView tvDealPrice;//实付：¥
            @BindView(R.id.tv_indent_number)
            TextView tvIndentNumber;//订单编号
            @BindView(R.id.tv_purchase_time)
            TextView tvPurchaseTime;//下单时间
            @BindView(R.id.tv_commodity_number)
            TextView tvCommodityNumber;//共 1 件商品
            @BindView(R.id.tv_reward)
            TextView tvReward;//收益

            public ViewHolder(View view) {
                super(view);
                // Fills the annotated fields through the ViewHolder_ViewBinding class.
                ButterKnife.bind(this, view);
            }

            public void bind(int position, final UserPtIndentInfo.data.items item) {
                tvShopTitle.setText(item.shop_title);
                tvIndentState.setText(IndentUtil.PDDIndentUtil.getState(item.status));
                if (item.status == 4) {
                    tvIndentState.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_red));
                } else {
                    tvIndentState.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mUnimportant_text));
                }
                ImageLoader.getInstance().displayImage(item.img, ivCommodity);
                tvCommodityName.setText(item.title);
                // getString belongs to the enclosing fragment, so this row needs the fragment to
                // be attached.
                tvIndentNumber.setText(String.format("%s%s", getString(R.string.indent2), item.orderId));
                tvPurchaseTime.setText(String.format("%s%s", getString(R.string.place_an_order_time2), item.createTime));
                if (item.status != 4) {
                    tvReward.setText(String.format(getString(R.string.share_gain2), item.fanli_je));
                } else {
                    tvReward.setText(String.format(getString(R.string.share_gain2), "0"));
                }
                // itemNum 1 gives "共1件商品".
                tvCommodityNumber.setText(String.format("共%s件商品", item.itemNum));
                tvDealPrice.setText(item.price);
            }
        }
    }
}
