/*
 * Shows one tab of a paged order list, chosen by the position argument, and loads it lazily the
 * first time its view is built while visible. getData builds a key-sorted query from position,
 * store (an order-number search), date and page, then calls DataManager. Its callback either
 * merges the returned items into mData or rolls back the page counter. mData is the same list
 * instance the adapter renders, so changing it and then notifying refreshes the rows. pageState 0
 * is the first load and 2 is a refresh or search, and both replace the list; 1 is load-more, which
 * appends.
 */
package com.app.bfb.fragment.newFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.app.bfb.entites.TBIndentInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.IndentUtil;
import com.app.bfb.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class NewTBIndentFragment extends LazyFragment {
    /**
     * Replaced every time onCreateView binds, and used by onDestroyView to null the bound views.
     */
    Unbinder unbinder;

    private static final String ARG_POSITION = "position";
    /**
     * Tab index. Indexes 0–3 are turned into a status value by compareIndent, and 4 queries by
     * date instead.
     */
    private int position;
    /**
     * Set true once the view is built. It is cleared after the first successful load, so lazyLoad
     * does not fetch again.
     */
    private boolean isPrepared;
    private NewTBIndentFragmentAdapter mAdapter;
    /**
     * Number of the last page requested. getData pre-increments it, so 0 means the next request
     * asks for page 1.
     */
    private int page = 0;
    private List<TBIndentInfo.data.items> mData = new ArrayList<>();
    private View view;
    /**
     * Non-empty means order-number search mode. Only the order key is sent, and load-more is
     * disabled.
     */
    private String store = "";
    /**
     * A year_month string (yyyy_MM), sent only by the position 4 tab.
     */
    private String date = "";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_indent_img)
    View mNo_indent_img;

    @Override
    protected void lazyLoad() {
        //准备好，资源就绪，可以加载数据
        if (isPrepared && isVisible) {
            hud.show();
            getData(0);
        }
    }

    public static NewTBIndentFragment newInstance(int position) {
        NewTBIndentFragment newTBIndentFragment = new NewTBIndentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        newTBIndentFragment.setArguments(args);
        return newTBIndentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance. A fragment created another way has no Bundle
        // here.
        position = getArguments().getInt(ARG_POSITION);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //如果没有View
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_indent, container, false);
            unbinder = ButterKnife.bind(this, view);
            isPrepared = true;
            init(view);
            lazyLoad();
        } else {
            // A view can have only one parent, so it is detached from its old container before
            // being returned for reattachment.
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
            // Binding again is needed because onDestroyView unbound and nulled these fields.
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 初始化
     *
     * @param v 订单view
     */
    private void init(View v) {
        //获取上一个月
        Calendar c = Calendar.getInstance();
        // Defaults the date query to the previous calendar month.
        c.add(Calendar.MONTH, -1);
        date = new SimpleDateFormat("yyyy_MM", Locale.CHINA).format(c.getTime());
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh leaves search mode and restarts from page 1, replacing the list
                // (pageState 2).
                page = 0;
                store = "";
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new NewTBIndentFragmentAdapter(mData);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 根据订单号查询订单
     *
     * @param s 订单号
     */
    public void setAntistop(String s) {
        // Any non-empty string switches getData to an order-number lookup, whatever the tab.
        this.store = s;
        page = 0;
        hud.show();
        getData(2);
    }

    /**
     * 根据时间查询订单
     *
     * @param date 查询的时间段
     */
    public void setDate(String date) {
        // Only affects the position 4 tab. store is left unchanged, so an active order search
        // still overrides the date.
        this.date = date;
        page = 0;
        hud.show();
        getData(2);
    }

    /**
     * tb订单获取
     *
     * @param pageState 分页类型
     */
    private void getData(final int pageState) {
        Map<String, String> map = new TreeMap<>();
        if (!store.equals("")) {
            // In search mode neither page nor pageSize is sent, and page is not advanced.
            map.put("order", store);
        } else {
            if (position != 4) {
                map.put("status", compareIndent(position));
            } else {
                map.put("date", date);
            }
            // For example, page 0 sends "1" and leaves page at 1.
            map.put("page", String.valueOf(++page));
            map.put("pageSize", "10");
            // Only position 1 maps to "2", and that tab also sends status2 "3".
            if (compareIndent(position).equals("2")) {
                map.put("status2", "3");
            }
        }

        DataManager.getInstance().getTBIndent(map, new IHttpResponseListener<TBIndentInfo>() {
            @Override
            public void onSuccess(final TBIndentInfo result) {
                hud.dismiss();
                // The response can arrive after onDestroyView has nulled the bound views.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(0);
                }
                if (result.code == 200 && result.data != null) {
                    if (pageState == 0) {
                        // Clearing isPrepared stops later visibility changes from reloading this
                        // tab.
                        isPrepared = false;
                        mData.clear();
                    } else if (pageState == 2) {
                        mData.clear();
                    }
                    mData.addAll(result.data.items);
                    mAdapter.notifyDataSetChanged();
                    // Without views there is nothing more to update, but mData and the adapter are
                    // already current for when the cached view is reused.
                    if (refreshLayout == null) {
                        return;
                    }
                    if (mData.isEmpty()) {
                        refreshLayout.setVisibility(View.GONE);
                        mNo_indent_img.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        mNo_indent_img.setVisibility(View.GONE);
                    }
                    // A page shorter than 10 items is treated as the last one. For example, 7
                    // items disables load-more, while 10 keeps it on.
                    refreshLayout.setEnableLoadMore(store.equals("") && result.data.items.size() >= 10);
                } else {
                    ToastUtil.showToast(mContext, result.msg);
                    // Load-more undoes its own increment. Other cases reset page to the number of
                    // whole or partial pages already held, ceil(size/10). For example, 23 items
                    // gives (23+9)/10 = 3, and an empty list gives 0.
                    if (pageState == 1) {
                        page--;
                    } else {
                        page = (mData.size() + 9) / 10;
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(0);
                }
                // Uses the application instance for the toast and the string, not mContext.
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                if (pageState == 1) {
                    page--;
                } else {
                    page = (mData.size() + 9) / 10;
                }
            }
        });
    }

    /**
     * 分类tb
     *
     * @param page 页面下标
     * @return 返回状态
     */
    private String compareIndent(int page) {
        // Any index other than 0–3, including 4, yields an empty string.
        String state = "";
        switch (page) {
            case 0:
                state = "-1";
                break;
            case 1:
                state = "2";
                break;
            case 2:
                state = "5";
                break;
            case 3:
                state = "4";
                break;
        }
        return state;
    }

    /**
     * tb adapter 1
     */
    class NewTBIndentFragmentAdapter extends RecyclerView.Adapter<NewTBIndentFragmentAdapter.ViewHolder> {
        /**
         * The same list instance the fragment mutates; the adapter never copies it.
         */
        private List<TBIndentInfo.data.items> mData;

        public NewTBIndentFragmentAdapter(List<TBIndentInfo.data.items> data) {
            mData = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tb_indent_style, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.bind(i,mData.get(i));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * tb adapter 2
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.shop_title)
            TextView shopTitle;
            @BindView(R.id.state)
            TextView state;
            @BindView(R.id.title_text)
            TextView titleText;
            @BindView(R.id.indent_number)
            TextView indentNumber;
            @BindView(R.id.purchase_time)
            TextView purchaseTime;
            @BindView(R.id.accomplish_time)
            TextView accomplishTime;
            @BindView(R.id.accomplish_time_layout)
            LinearLayout accomplishTimeLayout;
            @BindView(R.id.paymentMoney)
            TextView paymentMoney;
            public ViewHolder(@NonNull View view) {
                super(view);
                // Fills the annotated fields through the matching ViewHolder_ViewBinding class.
                ButterKnife.bind(this, view);
            }
            public void bind(int i, TBIndentInfo.data.items data){
                shopTitle.setText(data.shop);
                // Integer.parseInt throws NumberFormatException if status is not an integer
                // string.
                state.setText(IndentUtil.TBIndentUtil.getState(Integer.parseInt(data.status)));
                if (data.status.equals("4")) {
                    // The colour is set in both branches because recycled holders keep the colour
                    // from their previous row.
                    state.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mSignificant_red));
                } else {
                    state.setTextColor(MainApplication.sInstance.getResources().getColor(R.color.mUnimportant_text));
                }
                titleText.setText(data.title);
                indentNumber.setText(data.orderId);
                purchaseTime.setText(data.createTime);

                // getString and getResources here belong to the enclosing fragment, so binding
                // needs it attached to a context.
                SpannableString msp5 = new SpannableString(String.format(getString(R.string.payment_money2),
                        CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.price))));
                // Styles the first 6 characters of the formatted text at 12dp in a minor colour.
                // The payment_money2 string must produce at least 6 characters, or setSpan throws
                // IndexOutOfBoundsException.
                msp5.setSpan(new AbsoluteSizeSpan(12, true), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp5.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mMinor_text)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paymentMoney.setText(msp5);

                // Only status "5" shows payTime. Other rows hide the layout explicitly because a
                // recycled holder may still have it visible.
                if (data.status.equals("5")) {
                    accomplishTime.setText(data.payTime);
                    accomplishTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    accomplishTimeLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
