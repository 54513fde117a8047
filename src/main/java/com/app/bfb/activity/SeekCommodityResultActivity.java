/*
 * Shows a paged list of goods for either a keyword search or a category, drawn from one of three
 * sources picked by an integer form code (100, 400 or 500; 200 is folded into 100). initIntent
 * reads the launch extras, then every reload goes through getData, which routes to one request
 * method per source and mode. Each reply is mapped by a convert method into the common
 * CommodityInfo.data.items shape, appended to mData and signalled to SeekAdapter. The request
 * state (mForm, mSortType, mIsCouponSelect, the price bounds and toPage) is shared by all request
 * methods, and is reset on a tab change or a new intent. Keyword searches on form 100 walk a
 * fallback chain: direct search, then API search, then forbidden-word substitution, then a
 * server-supplied web page.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.adapter.SeekAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.JDSearchInfo;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.SeekJDListInfo;
import com.app.bfb.entites.SeekListInfo;
import com.app.bfb.entites.SeekPDDListInfo;
import com.app.bfb.entites.SeekTBListInfo;
import com.app.bfb.entites.SettingUrlInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.entites.TBCookieInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.TaoImgInfo;
import com.app.bfb.eventbus.EventSeekForm;
import com.app.bfb.okhttp.cookie.store.PersistentCookieStore;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.view.FilterBar2;
import com.app.bfb.view.TabTitle;
import com.app.bfb.view.date.DateUtils;
import com.app.bfb.x5.X5WebViewActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lcodecore.tkrefreshlayout.footer.EndView;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Every getData call takes a type: 2 replaces the list from page one (first load, pull-to-refresh,
 * filter, tab or intent change), and 1 appends the next page (load more).
 */
@NBSInstrumented
public class SeekCommodityResultActivity extends BaseActivity {

