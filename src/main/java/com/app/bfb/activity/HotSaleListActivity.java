/*
 * Shows a paged, pull-to-refresh list of "hot" goods that a tab bar can filter by source, and
 * routes each item's tap or share to a flow chosen by the item's source. Tab clicks,
 * pull-to-refresh and load-more all call getData. It requests one page and either replaces or
 * extends mData, the list that the adapter holds by reference. Item taps branch on laiyuan to a
 * detail screen. Shares chain one or two requests and then hand a ShareInfo to the share screen.
 * The if_see flag from each page is stored on the application and read when default-source rows
 * are bound.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.adapter.SeekAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.TaoImgInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.util.aes.StorageUserInfo;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import retrofit2.Call;

@NBSInstrumented
public class HotSaleListActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * These views are injected by ButterKnife.bind(this) in onCreate and stay null before that
     * call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.no_data)
    View mViewNoData;
    @BindView(R.id.top_btn)
    ImageView mIvTopBtn;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    /**
     * TITLES is a static field, so it is already built when this instance field is set. Its order
     * fixes the tab indices 0 to 3 that getData and getType turn into source filters.
     */
    private List<String> mTitle = Arrays.asList(TITLES);
    /**
     * The titles are read through MainApplication.sInstance when the class is first initialised,
     * so the application instance must already be set by then.
     */
    private final static String[] TITLES = new String[]{
            MainApplication.sInstance.getString(R.string.whole),
            MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.pdd),
            MainApplication.sInstance.getString(R.string.JD)};
    private EndView mEndView;
    private LoadingView mLoadingView;
    private boolean mIsLoadMoreNoData;
    /**
     * The adapter holds this same list object. getData clears or extends it and then notifies the
     * adapter; it never replaces the list.
     */
    private List<CommodityInfo2.Data.items> mData = new ArrayList<>();
    private HotSaleListAdapter mAdapter;
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the last page number requested. getData resets it to 0 for a refresh and then
     * pre-increments it, so the first request of a refresh always asks for page 1.
     */
    private int toPage = 1;
    /**
     * Holds the selected tab, where 0 means all sources. Tab clicks change it, and getData reads
     * it to build the laiyuan filter.
     */
    private int mCurrentIndex = 0;
    private boolean mIsWiFi;
    private DisplayImageOptions options;
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sale_list);
        ButterKnife.bind(this);
        View fakeStateBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (fakeStateBar != null) {
            // The Resources.getColor overload that takes a theme exists only from API 23. Older
            // versions use the one-argument form and also get black rather than white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStateBar.setBackgroundColor(
                        getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        ViewUtil.setStatusBarTextColor(this, true);
        if (Util.getAPNType(this) == 1) {
            mIsWiFi = true;
        }
        initTab();
        initRefresh();
        options = MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_square);
        initRecyclerView();
        hud.show();
        getData(2);
        NBSTraceEngine.exitMethod();
    }

    @OnClick({R.id.back_btn, R.id.seek_img, R.id.top_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.seek_img:
                // The search button opens SeekActivity with the values 100 and an empty string.
                SeekActivity.actionStart(this, 100, "");
                break;
            case R.id.top_btn:
                toTop();
                break;
        }
    }

    /**
     * Builds the tab bar with one title per entry in mTitle; adjust mode spreads the titles across
     * the full width. No pager is attached, so the click listener drives the selected state itself
     * through FragmentContainerHelper.
     */
    private void initTab() {
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(mMagicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitle.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new MyPagerTitleView(context);
                simplePagerTitleView.setText(mTitle.get(index));
                simplePagerTitleView.setTextSize(14.0F);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.mSignificant_text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.mSignificant_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping the tab that is already selected does nothing. A new tab updates
                        // mCurrentIndex before getData(2) runs, so the refresh carries the new
                        // source filter and starts again at page 1.
                        if (mCurrentIndex != index) {
                            mCurrentIndex = index;
                            fragmentContainerHelper.handlePageSelected(mCurrentIndex);
                            hud.show();
                            getData(2);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dip2px(32));
                indicator.setLineHeight(ScreenUtils.dip2px(2));
                indicator.setColors(getResources().getColor(R.color.mSignificant_red));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    private void initRefresh() {
        mEndView = new EndView(this);
        mLoadingView = new LoadingView(this);
        // Both gestures go through getData. Pull-down passes 2, which restarts at page 1 and
        // replaces the list; pull-up passes 1, which asks for the next page and appends to it.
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
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1 dp gap above every row except the one at position 0, which separates
                // the rows.
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = ScreenUtils.dip2px(1);
                }
            }
        });
        mAdapter = new HotSaleListAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        // onShare sends registered users to getShareInfo and everyone else to registration.
        // onItemClick branches by source in toCommodityDetail.
        mAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<CommodityInfo2.Data.items>() {
            @Override
            public void onShare(int position, CommodityInfo2.Data.items commodityInfo) {
                if (StorageUserInfo.getRegisterState()) {
                    getShareInfo(commodityInfo);
                } else {
                    startActivity(new Intent(HotSaleListActivity.this, RegisterFragmentActivity.class));
                }
            }

            @Override
            public void onItemClick(int position, CommodityInfo2.Data.items commodityInfo) {
                //淘宝 2  京东商品 3 拼多多商品
                toCommodityDetail(commodityInfo);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll event. The back-to-top button shows once the first visible
                // row is at position 4 or later, that is, once four rows have scrolled off the
                // top.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 4) {
                    mIvTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mIvTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void toTop() {
        // stopScroll comes first so that a running fling cannot carry the list away again after
        // the jump to position 0.
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        mIvTopBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * type 2：刷新，1：加载更多
     */
    private void getData(final int type) {
        Map<String, String> map = new TreeMap<>();
        // lastPage lets a failed or rejected request restore the counter. Example: after three
        // pages toPage is 3. Load-more sends page 4 and, on failure, toPage goes back to 3. A
        // refresh sends page 1 and a failure also puts 3 back, so a later load-more still
        // continues from page 4.
        final int lastPage = toPage;
        toPage = type == 2 ? 0 : toPage;
        map.put("page", String.valueOf(++toPage));
        map.put("limit", String.valueOf(PAGE_SIZE));
        map.put("code", "hot");
        // Tab 0 sends an empty laiyuan, meaning no source filter; the other tabs are mapped
        // through getType.
        map.put("laiyuan", mCurrentIndex == 0 ? "" : getType(mCurrentIndex));
        map.put("orderby", "sort");
        map.put("sortby", "desc");
        DataManager.getInstance().getGoods(map, new IHttpResponseListener<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 commodityInfo) {
                hud.dismiss();
                // Both finish calls run whichever gesture started the request, so neither
                // indicator stays spinning. The 0 delay ends them at once.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (commodityInfo.code == 200) {
                    // The share-gain flag for default-source rows is set before
                    // notifyDataSetChanged, so the rows bound next read the new value.
                    MainApplication.sInstance.setShowTbFanli(commodityInfo.data.if_see == 1);
                    if (type == 2) {
                        // On a refresh the list jumps to the top and is emptied before the new
                        // page is appended, so old and new results never mix.
                        toTop();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mData.addAll(commodityInfo.data.items);
                    mAdapter.notifyDataSetChanged();
                    // setLoadMore judges the page just received, while showEmpty judges the whole
                    // accumulated list.
                    setLoadMore(commodityInfo.data.items.size());
                    showEmpty();
                } else {
                    // A non-200 code leaves the list as it was, rolls back the page counter and
                    // turns share gain off for rows bound later.
                    toPage = lastPage;
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(MainApplication.sInstance, commodityInfo.msg);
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

    private void setLoadMore(int size) {
        // A short page marks the end. With PAGE_SIZE 10, a page of 7 items turns load-more off. A
        // full page of 10 keeps it on, even if the next page turns out to be empty.
        if (size < PAGE_SIZE) {
            mIsLoadMoreNoData = true;
            mRefreshLayout.setNoMoreData(true);
        } else {
            mIsLoadMoreNoData = false;
            mRefreshLayout.setNoMoreData(false);
        }
    }

    private void showEmpty() {
        // While the empty view shows, the refresh layout is GONE, so its pull gestures cannot be
        // used. Only a tab click can start a new request then.
        if (mData.isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            mViewNoData.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mViewNoData.setVisibility(View.GONE);
        }
    }

    private void getShareInfo(CommodityInfo2.Data.items data) {
        // The share flow is chosen by laiyuan. Values 2 and 3 have their own flows; any other
        // value uses getTBShareLink with tag "2". Value 3 also posts statistics event "1" first.
        switch (data.laiyuan) {
            case 2:
                getJDShareLink(data);
                break;
            case 3:
                MobEventUtil.postStatics("1");
                getPDDShareLink(data);
                break;
            default:
                getTBShareLink(data, "2");
                break;
        }
    }

    private void toCommodityDetail(CommodityInfo2.Data.items commodityInfo) {
        // Uses the same laiyuan split as getShareInfo. In the default branch, price and quan_price
        // are parsed with Double.parseDouble. A null string throws NullPointerException and a
        // non-numeric one throws NumberFormatException, both before the detail screen opens.
        switch (commodityInfo.laiyuan) {
            case 2:
                JDCommodityDetail.actionStart(this, commodityInfo, false);
                break;
            case 3:
                getPDDCommodityData(commodityInfo);
                break;
            default:
                CommodityDetail.actionStart(this,
                        commodityInfo.img, commodityInfo.title,
                        Double.parseDouble(commodityInfo.price),
                        String.valueOf(commodityInfo.sell),
                        Double.parseDouble(commodityInfo.quan_price),
                        commodityInfo.data_id,
                        commodityInfo.nick,
                        commodityInfo.fanli_je,
                        false);
                break;
        }
    }

    /**
     * get淘宝分享信息
     */
    private void getTBShareLink(CommodityInfo2.Data.items data, final String tag) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", data.data_id);
        map.put("price", data.price);
        map.put("sale", String.valueOf(data.sell));
        map.put("coupon", data.quan_price);
        map.put("shopTitle", data.nick);
        map.put("fanli_je", data.fanli_je);
        map.put("title", data.title);
        map.put("img", data.img);
        map.put("tag", tag);
        // The first request returns the share link. Only on code 200 is a second request made for
        // the item's image list. The two results are then combined in startShare with commodity
        // type 1.
        DataManager.getInstance().getAuth_Command_ShareLink(map, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                if (taoCommandInfo.code == 200) {
                    Map<String, String> map1 = new TreeMap<>();
                    map1.put("pid", data.data_id);
                    DataManager.getInstance().getTaoImgInfo(map1, new IHttpResponseListener<TaoImgInfo>() {
                        @Override
                        public void onSuccess(TaoImgInfo info) {
                            hud.dismiss();
                            if (info.code == 200) {
                                // The returned image list is copied into a new ArrayList because
                                // startShare requires that type.
                                ArrayList<String> strings = new ArrayList<>(info.data.img);
                                startShare(strings, data.img, data.title,
                                        Double.parseDouble(data.price), Double.parseDouble(data.quan_price), String.valueOf(data.fanli_je),
                                        taoCommandInfo.data.url, String.valueOf(1), null);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, info.msg);
                            }
                        }

                        @Override
                        public void onFailed(Call call, Throwable e) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });

                } else if (taoCommandInfo.code == -10004 || taoCommandInfo.code == -10005) {
                    //-10004、-10005 时以 tag 4 重新请求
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

    private void getJDLink(CommodityInfo2.Data.items items) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        // On code 200 with a non-null URL, the page is opened in a web view through the Kepler
        // service. mOpenAppAction then reports how that went; any other result shows the server
        // message.
        IHttpResponseListener<TaoCommandInfo> listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo commandInfo) {
                hud.dismiss();
                if (commandInfo.code == 200 && commandInfo.data.url != null) {
                    KeplerApiManager.getWebViewService().openAppWebViewPage(
                            HotSaleListActivity.this, commandInfo.data.url, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, commandInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        // new BigDecimal throws on a null or non-numeric quan_price. compareTo ignores scale, so
        // "0" and "0.00" both count as no coupon. A nonzero coupon sends shop id, coupon and the
        // coupon link lq_url; a zero coupon sends a product-page URL built from data_id instead.
        if (new BigDecimal(items.quan_price).compareTo(BigDecimal.ZERO) != 0) {
            map.put("shopid", items.data_id);
            map.put("coupon", String.valueOf(items.quan_price));
            map.put("url", items.lq_url);
        } else {
            map.put("url", String.format("https://item.m.jd.com/product/%s.html", items.data_id));
        }
        map.put("fanli_je", items.fanli_je);
        DataManager.getInstance().getJDUrl(map, listener);
    }

    private void getJDShareLink(final CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        // Builds the request the same way as getJDLink. A usable URL goes to startShare with the
        // single item image and commodity type 4. This check also guards against a null data
        // before reading its url.
        IHttpResponseListener<TaoCommandInfo> listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo commandInfo) {
                hud.dismiss();
                if (commandInfo.code == 200 && commandInfo.data != null && commandInfo.data.url != null) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(data.img);
                    startShare(strings, data.img, data.title,
                            Double.parseDouble(data.price), Double.parseDouble(data.quan_price), data.fanli_je,
                            commandInfo.data.url, String.valueOf(4), null);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, commandInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        if (new BigDecimal(data.quan_price).compareTo(BigDecimal.ZERO) != 0) {
            map.put("shopid", data.data_id);
            map.put("coupon", String.valueOf(data.quan_price));
            map.put("url", data.lq_url);
        } else {
            map.put("url", String.format("https://item.m.jd.com/product/%s.html", data.data_id));
        }
        map.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(map, listener);
    }

    /**
     * 获取拼多多商品信息
     */
    public void getPDDCommodityData(final CommodityInfo2.Data.items data) {
        // The detail screen needs the full goods record, so it is fetched first. hud stays visible
        // until that response arrives.
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("pid", data.data_id);
        DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo ptGoodsInfo) {
                hud.dismiss();
                if (ptGoodsInfo.code == 200) {
                    PTCommodityDetail.actionStart(HotSaleListActivity.this,
                            data.data_id, data.img, ptGoodsInfo, false);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, ptGoodsInfo.msg);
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
     * 获取拼多多分享链接
     */
    private void getPDDShareLink(final CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", data.data_id);
        // A null fanli_je is sent as an empty string rather than left out of the map.
        map.put("fanli_je", data.fanli_je != null ? data.fanli_je : "");
        // Two chained requests: first the short share link, then the goods record for its image
        // list. hud stays up across both and is dismissed on every exit path: an outer failure, an
        // outer non-200 code, or either inner outcome.
        DataManager.getInstance().getPtShareLink(map, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(final PTUrlInfo ptUrlInfo) {
                if (ptUrlInfo.code == 200) {
                    Map<String, String> map1 = new TreeMap<>();
                    map1.put("pid", data.data_id);
                    DataManager.getInstance().getPtCommodityInfo(map1, new IHttpResponseListener<PtGoodsInfo>() {
                        @Override
                        public void onSuccess(PtGoodsInfo ptGoodsInfo) {
                            hud.dismiss();
                            if (ptGoodsInfo.code == 200) {
                                ArrayList<String> strings = new ArrayList<>(ptGoodsInfo.data.images);
                                // Uses commodity type 5. Unlike the other share flows, this one
                                // also passes the goods id.
                                startShare(strings, data.img, data.title,
                                        Double.parseDouble(data.price), Double.parseDouble(data.quan_price),
                                        data.fanli_je,
                                        ptUrlInfo.data.short_url,
                                        String.valueOf(5), data.data_id);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, ptGoodsInfo.msg);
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
                    ToastUtil.showToast(MainApplication.sInstance, ptUrlInfo.msg);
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
     * 具体商品 具体分享 分享
     */
    private void startShare(ArrayList<String> imgList, String poster_img, String title, double pricetmp, double tc_pricetmp, String fan,
                            String short_url, String taglianjia, String goodsId) {
        // Packs the arguments into a ShareInfo and opens ShareCommodityActivity2. taglianjia goes
        // through Integer.parseInt, so it must be a numeric string; this class passes "1", "4" or
        // "5". goodsId is null except in the getPDDShareLink flow.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.pics = imgList;
        shareInfo.poster_img = poster_img;
        shareInfo.title = title;
        shareInfo.price = pricetmp;
        shareInfo.coupon = tc_pricetmp;
        shareInfo.fanli = fan;
        shareInfo.url = short_url;
        shareInfo.shopId = goodsId;
        shareInfo.commodityType = Integer.parseInt(taglianjia);
        ShareCommodityActivity2.startAction(this, shareInfo);
    }

    /**
     * 标签下标转换为来源参数
     */
    private String getType(int index) {
        // Index 1 gives "1", index 2 gives "3", and index 3 or any other index gives "2". getData
        // never passes index 0 here, because it sends an empty value for that tab.
        String result = "2";
        switch (index) {
            case 1:
                result = "1";
                break;
            case 2:
                result = "3";
                break;
            case 3:
                result = "2";
                break;
        }
        return result;
    }

    OpenAppAction mOpenAppAction = new OpenAppAction() { //该回调可能不在主线程
        @Override
        public void onStatus(final int status, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Status 3 opens the returned URL in X5WebViewActivity. Statuses 4, 2 and
                    // -1100 each show their own toast, and any other status is ignored.
                    if (status == 3) {
                        X5WebViewActivity.startAction(HotSaleListActivity.this, url, false);
                    } else if (status == 4) {
                        ToastUtil.showToast("不在白名单");
                    } else if (status == 2) {
                        ToastUtil.showToast("协议错误");
                    } else if (status == -1100) {
                        ToastUtil.showToast("网络异常");
                    }
                }
            });
        }
    };

    /**
     * Each lifecycle override below only reports to the performance monitor around the superclass
     * call and changes nothing else.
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
     * Keeps the 14 sp size in both states and marks the selected tab with bold text only.
     */
    public class MyPagerTitleView extends SimplePagerTitleView {

        public MyPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            setTextSize(14.0F);
            setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTextSize(14.0F);
            setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Holds the activity's own mData object, so the activity changes the rows directly and then
     * calls notifyDataSetChanged. getItemCount treats a null list as empty.
     */
    class HotSaleListAdapter extends RecyclerView.Adapter<HotSaleListAdapter.ViewHolder> {

        private List<CommodityInfo2.Data.items> mData;
        private SeekAdapter.OnItemOperateListener mOnItemOperateListener;

        public HotSaleListAdapter(List<CommodityInfo2.Data.items> mData) {
            this.mData = mData;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the inflated row to the parent
            // itself.
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_commodity, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.bindData(i, mData.get(i));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }


        public void setOnItemOperateListener(SeekAdapter.OnItemOperateListener onItemOperateListener) {
            this.mOnItemOperateListener = onItemOperateListener;
        }

        @NBSInstrumented
        public class ViewHolder extends RecyclerView.ViewHolder {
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
            @BindView(R.id.tv_original_price)
            TextView tvOriginalPrice;
            @BindView(R.id.tv_share_gain)
            TextView tvShareGain;
            @BindView(R.id.statistics_tv)
            TextView statisticsTv;
            @BindView(R.id.shop_tv)
            TextView shopTv;

            /**
             * The position and item are captured at bind time and later read by onClick to report
             * which row was tapped.
             */
            private int mPosition;
            private CommodityInfo2.Data.items mData;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            public void bindData(int position, CommodityInfo2.Data.items data) {
                mPosition = position;
                mData = data;
                // Removes only the exact "<span class=H>" and "</span>" tags. The title is
                // rewritten on the shared item itself, so later binds of the same item skip the
                // replace.
                if (mData.title.contains("span class=")) {
                    mData.title = mData.title.replaceAll("<span class=H>|</span>", "");
                }
                tvName.setText(Util.getImageSpanTitle(mData.title, mData.laiyuan, tvName));
                tvCouponPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb),
                        CalculateUtil.coupon(String.valueOf(mData.quan_price))));
                SpannableString spStr = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb),
                        CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mData.quanhoujia))));
                // Only the first character of the formatted price is set to 10, measured in dip
                // because the second argument is true.
                spStr.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(spStr);
                // setFlags replaces all paint flags with just strike-through and anti-aliasing.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb),
                        CalculateUtil.round2AndSubZeroAndDot(mData.price)));
                // A zero coupon, such as "0.00", hides the coupon and the original price.
                // INVISIBLE is used so their space in the row layout is kept.
                if (new BigDecimal(mData.quan_price).compareTo(BigDecimal.ZERO) == 0) {
                    llCoupon.setVisibility(View.INVISIBLE);
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }
                // The three branches differ in the sales format string and in share gain. Sources
                // 2 and 3 always call setShareGain. The default source calls it only when the flag
                // that getData sets from if_see is on.
                if (mData.laiyuan == 2) {
                    //京东
                    ImageLoader.getInstance().displayImage(mData.img, ivImg, options);
                    // The image fades in over 700 ms on every bind, including when a row is
                    // recycled.
                    FadeInBitmapDisplayer.animate(ivImg, 700);
                    // The sales count appears only when sell is positive; otherwise the view is
                    // left INVISIBLE.
                    if (mData.sell > 0) {
                        statisticsTv.setVisibility(View.VISIBLE);
                        statisticsTv.setText(String.format(getResources().getString(R.string.statistics),
                                CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(mData.sell, 2)))));
                    } else {
                        statisticsTv.setVisibility(View.INVISIBLE);
                    }
                    shopTv.setText(mData.nick);
                    setShareGain(mData);
                } else if (mData.laiyuan == 3) {
                    //拼多多
                    ImageLoader.getInstance().displayImage(mData.img, ivImg, options);
                    FadeInBitmapDisplayer.animate(ivImg, 700);
                    if (mData.sell > 0) {
                        statisticsTv.setVisibility(View.VISIBLE);
                        statisticsTv.setText(String.format(getResources().getString(R.string.PT_statistics),
                                CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(mData.sell, 2)))));
                    } else {
                        statisticsTv.setVisibility(View.INVISIBLE);
                    }
                    shopTv.setText(mData.nick);
                    setShareGain(mData);
                } else {
                    //淘宝
                    if (mData.img == null || !mData.img.startsWith("https://robot.shop.example/")) {
                        ImageLoader.getInstance().displayImage(mData.img, ivImg, options);
                    } else {
                        ImageLoader.getInstance().displayImage(mData.img, ivImg, options);
                    }
                    FadeInBitmapDisplayer.animate(ivImg, 700);
                    if (mData.sell > 0) {
                        statisticsTv.setVisibility(View.VISIBLE);
                        statisticsTv.setText(String.format(getString(R.string.statistics),
                                CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(mData.sell, 2)))));
                    } else {
                        statisticsTv.setVisibility(View.INVISIBLE);
                    }
                    shopTv.setText(mData.nick);
                    if (MainApplication.sInstance.isShowTbFanli()) {
                        setShareGain(mData);
                    } else {
                        tvShareGain.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * The gain shows only when fanli_je is non-empty and not numerically zero. For
             * example, "0.00" hides it, while "1.50" shows it after round2AndSubZeroAndDot. A
             * non-numeric value makes new BigDecimal throw.
             */
            private void setShareGain(CommodityInfo2.Data.items data) {
                if (!TextUtils.isEmpty(data.fanli_je) && new BigDecimal(data.fanli_je).compareTo(BigDecimal.ZERO) != 0) {
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain),
                            CalculateUtil.round2AndSubZeroAndDot(data.fanli_je)));
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }
            }

            @OnClick(R.id.root)
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.root:
                        // If no listener is set, the click is ignored. This holder fires only
                        // onItemClick, using the position and item from the last bindData call.
                        if (mOnItemOperateListener != null) {
                            mOnItemOperateListener.onItemClick(mPosition, mData);
                        }
                        break;

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
}
