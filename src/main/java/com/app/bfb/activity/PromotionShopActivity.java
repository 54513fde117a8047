/*
 * Shows a paged, filterable list of promoted goods for the board id from the launching intent, and
 * lets the user open an item or share it. getData builds each query from the filter bar state and
 * the page counter toPage. Its callback appends rows to, or replaces rows in, mData, which is the
 * same list object the inner adapter reads. Row taps and share taps come back through the listener
 * set in onCreate and are routed by the item's laiyuan value. Every share path ends in startShare,
 * which hands a ShareInfo to ShareCommodityActivity2.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.app.bfb.view.FilterBar2;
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class PromotionShopActivity extends BaseActivity {
    /**
     * Rows requested per page. A reply with fewer rows than this is treated as the last page by
     * setLoadMore.
     */
    private static final int PAGE_SIZE = 10;
    public NBSTraceUnit _nbs_trace;
    private boolean mIsWiFi;
    /**
     * Loader options with a square placeholder; the fade-in is applied separately in bindData.
     */
    private DisplayImageOptions options = MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_square);
    /**
     * Shared by reference with mAdapter, so clearing or filling this list is what the adapter
     * shows after notifyDataSetChanged.
     */
    private List<CommodityInfo2.Data.items> mData = new ArrayList<>();
    private EndView mEndView;

    private String mName;
    @BindView(R.id.seek)
    TextView mTvTitle;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data)
    View mNoData;

    //筛选栏
    @BindView(R.id.filterBar)
    FilterBar2 mFilterBar;
    private PromotionShopAdapter mAdapter;
    /**
     * Sort code from the filter bar, turned into server parameters by getOrder and getSort.
     */
    private int mSortType;
    private boolean mIsCouponSelect;
    /**
     * An empty bound is replaced by a fixed default when the query is built.
     */
    private String mStartPrice = "";
    private String mEndPrice = "";
    /**
     * Last page number requested. It is 0 before any load and is reset to 0 at the start of a
     * refresh.
     */
    private int toPage;
    private LoadingView mLoadingView;
    private boolean mIsLoadMoreNoData;

    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    /**
     * Sent as the bankuai parameter. It stays null when the screen is started through the overload
     * that takes no cid.
     */
    private String mCid;
    /**
     * True when the cid extra is missing or empty.
     */
    private boolean mIsSingleShop;

    /**
     * Passes no cid extra, so mCid ends up null.
     */
    public static void actionStart(Context context, String name, int form) {
        Intent intent = new Intent(context, PromotionShopActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("form", form);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String cid, String name) {
        Intent intent = new Intent(context, PromotionShopActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String cid, String name, int form) {
        Intent intent = new Intent(context, PromotionShopActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        intent.putExtra("form", form);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and ends at exitMethod at the bottom of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        // The window is made transparent before super.onCreate. The view from getFakeStateBar is
        // then tinted only if it exists.
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_shop);
        ButterKnife.bind(this);

        View fakeBarView = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (fakeBarView != null) {
            // API 23 and up use the theme-aware two-argument getColor and paint the bar white.
            // Older releases use the one-argument form with black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        ViewUtil.setStatusBarTextColor(this, true);

        // Only an APN type of 1 sets mIsWiFi; otherwise it keeps its default of false.
        if (Util.getAPNType(this) == 1) {
            mIsWiFi = true;
        }

        // Must run before the title is set and before the first getData, because both read mName
        // and mCid.
        initIntent(getIntent());

        mTvTitle.setText(mName);
        mFilterBar.setCouponCanSort(true);
        mFilterBar.setDefault();
        // A filter change stores the new sort, coupon and price values, then reloads from page 1
        // with the HUD shown.
        mFilterBar.setOnFilterChangeListener(new FilterBar2.OnFilterChangeListener() {

            @Override
            public void onFilterChange(int sortType, boolean isCouponSelect, String startPrice,
                                       String endPrice) {
                mSortType = sortType;
                mIsCouponSelect = isCouponSelect;
                mStartPrice = startPrice;
                mEndPrice = endPrice;
                hud.show();
                getData(2);
            }
        });

        mEndView = new EndView(this);
        mLoadingView = new LoadingView(this);
        // Pull-to-refresh calls getData(2), which restarts at page 1. Load-more calls getData(1),
        // which asks for the next page.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(1);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 1dp gap above every row except layout position 0, so gaps appear only between
        // rows.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = ScreenUtils.dip2px(1.0F);
                }
            }
        });
        mAdapter = new PromotionShopAdapter(mData);
        // Sharing needs a registered user. Otherwise the register screen opens and nothing is
        // shared.
        mAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<CommodityInfo2.Data.items>() {
            @Override
            public void onShare(int position, CommodityInfo2.Data.items commodity) {
                if (StorageUserInfo.getRegisterState()) {
                    getShareInfo(commodity);
                } else {
                    startActivity(new Intent(PromotionShopActivity.this, RegisterFragmentActivity.class));
                }
            }

            @Override
            public void onItemClick(int position, CommodityInfo2.Data.items commodity) {
                toCommodityDetail(commodity);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The back-to-top button shows once the first visible row is at position 5 or later, and
        // hides when a row from 0 to 4 is first.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 5) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        // First load works like a refresh, with the HUD shown until the reply arrives.
        hud.show();
        getData(2);
        NBSTraceEngine.exitMethod();
    }

    /**
     * The title view doubles as a search entry that opens SeekActivity.
     */
    @OnClick({R.id.backBtn, R.id.top_btn, R.id.seek})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.top_btn:
                toTop();
                break;
            case R.id.seek:
                SeekActivity.actionStart(this, 100, "");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //接收参数
    private void initIntent(Intent intent) {
        // getStringExtra gives null for a missing extra, and TextUtils.isEmpty treats null and ""
        // alike.
        mCid = intent.getStringExtra("cid");
        mIsSingleShop = TextUtils.isEmpty(mCid);
        mName = intent.getStringExtra("name");

    }

    private void toTop() {
        // The fling is stopped first so leftover momentum does not carry the list away from the
        // top after the jump.
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取分享链接
     */
    private void getShareInfo(CommodityInfo2.Data.items data) {
        // laiyuan 2 and 3 get their own link requests, and 3 also posts a statistic. Every other
        // value goes through getTBShareLink with tag "2".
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

    /**
     * Two chained requests. The first gets a share link for the item with the given tag. On code
     * 200, the second gets the image list for the same data_id. Both results feed startShare with
     * commodity type 1.
     */
    private void getTBShareLink(final CommodityInfo2.Data.items data, String tag) {
        hud.show();
        Map<String, String> p = new TreeMap<>();
        p.put("shopid", data.data_id);
        p.put("price", data.price);
        p.put("sale", String.valueOf(data.sell));
        p.put("coupon", data.quan_price);
        p.put("shopTitle", data.nick);
        p.put("fanli_je", data.fanli_je);
        p.put("title", data.title);
        p.put("img", data.img);
        p.put("tag", tag);
        DataManager.getInstance().getAuth_Command_ShareLink(p, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                // The HUD is dismissed here and is not shown again for the nested image request.
                if (taoCommandInfo.code == 200) {
                    Map<String, String> params = new TreeMap<>();
                    params.put("pid", data.data_id);
                    DataManager.getInstance().getTaoImgInfo(params, new IHttpResponseListener<TaoImgInfo>() {
                        @Override
                        public void onSuccess(TaoImgInfo taoImgInfo) {
                            hud.dismiss();
                            if (taoImgInfo.code == 200) {
                                ArrayList<String> imgs = new ArrayList<>(taoImgInfo.data.img);
                                // Double.parseDouble throws on a null or non-numeric price or
                                // quan_price, so both must be numeric strings for sharing to
                                // start.
                                startShare(imgs, data.img, data.title, Double.parseDouble(data.price),
                                        Double.parseDouble(data.quan_price),
                                        String.valueOf(data.fanli_je), taoCommandInfo.data.url, String.valueOf(1), null);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, taoImgInfo.msg);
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
     * Makes one request and shares the returned URL with only the item's main image. A 200 code
     * with a null url is handled like an error and shows the server message.
     */
    private void getJDShareLink(final CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> p = new TreeMap<>();
        IHttpResponseListener<TaoCommandInfo> errorListener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                if (taoCommandInfo.code == 200 && taoCommandInfo.data.url != null) {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(data.img);
                    startShare(imgs, data.img, data.title, Double.parseDouble(data.price),
                            Double.parseDouble(data.quan_price),
                            String.valueOf(data.fanli_je), taoCommandInfo.data.url, String.valueOf(4), null);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, taoCommandInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };

        // A non-zero coupon sends data_id, the coupon and lq_url. A zero coupon sends only a
        // product-page URL formatted from data_id; "0.00" also counts as zero because compareTo
        // ignores scale.
        if (new BigDecimal(data.quan_price).compareTo(BigDecimal.ZERO) != 0) {
            p.put("shopid", data.data_id);
            p.put("coupon", String.valueOf(data.quan_price));
            p.put("url", data.lq_url);
        } else {
            String url = String.format("https://item.m.jd.com/product/%s.html", data.data_id);
            p.put("url", url);
        }
        p.put("fanli_je", data.fanli_je);

        DataManager.getInstance().getJDUrl(p, errorListener);
    }

    /**
     * Asks for a short link, then for the item's image list. The HUD stays up across both requests
     * and is dismissed by whichever step ends the chain.
     */
    private void getPDDShareLink(final CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> p = new TreeMap<>();
        p.put("shopid", data.data_id);
        // A null fanli_je is sent as an empty string.
        p.put("fanli_je", data.fanli_je != null ? data.fanli_je : "");
        DataManager.getInstance().getPtShareLink(p, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(final PTUrlInfo ptUrlInfo) {
                if (ptUrlInfo.code == 200) {
                    Map<String, String> params = new TreeMap<>();
                    params.put("pid", data.data_id);
                    DataManager.getInstance().getPtCommodityInfo(params, new IHttpResponseListener<PtGoodsInfo>() {
                        @Override
                        public void onSuccess(PtGoodsInfo data1) {
                            hud.dismiss();
                            if (data1.code == 200) {
                                ArrayList<String> imgs = new ArrayList<>(data1.data.images);
                                startShare(imgs, data.img, data.title, Double.parseDouble(data.price),
                                        Double.parseDouble(data.quan_price),
                                        data.fanli_je, ptUrlInfo.data.short_url, String.valueOf(5), data.data_id);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, data1.msg);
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
     * 进入到商品详情
     */
    private void toCommodityDetail(CommodityInfo2.Data.items data) {
        // Same routing as getShareInfo. 2 opens JDCommodityDetail at once, 3 first fetches details
        // through getPDDCommodityData, and anything else opens CommodityDetail from the row's own
        // fields.
        switch (data.laiyuan) {
            case 2:
                JDCommodityDetail.actionStart(PromotionShopActivity.this, data, false);
                break;
            case 3:
                getPDDCommodityData(data);
                break;
            default:
                CommodityDetail.actionStart(this, data.img, data.title, Double.parseDouble(data.price),
                        String.valueOf(data.sell), Double.parseDouble(data.quan_price), data.data_id,
                        data.nick, data.fanli_je, false);
                break;
        }
    }

    /**
     * Same parameter rules as getJDShareLink. The returned URL is opened through the Kepler web
     * view service, which reports the outcome to mOpenAppAction.
     */
    private void getJDLink(final CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> p = new TreeMap<>();
        IHttpResponseListener<TaoCommandInfo> errorListener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                if (taoCommandInfo.code == 200 && taoCommandInfo.data.url != null) {
                    KeplerApiManager.getWebViewService().openAppWebViewPage(PromotionShopActivity.this, taoCommandInfo.data.url,
                            mKeplerAttachParameter, mOpenAppAction);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, taoCommandInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };

        if (new BigDecimal(data.quan_price).compareTo(BigDecimal.ZERO) != 0) {
            p.put("shopid", data.data_id);
            p.put("coupon", String.valueOf(data.quan_price));
            p.put("url", data.lq_url);
        } else {
            String url = String.format("https://item.m.jd.com/product/%s.html", data.data_id);
            p.put("url", url);
        }
        p.put("fanli_je", data.fanli_je);

        DataManager.getInstance().getJDUrl(p, errorListener);
    }

    /**
     * Fetches full goods info by data_id and passes it to PTCommodityDetail. A non-200 code or a
     * failure only shows a toast.
     */
    public void getPDDCommodityData(final CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> p = new TreeMap<>();
        p.put("pid", data.data_id);
        DataManager.getInstance().getPtCommodityInfo(p, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo data1) {
                hud.dismiss();
                if (data1.code == 200) {
                    PTCommodityDetail.actionStart(PromotionShopActivity.this, data.data_id, data.img, data1, false);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, data1.msg);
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
     * Handling is posted with runOnUiThread, so activity starts and toasts run on the UI thread
     * whatever thread onStatus arrives on. Status 3 opens the URL in X5WebViewActivity, statuses
     * 4, 2 and -1100 each show a fixed message, and any other status is ignored.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == 3) {
                        X5WebViewActivity.startAction(PromotionShopActivity.this, url, false);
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


    //分享
    private void startShare(ArrayList<String> img_url, String poster_url, String title, double xianjia,
                            double coupon_amount, String real, String fanli_url, String commodityType,
                            String shopid) {
        // Copies the arguments into a ShareInfo. commodityType must be an integer string, since
        // Integer.parseInt throws otherwise; the callers pass 1, 4 or 5.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.pics = img_url;
        shareInfo.poster_img = poster_url;
        shareInfo.title = title;
        shareInfo.price = xianjia;
        shareInfo.coupon = coupon_amount;
        shareInfo.fanli = real;
        shareInfo.url = fanli_url;
        shareInfo.shopId = shopid;
        shareInfo.commodityType = Integer.parseInt(commodityType);
        ShareCommodityActivity2.startAction(PromotionShopActivity.this, shareInfo);
    }

    /**
     * type 2 restarts from page 1 and replaces the list; any other value asks for page toPage + 1
     * and appends. Example: with pages 1 to 3 loaded, load-more sends page 4. If that fails,
     * toPage goes back to 3, so the next try asks for 4 again.
     */
    private void getData(final int type) {
        Map<String, String> params = new TreeMap<>();
        // Saved so a failed request can undo the pre-increment below.
        final int lastPage = toPage;
        if (type == 2) {
            toPage = 0;
        }
        params.put("page", String.valueOf(++toPage));
        params.put("limit", String.valueOf(PAGE_SIZE));
        params.put("bankuai", mCid);
        params.put("start", TextUtils.isEmpty(mStartPrice) ? "0" : mStartPrice);
        // An unset bound falls back to 0 or 10000000, so the price range is always sent with both
        // ends.
        params.put("end", TextUtils.isEmpty(mEndPrice) ? "10000000" : mEndPrice);
        // For example, sort code 3 becomes orderby quan_price with sortby asc, and code 4 is the
        // same field with desc.
        params.put("orderby", getOrder(mSortType));
        params.put("sortby", getSort(mSortType));
        DataManager.getInstance().getGoods(params, new IHttpResponseListener<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 data) {
                hud.dismiss();
                // Both spinners are stopped whichever gesture started the request.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (data.code == 200) {
                    // The if_see flag is stored app-wide before rows are added, because bindData
                    // reads it to decide whether default-source rows show the share gain.
                    MainApplication.sInstance.setShowTbFanli(data.data.if_see == 1);
                    // A refresh scrolls to the top and empties the list before the new page is
                    // appended.
                    if (type == 2) {
                        toTop();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    mData.addAll(data.data.items);
                    mAdapter.notifyDataSetChanged();
                    // The size is that of the page just received, not of the whole list.
                    setLoadMore(data.data.items.size());
                    showEmpty();
                } else {
                    // On a non-200 code the page counter is restored and the share-gain flag is
                    // turned off. The rows already shown stay as they were.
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

    /**
     * A short page marks the end of data. For example, 7 rows with a page size of 10 turns
     * load-more off, while exactly 10 keeps it on, so a last full page costs one more request that
     * returns nothing.
     */
    private void setLoadMore(int size) {
        if (size < PAGE_SIZE) {
            mIsLoadMoreNoData = true;
            mRefreshLayout.setNoMoreData(true);
        } else {
            mIsLoadMoreNoData = false;
            mRefreshLayout.setNoMoreData(false);
        }
    }

    /**
     * When the list is empty, the no-data view replaces the whole refresh layout, which also
     * removes pull-to-refresh.
     */
    private void showEmpty() {
        if (mData.isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }


    /**
     * Turns the filter bar's sort code into the field the server orders by. Codes outside 0 to 6
     * fall back to "sort".
     */
    private String getOrder(int sort) {
        String orderBy = "sort";
        switch (sort) {
            case 0:
                orderBy = "sort";
                break;
            case 1:
            case 2:
                orderBy = "sell";
                break;
            case 3:
            case 4:
                orderBy = "quan_price";//券额
                break;
            case 5:
            case 6:
                orderBy = "price";
                break;
        }
        return orderBy;
    }

    /**
     * Even codes 0, 2, 4 and 6 sort descending. Every other code sorts ascending, including codes
     * out of range.
     */
    private String getSort(int sort) {
        String sortBy;
        if (sort == 0 || sort == 2 || sort == 4 || sort == 6) {
            sortBy = "desc";
        } else {
            sortBy = "asc";
        }
        return sortBy;
    }

    /**
     * These lifecycle overrides only report to the tracing agent around the superclass call.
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
     * A non-static inner class, so its holders can use the activity's image options and resources.
     * It holds the same list object as the activity's mData.
     */
    class PromotionShopAdapter extends RecyclerView.Adapter<PromotionShopAdapter.ViewHolder> {
        private List<CommodityInfo2.Data.items> mData;
        private SeekAdapter.OnItemOperateListener mOnItemOperateListener;

        public PromotionShopAdapter(List<CommodityInfo2.Data.items> data) {
            mData = data;
        }

        @NonNull
        @Override
        public PromotionShopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity, parent, false);
            return new PromotionShopAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PromotionShopAdapter.ViewHolder holder, int position) {
            holder.bindData(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Stored untyped. Holder clicks call onItemClick on it with the bound position and item.
         */
        public void setOnItemOperateListener(SeekAdapter.OnItemOperateListener onItemOperateListener) {
            mOnItemOperateListener = onItemOperateListener;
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
             * Position and item captured at bind time and reported on click.
             */
            private int mPosition;
            private CommodityInfo2.Data.items mData;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindData(int position, CommodityInfo2.Data.items data) {
                mPosition = position;
                mData = data;
                // Strips the highlight span tags and writes the result back into the item, so
                // later binds of the same item skip the replace.
                if (data.title.contains("span class=")) {
                    data.title = data.title.replaceAll("<span class=H>|</span>", "");
                }
                tvName.setText(Util.getImageSpanTitle(data.title, data.laiyuan, tvName));
                // The coupon, after-coupon and original price labels all fill CalculateUtil output
                // into the R.string.Rmb format.
                tvCouponPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb),
                        CalculateUtil.coupon(String.valueOf(data.quan_price))));
                SpannableString ss = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb),
                        CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.quanhoujia))));
                // The first character of the after-coupon price text is set to size 10; the true
                // argument means dip units.
                AbsoluteSizeSpan ab = new AbsoluteSizeSpan(10, true);
                ss.setSpan(ab, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(ss);
                // setFlags replaces all paint flags, so anti-aliasing is set again in the same
                // call as the strike-through.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb),
                        CalculateUtil.round2AndSubZeroAndDot(data.price)));
                // A zero coupon hides the coupon badge and the original price with INVISIBLE, so
                // both keep their layout space.
                if (new BigDecimal(data.quan_price).compareTo(BigDecimal.ZERO) == 0) {
                    llCoupon.setVisibility(View.INVISIBLE);
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                // Sources 2 and 3 differ only in the sales-text resource, and both always go
                // through setShareGain. Other sources show the share gain only when the app-wide
                // flag from getData is on.
                if (data.laiyuan == 2) {
                    ImageLoader.getInstance().displayImage(data.img, ivImg, options);
                    FadeInBitmapDisplayer.animate(ivImg, 700);
                    // Sales text shows only for a positive sell count, formatted through
                    // CalculateUtil.conversion and subZeroAndDot.
                    if (data.sell > 0) {
                        statisticsTv.setVisibility(View.VISIBLE);
                        statisticsTv.setText(String.format(getResources().getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(data.sell, 2)))));
                    } else {
                        statisticsTv.setVisibility(View.INVISIBLE);
                    }
                    shopTv.setText(data.nick);
                    setShareGain(data);
                } else if (data.laiyuan == 3) {
                    ImageLoader.getInstance().displayImage(data.img, ivImg, options);
                    FadeInBitmapDisplayer.animate(ivImg, 700);
                    if (data.sell > 0) {
                        statisticsTv.setVisibility(View.VISIBLE);
                        statisticsTv.setText(String.format(getResources().getString(R.string.PT_statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(data.sell, 2)))));
                    } else {
                        statisticsTv.setVisibility(View.INVISIBLE);
                    }
                    shopTv.setText(data.nick);
                    setShareGain(data);
                } else {
                    if (!data.img.startsWith("https://robot.vendor.example/")) {
                        ImageLoader.getInstance().displayImage(data.img, ivImg, options);
                    } else {
                        ImageLoader.getInstance().displayImage(data.img, ivImg, options);
                    }
                    FadeInBitmapDisplayer.animate(ivImg, 700);
                    if (data.sell > 0) {
                        statisticsTv.setVisibility(View.VISIBLE);
                        statisticsTv.setText(String.format(PromotionShopActivity.this.getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(data.sell, 2)))));
                    } else {
                        statisticsTv.setVisibility(View.INVISIBLE);
                    }

                    shopTv.setText(data.nick);
                    if (MainApplication.sInstance.isShowTbFanli()) {
                        setShareGain(data);
                    } else {
                        tvShareGain.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * Shows the share gain only when fanli_je is non-empty and not numerically zero. For
             * example, "0.00" equals zero and is hidden, while "1.50" is shown after
             * round2AndSubZeroAndDot. A non-numeric value makes new BigDecimal throw.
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

            /**
             * The switch has only a default branch, so every bound view id takes the same path. It
             * reaches the adapter's listener only when one is set.
             */
            @OnClick(R.id.root)
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    default:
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