    private static final String TB_URL = "https://pub.alimama.com/items/search.json?q=女装&_t=1507790835798&toPage=1&queryType=0&sortType=4&b2c=1&dpyhq=1&startPrice=50&endPrice=100&auctionTag=&perPageSize=0&shopTag=b2c%2Cdpyhq&t=1507791622312&_tb_token_=YOUR_TB_TOKEN&pvid=10_203.0.113.33_570_1507791524392";
    /**
     * Used as the page size sent to each backend and to compute insertion offsets as (toPage - 1)
     * * PAGE_SIZE. Outside form 100, a page shorter than this also marks the end of the results.
     */
    private static final int PAGE_SIZE = 10;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tab_title)
    TabTitle mTabTitle;
    @BindView(R.id.filterBar)
    FilterBar2 mFilterBar;
    @BindView(R.id.no_data)
    View mNoData;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    /**
     * Holds the keyword in search mode and the category id in category mode (getDataByCid sends it
     * as "cid"); filtrationWord may replace it with a substitute keyword.
     */
    private String mSeek = "";
    /**
     * UTF-8 URL-encoded copy of mSeek, recomputed in initIntent and filtrationWord whenever the
     * keyword changes in search mode.
     */
    private String mEncodeSeek = "";
    /**
     * Rows of the list in one shape for every source; cleared on type-2 loads, appended on each
     * successful page, and read by showEmpty.
     */
    private List<CommodityInfo.data.items> mData = new ArrayList<>();
    private SeekAdapter mAdapter;
    private EndView mEndView;
    private LoadingView mLoadingView;
    private boolean mIsLoadMoreNoData;
    /**
     * Sort code from FilterBar2: 0 is the default order, then the pairs 1-2, 3-4 and 5-6 each
     * cover one sort field, where getSort makes the odd code ascending and the even code
     * descending. The mapper methods at the end of the class turn this code into each backend's
     * parameters.
     */
    public int mSortType = 0;
    public boolean mIsCouponSelect;
    private String mStartPrice = "";
    private String mEndPrice = "";
    /**
     * 1-based number of the last page requested. Request methods pre-increment it, so a type-2
     * load sets it to 0 and sends page 1.
     */
    private int toPage = 1;
    private String mOrder = "default";
    private boolean mIsSeek;//是否是搜索(true) 分类(false)
    private String mTitle;
    private int mForm;//表示哪个平台 100 淘宝 400:京东 500:拼多多
    /**
     * Set from the network-type check in onCreate and only handed to the SeekAdapter constructor.
     */
    private boolean mesh;
    /**
     * For form-100 keyword search, true selects the API endpoint and false selects the direct
     * search that needs a stored token. It starts as the inverse of MainApplication.isSearchTB,
     * and this class only ever sets it to true, as each fallback step does.
     */
    private boolean mIsApi = !MainApplication.isSearchTB;
    /**
     * Counts successful keyword substitutions. Substitution is retried while the count is below 2;
     * filtrationWord sets it to 3 to block any further substitution before it goes to the web-page
     * fallback.
     */
    private int mFilterCount;
    /**
     * Supplies the stored token and its timestamp that getData and getTBSeekData read; it is
     * created in onCreate before the first getData.
     */
    private PersistentCookieStore persistentCookieStore;
    /**
     * Passed unchanged to every openAppWebViewPage call.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    private boolean mIsSingle;

    /**
     * Keyword-search entry point: no "name" extra is set, so initIntent sees an empty title and
     * sets mIsSeek to true.
     */
    public static void actionStart(Context context, int form, String seek, boolean isSingle) {
        Intent intent = new Intent(context, SeekCommodityResultActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("SEEK", seek);
        intent.putExtra("isSingle", isSingle);
        context.startActivity(intent);
    }

    /**
     * Category entry point: a non-empty name switches the screen to category mode, with seek sent
     * as the category id. FLAG_ACTIVITY_NEW_TASK is required by Android when the context is not an
     * Activity. The isSingle extra is absent here, so it reads as true.
     */
    public static void actionStart(Context context, int form, String seek, String name, Boolean newTask) {
        Intent intent = new Intent(context, SeekCommodityResultActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("SEEK", seek);
        intent.putExtra("name", name);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens a monitoring trace that is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());   //让监控跟踪这个代码片段
        //把布局变为全屏
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_commodity_result);
        // Must follow setContentView; every @BindView field stays null until this call.
        ButterKnife.bind(this);

        // The fake status bar view may be missing, hence the null check. The two-argument getColor
        // exists only from API 23, so the same version check also chooses the colour: white from M
        // on, black before it.
        View mask = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (mask != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mask.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                mask.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        //将状态栏字体和图标设置为黑色
        ViewUtil.setStatusBarTextColor(this, true);

        // Must run before the tab title, filter bar, adapter and first getData, which all read
        // mForm, mIsSeek or mSeek.
        initIntent(getIntent());
        if (Util.getAPNType(this) == 1) {
            //检测是否是wifi环境
            mesh = true;
        }
        persistentCookieStore = new PersistentCookieStore(this);
        mTabTitle.setForm(mForm);
        // mAdapter is created further down in onCreate, but this listener only fires on a user
        // tap, after onCreate has finished.
        mTabTitle.setOnTabSelectListener(new TabTitle.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, int form) {
                // Switching source resets every filter to its default so the new source is not
                // queried with the old sort or price settings, then reloads page one.
                mForm = form;
                mFilterBar.setCouponCanSort(!mIsSeek);
                mFilterBar.setDefault();
                mSortType = 0;
                mIsCouponSelect = false;
                mStartPrice = "";
                mEndPrice = "";
                mAdapter.setForm(mForm);
                hud.show();
                getData(2);
                //点击任意平台的商品
                //Search-All【搜索】 Goods-Type【商品分类
                if (mForm == 100 || mForm == 200) {
                    MobEventUtil.MobEvent("Search-All", "Goods-Type", "TaoBao");
                } else if (mForm == 400) {
                    MobEventUtil.MobEvent("Search-All", "Goods-Type", "JD");
                } else {
                    MobEventUtil.MobEvent("Search-All", "Goods-Type", "PinDuoDuo");
                }
                //Manual-Search 【来源】 Home
                MobEventUtil.MobEvent("Manual-Search", "Source", "Home");
            }
        });
        if (mIsSeek) {
            mTvTitle.setText(mSeek);
        } else {
            mTvTitle.setText(mTitle);
        }
        // Coupon sorting (codes 3 and 4) is enabled only in category mode. The search-side mappers
        // getTBSortType, getTBApiSortType and getPDDSortType have no case for 3 or 4, so those
        // codes fall through to their defaults.
        mFilterBar.setCouponCanSort(!mIsSeek);
        mFilterBar.setDefault();
        mFilterBar.setOnFilterChangeListener(new FilterBar2.OnFilterChangeListener() {
            @Override
            public void onFilterChange(int type, boolean isCoupon, String startPrice, String endPrice) {
                // Stores the new filter and reloads from page one, so the list never mixes rows
                // fetched under different filters.
                mSortType = type;
                mIsCouponSelect = isCoupon;
                mStartPrice = startPrice;
                mEndPrice = endPrice;
                hud.show();
                getData(2);
            }
        });

        mEndView = new EndView(this);
        mLoadingView = new LoadingView(this);

        // Pull-to-refresh replaces the list (type 2); reaching the bottom appends the next page
        // (type 1).
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData(1);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap above every row except the first, which works as a divider
                // through spacing alone.
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = ScreenUtils.dip2px(1f);
                }
            }
        });
        // Built after initIntent so it starts with the launch form; later form changes are pushed
        // through setForm.
        mAdapter = new SeekAdapter(mData, this, mForm, MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_square), mesh);
        mAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<CommodityInfo.data.items>() {
            @Override
            public void onShare(int position, CommodityInfo.data.items data) {
                //点击商城的页面分享按钮
                if (StorageUserInfo.getRegisterState()) {
                    // Sharing requires a registered user; otherwise the registration screen opens
                    // instead.
                    getShareInfo(data);
                } else {
                    startActivity(new Intent(SeekCommodityResultActivity.this, RegisterFragmentActivity.class));
                }

            }

            @Override
            public void onItemClick(int position, CommodityInfo.data.items data) {
                toCommodityDetail(data);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button appears once the first visible position reaches 4, that
                // is after four rows have scrolled off. The cast relies on the LinearLayoutManager
                // set above.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 4) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });


        // The initial load shows hud, and the request callbacks dismiss it.
        hud.show();
        getData(2);
        NBSTraceEngine.exitMethod();  //让监控跟踪这个代码片段
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras into the existing activity and resets the title, filters and adapter
        // form as a fresh launch would. getData(2) then resets toPage and replaces the rows.
        initIntent(intent);
        mTabTitle.setForm(mForm);
        if (mIsSeek) {
            mTvTitle.setText(mSeek);
        } else {
            mTvTitle.setText(mTitle);
        }
        mFilterBar.setCouponCanSort(!mIsSeek);
        mFilterBar.setDefault();
        mSortType = 0;
        mIsCouponSelect = false;
        mStartPrice = "";
        mEndPrice = "";
        mAdapter.setForm(mForm);
        hud.show();
        getData(2);
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed so that subscribers receive the form and title the
        // user ended on while this screen is still alive.
        EventBus.getDefault().post(new EventSeekForm(mForm,mTvTitle.getText().toString()));
        super.onBackPressed();
    }

    @OnClick({R.id.back_btn, R.id.top_btn, R.id.tv_title})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.top_btn:
                toTop();
                break;
            case R.id.tv_title:
                // Tapping the title reopens the search screen with the current form and text so
                // the query can be edited.
                SeekActivity.actionStart(this, mForm, mTvTitle.getText().toString());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initIntent(Intent intent) {
        // Defaults to 100 when the extra is absent. 200 is rewritten to 100, so after a launch
        // only 100, 400, 500 or other caller values remain; a tab selection can still set 200
        // later.
        mForm = intent.getIntExtra("form", 100);
        if (mForm == 200) {
            mForm = 100;
        }
        mSeek = intent.getStringExtra("SEEK");
        mIsSingle = intent.getBooleanExtra("isSingle", true);
        mTitle = intent.getStringExtra("name");
        // Search mode is derived only from the "name" extra: null or empty means keyword search,
        // and anything else means category browsing.
        mIsSeek = TextUtils.isEmpty(mTitle);
        if (mIsSeek) {
            try {
                // Java guarantees that UTF-8 is supported, so the catch below does not fire for
                // this charset name.
                mEncodeSeek = URLEncoder.encode(mSeek, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void toTop() {
        // Stopping an ongoing fling first keeps the list from drifting away from position 0 after
        // the jump.
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }

    private void getShareInfo(CommodityInfo.data.items data) {
        // Share routing: 400 and 500 have their own link builders (500 also records a statistic),
        // and every other form uses the form-100 path with tag "2".
        switch (mForm) {
            case 400:
                getJDShareLink(data);
                break;
            case 500:
                MobEventUtil.postStatics("1");
                getPDDShareLink(data);
                break;
            default:
                getTBShareLink(data, "2");
                break;
        }
    }

    private void toCommodityDetail(CommodityInfo.data.items data) {
        // Detail routing: 400 opens its detail screen straight from the row, 500 first fetches
        // full goods data, and every other form passes the row fields to CommodityDetail.
        switch (mForm) {
            case 400:
                JDCommodityDetail.actionStart(this, data, false);
                break;
            case 500:
                getPDDCommodityData(data);
                break;
            default:
                CommodityDetail.actionStart(SeekCommodityResultActivity.this, data.img,
                        data.title, data.discount_price, String.valueOf(data.sell), data.price_jian, data.data_id, data.nick, data.fanli_je, false);
                break;
        }
    }


    private void getData(int type) {
        // Category mode uses a single endpoint for every source, distinguished by the "code"
        // parameter. Only keyword search branches by source, and form 100 branches again on
        // mIsApi.
        if (mIsSeek) {
            if (mForm == 100 || mForm == 200) {
                if (mIsApi) {
                    getTBApiData(type);
                } else {
                    String token = persistentCookieStore.getTBtoken();
                    String tokenTime = persistentCookieStore.getTBtokenTime();
                    // The stored token is reused only when both token and timestamp exist and the
                    // timestamp, parsed with the pattern yyyy/MM/dd/HH, falls in the same hour
                    // according to DateUtils.isSameHour. Otherwise getCookie runs first, and it
                    // always continues with page 1.
                    if (token == null || tokenTime == null || !DateUtils.isSameHour(DateUtils.parseDate(tokenTime, "yyyy/MM/dd/HH"))) {
                        getCookie();
                    } else {
                        getTBSeekData(type);
                    }
                }
            } else if (mForm == 400) {
                getJDSeekData(type);
            } else {
                getPDDSeekData(type);
            }
        } else {
            getDataByCid(type);
        }


    }

    private void getDataByCid(final int type) {
        Map<String, String> map = new TreeMap<>();
        // Saved so a failed or rejected request can restore the counter, letting the next
        // load-more ask for the same page again.
        final int lastPage = toPage;
        if (type == 2) {
            toPage = 0;
        }
        // For example, type 2 sets toPage to 0 and sends page 1, while type 1 after page 3 sends
        // page 4.
        map.put("page", String.valueOf(++toPage));
        map.put("limit", String.valueOf(PAGE_SIZE));
        map.put("code", getCodeValue(mForm));
        map.put("cid", mSeek);
        // Blank price bounds become 0 and 10000000, so the server always receives a complete
        // range.
        map.put("start", TextUtils.isEmpty(mStartPrice) ? "0" : mStartPrice);
        map.put("end", TextUtils.isEmpty(mEndPrice) ? "10000000" : mEndPrice);
        // The two mappers pair up; for example, sort code 4 sends orderby "quan_price" with sortby
        // "desc", and code 0 sends "sort" with "desc".
        map.put("orderby", getOrder(mSortType));
        map.put("sortby", getSort(mSortType));
        DataManager.getInstance().getGoods(map, new IHttpResponseListener<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 data) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (data.code == 200) {
                    // The server's if_see flag sets the global switch that decides whether rebate
                    // amounts are shown.
                    MainApplication.sInstance.setShowTbFanli(data.data.if_see == 1);
                    if (type == 2) {
                        // On replace, the list scrolls to the top and is cleared before the new
                        // page is inserted, so the new first page is not shown at an old scroll
                        // offset.
                        toTop();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mData.addAll(convert(data.data.items));
                    // The offset assumes that every earlier page was full: page 3 inserts starting
                    // at position 20.
                    mAdapter.notifyItemRangeInserted((toPage - 1) * PAGE_SIZE, data.data.items.size());
                    setLoadMore(data.data.items.size());
                    showEmpty();
                } else {
                    // Rolls back the page counter, hides rebate amounts and shows the server's
                    // message.
                    toPage = lastPage;
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(MainApplication.sInstance, data.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                toPage = lastPage;
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void getTBApiData(final int type) {
        Map<String, String> map = new TreeMap<>();
        if (type == 2) {
            toPage = 0;
        }
        map.put("page_no", String.valueOf(++toPage));
        map.put("page_size", String.valueOf(PAGE_SIZE));
        map.put("q", mSeek);
        // Empty price bounds are sent as-is here, unlike getDataByCid; has_coupon is sent as
        // "true" or "false".
        map.put("start_price", mStartPrice);
        map.put("end_price", mEndPrice);
        map.put("sort", getTBApiSortType(mSortType));
        map.put("has_coupon", String.valueOf(mIsCouponSelect));
        DataManager.getInstance().getTBSearchList(map, new IHttpResponseListener<SeekTBListInfo>() {
            @Override
            public void onSuccess(SeekTBListInfo data) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (data.code == 200) {
                    MainApplication.sInstance.setShowTbFanli(data.data.if_see == 1);
                    if (type == 2) {
                        toTop();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mData.addAll(convertSeekFromApi(data.data.list));
                    mAdapter.notifyItemRangeInserted((toPage - 1) * PAGE_SIZE, data.data.list.size());
                    setLoadMore(data.data.list.size());
                    showEmpty();
                } else {
                    // A rejected API search first tries keyword substitution, which is allowed
                    // while mFilterCount is 0 or 1; after that it opens the web-page fallback.
                    if (mFilterCount < 2) {
                        filtrationWord();
                    } else {
                        webView();
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                MainApplication.sInstance.setShowTbFanli(false);
                // A network failure skips substitution and goes straight to the web-page fallback.
                webView();
            }
        });
    }

    /**
     * Maps direct-search rows. The price after the coupon is zkPrice minus couponAmount, rounded
     * by round2AndSubZeroAndDot; for example 59.9 - 10 gives 49.9. Protocol-relative image paths
     * get an "http:" prefix.
     */
    private List<CommodityInfo.data.items> convertSeek(List<SeekListInfo.data.pageList> list) {
        List<CommodityInfo.data.items> l = new ArrayList<>();
        for (SeekListInfo.data.pageList pageList : list) {
            CommodityInfo.data.items i = new CommodityInfo.data.items();
            i.title = pageList.title;
            i.price_jian = pageList.couponAmount;
            i.quanhoujia = Double.parseDouble(CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(pageList.zkPrice, pageList.couponAmount)));
            i.discount_price = pageList.zkPrice;
            i.sell = pageList.biz30day;
            i.nick = pageList.shopTitle;
            i.img = pageList.pictUrl.startsWith("http") ? pageList.pictUrl : "http:".concat(pageList.pictUrl);
            i.data_id = pageList.auctionId;
            if (mIsApi) {
                i.fanli_je = pageList.fanli_je;
            } else {
                // Without the API flag the rebate is computed locally as (zkPrice - couponAmount)
                // * (tkRate * sTbRate / 100). For example, 30 - 10 = 20, and with tkRate 0.2 and
                // sTbRate 50 the factor is 0.1, giving 2.
                i.fanli_je = CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.multiply(CalculateUtil.subtract(pageList.zkPrice, pageList.couponAmount), String.valueOf(pageList.tkRate * MainApplication.sTbRate / 100.0)));
            }
            l.add(i);
        }
        return l;
    }

    /**
     * Maps API rows whose numbers arrive as strings. A non-numeric price, coupon or sale value
     * throws NumberFormatException inside onSuccess. The item id comes from shopid.
     */
    private List<CommodityInfo.data.items> convertSeekFromApi(List<SeekTBListInfo.DataBean.ListBean> list) {
        List<CommodityInfo.data.items> l = new ArrayList<>();
        for (SeekTBListInfo.DataBean.ListBean listBean : list) {
            CommodityInfo.data.items i = new CommodityInfo.data.items();
            i.title = listBean.title;
            i.price_jian = Double.parseDouble(listBean.coupon);
            i.quanhoujia = Double.parseDouble(CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(Double.parseDouble(listBean.price), Double.parseDouble(listBean.coupon))));
            i.discount_price = Double.parseDouble(listBean.price);
            i.sell = Integer.parseInt(listBean.sale);
            i.nick = listBean.shopTitle;
            i.img = listBean.img.startsWith("http") ? listBean.img : "http:".concat(listBean.img);
            i.data_id = listBean.shopid;
            i.fanli_je = String.valueOf(listBean.fanli_je);
            l.add(i);
        }
        return l;
    }

    //服务器数据
    private List<CommodityInfo.data.items> convert(List<CommodityInfo2.Data.items> list) {
        // Only quan_price and price need parsing here; the remaining fields arrive already typed.
        // lq_url is kept for later link building.
        List<CommodityInfo.data.items> l = new ArrayList<>();
        for (CommodityInfo2.Data.items item : list) {
            CommodityInfo.data.items i = new CommodityInfo.data.items();
            i.title = item.title;
            i.price_jian = Double.parseDouble(item.quan_price);
            i.quanhoujia = item.quanhoujia;
            i.discount_price = Double.parseDouble(item.price);
            i.sell = item.sell;
            i.nick = item.nick;
            i.img = item.img;
            i.data_id = item.data_id;
            i.fanli_je = item.fanli_je;
            i.lq_url = item.lq_url;
            l.add(i);
        }
        return l;
    }

    private void getTBSeekData(final int type) {
        Map<String, String> map = new TreeMap<>();
        // Direct search authenticated by the stored token, which getData has just confirmed is
        // present and fresh.
        map.put("q", mSeek);
        map.put("_tb_token_", persistentCookieStore.getTBtoken());
        if (type == 2) {
            toPage = 0;
        }
        map.put("toPage", String.valueOf(++toPage));
        map.put("perPageSize", String.valueOf(PAGE_SIZE));
        //排序类型
        map.put("sortType", getTBSortType(mSortType));
        //淘宝优惠卷标签	1开启	0未开启
        map.put("dpyhq", getTByhq(mIsCouponSelect));
        // The shop tag is switched on and off together with the coupon flag above, so both coupon
        // filters always agree.
        map.put("shopTag", getTBShopTag(mIsCouponSelect));
        map.put("startPrice", mStartPrice);
        map.put("endPrice", mEndPrice);
        DataManager.getInstance().getTBSearchListFromTB(map, new IHttpResponseListener<SeekListInfo>() {
            @Override
            public void onSuccess(SeekListInfo data) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                // Success requires a non-empty page; an empty or missing page takes the else
                // branch below.
                if (data != null && data.data != null && data.data.pageList != null && data.data.pageList.size() != 0) {
                    if (type == 2) {
                        toTop();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mData.addAll(convertSeek(data.data.pageList));
                    mAdapter.notifyItemRangeInserted((toPage - 1) * PAGE_SIZE, data.data.pageList.size());
                    setLoadMore(data.data.pageList.size());
                    showEmpty();
                } else {
                    if (type == 1) {
                        // An empty page during load-more only marks the end of the results, with
                        // no fallback.
                        setLoadMore(0);
                    } else if (type == 2) {
                        // On an empty first page, a reply whose message starts with the given
                        // prefix triggers keyword substitution while fewer than two substitutions
                        // have been made. Any other empty first page switches mIsApi on and reruns
                        // getData, which then takes the API branch.
                        if (data != null && data.info != null && data.info.message != null
                                && data.info.message.startsWith("根据相关法律法规和政策") && mFilterCount < 2) {
                            filtrationWord();
                        } else {
                            mIsApi = true;
                            getData(type);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                // A network failure switches permanently to the API path and reloads page 1, even
                // when a load-more was in progress.
                mIsApi = true;
                getTBApiData(2);
            }
        });
        // Independent settings request (tag "1") sent on every direct search. It sets rebate
        // visibility and redraws the rows, and it runs concurrently with the search, so either
        // reply may arrive first.
        Map<String, String> m = new TreeMap<>();
        m.put("tag", "1");
        DataManager.getInstance().getSettingUrl(m, new IHttpResponseListener<SettingUrlInfo>() {
            @Override
            public void onSuccess(SettingUrlInfo data) {
                if (data.code == 200) {
                    MainApplication.sInstance.setShowTbFanli(data.data.tao_fanli == 1);
                    mAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.sInstance.setShowTbFanli(false);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                MainApplication.sInstance.setShowTbFanli(false);
            }
        });
    }

    private void filtrationWord() {
        Map<String, String> map = new TreeMap<>();
        map.put("kw", mSeek);
        DataManager.getInstance().filterForbidWord(map, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo data) {
                if (data.code == 200) {
                    // The server returns a substitute keyword in data. It replaces mSeek, and the
                    // search restarts from page one.
                    mSeek = data.data;
                    try {
                        mEncodeSeek = URLEncoder.encode(mSeek, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    getData(2);
                    mFilterCount++;
                } else if (data.code == -20004) {
                    // For this code, if the API path is already in use, the substitution count is
                    // set past its limit and the web page opens; otherwise the API path is tried
                    // first with the current keyword.
                    if (mIsApi) {
                        mFilterCount = 3;
                        webView();
                    } else {
                        mIsApi = true;
                        getData(2);
                    }
                } else {
                    // Any other reply code, like a network failure, ends the chain at the web
                    // page.
                    webView();
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                webView();
            }
        });
    }

    private void getCookie() {
        // The reply body is not read. After success, the store is checked for a token: without one
        // the API path is used, and with one the direct search loads page 1.
        DataManager.getInstance().getTBCookie(new IHttpResponseListener<TBCookieInfo>() {
            @Override
            public void onSuccess(TBCookieInfo data) {
                if (TextUtils.isEmpty(persistentCookieStore.getTBtoken())) {
                    mIsApi = true;
                    getTBApiData(2);
                } else {
                    getTBSeekData(2);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                mIsApi = true;
                getTBApiData(2);
            }
        });
    }

    /**
     * Last step of the fallback chain. It asks the login-required settings endpoint (tag "2", with
     * the keyword) for a search page, opens that page in the web view and finishes this screen, so
     * Back does not return to an empty result list.
     */
    private void webView() {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("tag", "2");
        map.put("q", mSeek);
        DataManager.getInstance().getSettingUrlWithLogin(map, new IHttpResponseListener<SettingUrlInfo>() {
            @Override
            public void onSuccess(SettingUrlInfo data) {
                hud.dismiss();
                if (data.code == 200) {
                    X5WebViewActivity.startAction(SeekCommodityResultActivity.this, data.data.search);
                    finish();
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Builds a share link from the row fields. Tag "2" is tried first, and reply codes -10004 or
     * -10005 repeat the request with tag "4". A successful link leads to an image-list request,
     * and both replies feed startShare with type "1".
     */
    private void getTBShareLink(final CommodityInfo.data.items data, final String tag) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", data.data_id);
        map.put("price", String.valueOf(data.discount_price));
        map.put("sale", String.valueOf(data.sell));
        map.put("coupon", String.valueOf(data.price_jian));
        map.put("shopTitle", data.nick);
        map.put("fanli_je", data.fanli_je);
        map.put("title", data.title);
        map.put("img", data.img);
        map.put("tag", tag);
        DataManager.getInstance().getAuth_Command_ShareLink(map, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                if (taoCommandInfo.code == 200) {
                    Map<String, String> m = new TreeMap<>();
                    m.put("pid", data.data_id);
                    DataManager.getInstance().getTaoImgInfo(m, new IHttpResponseListener<TaoImgInfo>() {
                        @Override
                        public void onSuccess(TaoImgInfo d) {
                            hud.dismiss();
                            if (d.code == 200) {
                                // Copies the returned images into a raw ArrayList, the type
                                // startShare expects.
                                ArrayList list = new ArrayList(d.data.img);
                                startShare(list, data.img, data.title, data.discount_price,
                                        data.price_jian, String.valueOf(data.fanli_je), taoCommandInfo.data.url, String.valueOf(1), null);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, d.msg);
                            }
                        }

                        @Override
                        public void onFailed(Call call, Throwable e) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });
                } else if (taoCommandInfo.code == -10004 || taoCommandInfo.code == -10005) {
                    getTBShareLink(data, "4");
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, taoCommandInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 京东搜索列表
     */
    private void getJDSeekData(final int type) {
        // Search for form 400. The sort field comes from getOrderJD and the direction from
        // getSort; the coupon flag is "1" or empty.
        Map<String, String> map = new TreeMap<>();
        final int lastPage = toPage;
        if (type == 2) {
            toPage = 0;
        }
        map.put("q", mSeek);
        map.put("page", String.valueOf(++toPage));
        map.put("pagesize", String.valueOf(PAGE_SIZE));
        // For example, sort code 2 sends "inOrderCount30Days" with "desc", and code 0 sends an
        // empty field with "desc".
        map.put("sortName", getOrderJD(mSortType));
        map.put("isCoupon", getJDyhq(mIsCouponSelect));
        map.put("sort", getSort(mSortType));
        DataManager.getInstance().getJDSearchList(map, new IHttpResponseListener<SeekJDListInfo>() {
            @Override
            public void onSuccess(SeekJDListInfo data) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (data.code == 200) {
                    if (type == 2) {
                        toTop();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mData.addAll(convertSeekJD(data.data));
                    mAdapter.notifyItemRangeInserted((toPage - 1) * PAGE_SIZE, data.data.size());
                    setLoadMore(data.data.size());
                    showEmpty();
                } else {
                    toPage = lastPage;
                    ToastUtil.showToast(MainApplication.sInstance, data.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                toPage = lastPage;
                // Unlike the PDD path, a failure here also hides rebate amounts.
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Numbers arrive as strings and are parsed, so a non-numeric value throws
     * NumberFormatException. lq_url is kept because the link builders use it for coupon items.
     */
    private List<CommodityInfo.data.items> convertSeekJD(List<SeekJDListInfo.DataBean> list) {
        List<CommodityInfo.data.items> l = new ArrayList<>();
        for (SeekJDListInfo.DataBean dataBean : list) {
            CommodityInfo.data.items i = new CommodityInfo.data.items();
            i.title = dataBean.title;
            i.price_jian = Double.parseDouble(dataBean.quan_price);
            i.quanhoujia = Double.parseDouble(dataBean.quanhoujia);
            i.discount_price = Double.parseDouble(dataBean.price);
            i.sell = Integer.parseInt(dataBean.sell);
            i.nick = dataBean.nick;
            i.img = dataBean.img;
            i.data_id = dataBean.data_id;
            i.fanli_je = dataBean.fanli_je;
            i.lq_url = dataBean.lq_url;
            l.add(i);
        }
        return l;
    }

    private void getJDUrl(String url) {
        // Resolves q to a destination link. With no rebate the link opens at once; with a rebate,
        // the formatted amount is shown in the hud label for 2000 ms before it opens. Tag 0 opens
        // the app's own web view, and any other tag opens the Kepler web-view service. Every exit
        // path sets the label back to null so later hud.show calls show no stale text.
        hud.setLabel("                        ");
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("q", url);
        DataManager.getInstance().getJDSearchUrl(map, new IHttpResponseListener<JDSearchInfo>() {
            @Override
            public void onSuccess(final JDSearchInfo data) {
                if (data.code == 200) {
                    if (TextUtils.isEmpty(data.data.fanli_je)) {
                        hud.dismiss();
                        hud.setLabel(null);
                        if (data.data.tag == 0) {
                            X5WebViewActivity.startAction(SeekCommodityResultActivity.this, data.data.url);
                        } else {
                            KeplerApiManager.getWebViewService().openAppWebViewPage(
                                    SeekCommodityResultActivity.this, data.data.url, mKeplerAttachParameter, mOpenAppAction);
                        }
                    } else {
                        hud.setLabel(String.format(getString(R.string.share_gain), CalculateUtil.round2AndSubZeroAndDot(data.data.fanli_je)));
                        // Runs on the main thread after 2000 ms; the hud is dismissed inside the
                        // runnable, not before it, so the rebate label stays visible for that
                        // time.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hud.dismiss();
                                hud.setLabel(null);
                                if (data.data.tag == 0) {
                                    X5WebViewActivity.startAction(SeekCommodityResultActivity.this, data.data.url);
                                } else {
                                    KeplerApiManager.getWebViewService().openAppWebViewPage(
                                            SeekCommodityResultActivity.this, data.data.url, mKeplerAttachParameter, mOpenAppAction);
                                }
                            }
                        }, 2000);
                    }
                } else {
                    hud.dismiss();
                    hud.setLabel(null);
                    ToastUtil.showToast(MainApplication.sInstance, data.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                hud.setLabel(null);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Builds the same request map as getJDShareLink but opens the returned link through the Kepler
     * web-view service instead of sharing it.
     */
    private void getJDLink(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        IHttpResponseListener listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo data) {
                hud.dismiss();
                if (data.code == 200 && data.data.url != null) {
                    KeplerApiManager.getWebViewService().openAppWebViewPage(
                            SeekCommodityResultActivity.this, data.data.url, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, data.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        // new BigDecimal(double) compares the exact coupon value with zero. Items with a coupon
        // send the id, the amount and lq_url; items without one send a product page address
        // formatted from data_id.
        BigDecimal b = new BigDecimal(data.price_jian);
        if (b.compareTo(BigDecimal.ZERO) != 0) {
            map.put("shopid", data.data_id);
            map.put("coupon", String.valueOf(data.price_jian));
            map.put("url", data.lq_url);
        } else {
            map.put("url", String.format("https://item.m.jd.com/product/%s.html", data.data_id));
        }
        map.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(map, listener);
    }

    /**
     * Same request map as getJDLink. On success it shares with the row image as the only picture
     * and type mForm / 100, which is 4 for form 400.
     */
    private void getJDShareLink(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        IHttpResponseListener listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo d) {
                hud.dismiss();
                if (d.code == 200 && d.data.url != null) {
                    ArrayList list = new ArrayList();
                    list.add(data.img);
                    startShare(list, data.img, data.title, data.discount_price,
                            data.price_jian, String.valueOf(data.fanli_je), d.data.url, String.valueOf(mForm / 100), null);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, d.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        BigDecimal b = new BigDecimal(data.price_jian);
        if (b.compareTo(BigDecimal.ZERO) != 0) {
            map.put("shopid", data.data_id);
            map.put("coupon", String.valueOf(data.price_jian));
            map.put("url", data.lq_url);
        } else {
            map.put("url", String.format("https://item.m.jd.com/product/%s.html", data.data_id));
        }
        map.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(map, listener);
    }

    /**
     * 拼多多搜索列表
     */
    private void getPDDSeekData(final int type) {
        // Search for form 500. It sends the pair of prices as-is and the coupon flag as "true" or
        // "false"; the sort code is mapped by getPDDSortType.
        Map<String, String> map = new TreeMap<>();
        final int lastPage = toPage;
        if (type == 2) {
            toPage = 0;
        }
        map.put("page_no", String.valueOf(++toPage));
        map.put("page_size", String.valueOf(PAGE_SIZE));
        map.put("q", mSeek);
        // For example, sort code 5 sends "3" and code 6 sends "4"; code 0 and any unmapped code
        // send "0".
        map.put("sort_type", getPDDSortType(mSortType));
        map.put("with_coupon", String.valueOf(mIsCouponSelect));
        map.put("start_price", mStartPrice);
        map.put("end_price", mEndPrice);
        DataManager.getInstance().getPTSearchList(map, new IHttpResponseListener<SeekPDDListInfo>() {
            @Override
            public void onSuccess(SeekPDDListInfo data) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (data.code == 200) {
                    if (type == 2) {
                        toTop();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mData.addAll(convertSeekPDD(data.data.items));
                    mAdapter.notifyItemRangeInserted((toPage - 1) * PAGE_SIZE, data.data.items.size());
                    setLoadMore(data.data.items.size());
                    showEmpty();
                } else {
                    toPage = lastPage;
                    ToastUtil.showToast(MainApplication.sInstance, data.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                toPage = lastPage;
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Maps form-500 rows from string fields. No lq_url is set, and the id comes from shopid.
     */
    private List<CommodityInfo.data.items> convertSeekPDD(List<SeekPDDListInfo.DataBean.ItemsBean> list) {
        List<CommodityInfo.data.items> l = new ArrayList<>();
        for (SeekPDDListInfo.DataBean.ItemsBean itemsBean : list) {
            CommodityInfo.data.items i = new CommodityInfo.data.items();
            i.title = itemsBean.title;
            i.price_jian = Double.parseDouble(itemsBean.coupon);
            i.quanhoujia = Double.parseDouble(itemsBean.quanhoujia);
            i.discount_price = Double.parseDouble(itemsBean.price);
            i.sell = Integer.parseInt(itemsBean.sale);
            i.nick = itemsBean.shopTitle;
            i.img = itemsBean.img;
            i.data_id = itemsBean.shopid;
            i.fanli_je = itemsBean.fanli_je;
            l.add(i);
        }
        return l;
    }

    /**
     * Two steps: a short link, then the goods images. hud stays up until the second reply or an
     * error, and a null rebate is sent as an empty string. startShare gets type mForm / 100, which
     * is 5, plus the goods id.
     */
    private void getPDDShareLink(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", data.data_id);
        map.put("fanli_je", data.fanli_je == null ? "" : data.fanli_je);
        DataManager.getInstance().getPtShareLink(map, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(final PTUrlInfo urlInfo) {
                if (urlInfo.code == 200) {
                    Map<String, String> m = new TreeMap<>();
                    m.put("pid", data.data_id);
                    DataManager.getInstance().getPtCommodityInfo(m, new IHttpResponseListener<PtGoodsInfo>() {
                        @Override
                        public void onSuccess(PtGoodsInfo d) {
                            hud.dismiss();
                            if (d.code == 200) {
                                ArrayList list = new ArrayList(d.data.images);
                                startShare(list, data.img, data.title, data.discount_price,
                                        data.price_jian, data.fanli_je, urlInfo.data.short_url, String.valueOf(mForm / 100), data.data_id);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, d.msg);
                            }
                        }

                        @Override
                        public void onFailed(Call call, Throwable e) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });
                } else {
                    hud.dismiss();
                    ToastUtil.showToast(MainApplication.sInstance, urlInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Fetches full goods data before the detail screen opens, and passes the fetched object with
     * the row's id and image to PTCommodityDetail.
     */
    public void getPDDCommodityData(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("pid", data.data_id);
        DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo data1) {
                hud.dismiss();
                if (data1.code == 200) {
                    PTCommodityDetail.actionStart(SeekCommodityResultActivity.this, data.data_id, data.img, data1, false);
                } else {
                    ToastUtil.showToast(SeekCommodityResultActivity.this, data1.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(SeekCommodityResultActivity.this, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * The type string is parsed to an int, so it must be numeric. pid is null on the form-100 and
     * form-400 share paths.
     */
    private void startShare(ArrayList<String> pics, String poster_img, String title, double price, double coupon, String fanli, String url, String type, String pid) {
        ShareInfo info = new ShareInfo();
        info.pics = pics;
        info.poster_img = poster_img;
        info.title = title;
        info.price = price;
        info.coupon = coupon;
        info.fanli = fanli;
        info.url = url;
        info.shopId = pid;
        info.commodityType = Integer.parseInt(type);
        ShareCommodityActivity2.startAction(this, info);
    }

    /**
     * Result callback for Kepler page opens. The work is posted to the UI thread so the toasts and
     * the activity start run on the main thread, whatever thread the callback arrives on.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            SeekCommodityResultActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Status 3 opens the URL in the app's own web view instead; statuses without a
                    // branch here are ignored.
                    if (status == 3) {
                        X5WebViewActivity.startAction(SeekCommodityResultActivity.this, url, false);
                    } else if (status == 4) {
                        ToastUtil.showToast("不在白名单");
                    } else if (status == 2) {   //协议禁止
                        ToastUtil.showToast("协议错误");
                    } else if (status == -1100) {
                        ToastUtil.showToast("网络异常");
                    }
                }
            });
        }
    };

    /**
     * Form 100 stops paging only on an empty page, while other forms stop on any page shorter than
     * PAGE_SIZE. For example, 7 rows on form 400 ends paging, but 7 rows on form 100 still allows
     * another load-more. mIsLoadMoreNoData mirrors the flag given to the refresh layout.
     */
    private void setLoadMore(int size) {
        if (mForm == 100) {
            if (size <= 0) {
                mIsLoadMoreNoData = true;
                mRefreshLayout.setNoMoreData(true);
            } else {
                mIsLoadMoreNoData = false;
                mRefreshLayout.setNoMoreData(false);
            }
        } else if (size < PAGE_SIZE) {
            mIsLoadMoreNoData = true;
            mRefreshLayout.setNoMoreData(true);
        } else {
            mIsLoadMoreNoData = false;
            mRefreshLayout.setNoMoreData(false);
        }
    }

    private void showEmpty() {
        // An empty list hides the refresh layout and shows the placeholder, so pull-to-refresh
        // cannot be used from the empty state.
        if (mData.isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    private String getCodeValue(int flag) {
        // Chooses the category endpoint's "code" value; unknown forms get the same value as 100.
        switch (flag) {
            case 100:
                return "quan";
            case 400:
                return "jd";
            case 500:
                return "pdd";
            default:
                return "quan";
        }
    }

    private String getOrder(int mSortType) {
        // Sort field for category mode; any unknown code gets the same field as code 0.
        switch (mSortType) {
            case 5:
            case 6:
                return "price";
            case 3:
            case 4:
                return "quan_price";
            case 1:
            case 2:
                return "sell";
            case 0:
            default:
                return "sort";
        }
    }

    private String getSort(int mSortType) {
        // Code 0 and the even codes are descending; the odd codes and any unknown code are
        // ascending.
        switch (mSortType) {
            case 0:
            case 2:
            case 4:
            case 6:
                return "desc";
            case 1:
            case 3:
            case 5:
            default:
                return "asc";
        }
    }

    private String getOrderJD(int mSortType) {
        // Unlike getOrder, code 0 sends an empty field, and only unknown codes send "sort".
        switch (mSortType) {
            case 5:
            case 6:
                return "price";
            case 3:
            case 4:
                return "quan_price";
            case 1:
            case 2:
                return "inOrderCount30Days";
            case 0:
                return "";
            default:
                return "sort";
        }
    }

    private String getJDyhq(boolean mIsCouponSelect) {
        // The coupon filter is "1" when selected and empty otherwise.
        return mIsCouponSelect ? "1" : "";
    }

    private String getTBSortType(int mSortType) {
        // Codes 3, 4 and 0 all send an empty sort type.
        switch (mSortType) {
            case 1:
                return "10";
            case 2:
                return "9";
            case 5:
                return "4";
            case 6:
                return "3";
            case 0:
            default:
                return "";
        }
    }

    private String getTByhq(boolean mIsCouponSelect) {
        // Coupon flag for the direct search: "1" or "0".
        return mIsCouponSelect ? "1" : "0";
    }

    private String getTBApiSortType(int mSortType) {
        // Sort values for the API search; codes 3, 4 and 0 send an empty value.
        switch (mSortType) {
            case 1:
                return "total_sales_asc";
            case 2:
                return "total_sales_des";
            case 5:
                return "price_asc";
            case 6:
                return "price_des";
            case 0:
            default:
                return "";
        }
    }

    private String getTBShopTag(boolean mIsCouponSelect) {
        // Used together with getTByhq so the shop tag and the coupon flag always match.
        return mIsCouponSelect ? "dpyhq" : "";
    }

    private String getPDDSortType(int mSortType) {
        // Sort values for form-500 search; codes 3, 4 and 0 all send "0".
        switch (mSortType) {
            case 1:
                return "5";
            case 2:
                return "6";
            case 5:
                return "3";
            case 6:
                return "4";
            case 0:
            default:
                return "0";
        }
    }

    private String getPDDyhq(boolean mIsCouponSelect) {
        // Maps the coupon selection to "1" or "0".
        return mIsCouponSelect ? "1" : "0";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override below reports to the monitoring instrumentation around its super
        // call; onRestart records both a begin and an end.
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
