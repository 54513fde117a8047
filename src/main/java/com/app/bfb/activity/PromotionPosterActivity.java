/*
 * Shows a paged list of promoted goods for one category id, filtered by a source tab, and lets the
 * user open or share each item. onCreate reads the cid and name extras written by actionStart,
 * builds the tabs and the list, then calls getData(2). Pull-to-refresh, load-more and tab clicks
 * all reenter getData, whose responses fill mData, a list the adapter reads by reference. Row taps
 * travel from the holder's onClick through the OnItemOperateListener set in onCreate to
 * toCommodityDetail or getShareInfo, which pick a path from the item's laiyuan_type. Share paths
 * chain one or two server requests and end in startShare, and the app-wide show-rebate flag
 * written by each list response decides in bindData whether rows of the default source type show
 * their rebate.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.bfb.entites.CommodityInfo;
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

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import retrofit2.Call;

/**
 * 推广海报
 *
 * TODO 已弃用
 */
@Deprecated
@NBSInstrumented
public class PromotionPosterActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_no_data)
    View mIvNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Requested page size; a response with fewer items than this marks the list as exhausted in
     * setLoadMore.
     */
    private static final int PAGE_SIZE = 10;
    private boolean mesh;
    /**
     * Tab labels in display order. A tab's index becomes mType and is sent as laiyuan_type, so
     * reordering these changes which goods each tab requests.
     */
    private static final String[] TITLES = {MainApplication.sInstance.getString(R.string.default_),
            MainApplication.sInstance.getString(R.string.tb), MainApplication.sInstance.getString(R.string.JD), MainApplication.sInstance.getString(R.string.ping_tuan)};
    private List<String> mTitle = Arrays.asList(TITLES);
    /**
     * The same list instance is handed to the adapter in onCreate, so getData mutates it in place
     * and then notifies the adapter instead of passing a new list.
     */
    private List<CommodityInfo.data.items> mData = new ArrayList<>();
    private boolean mIsLoadMoreNoData;
    private PromotionPosterAdapter mAdapter;
    /**
     * Holds the page number most recently requested, stepped back when a load-more fails.
     * getData(2) rewrites it before its first use.
     */
    private int toPage = 1;
    /**
     * Generation counter for list requests, bumped only on refresh. Each request captures the
     * value it was sent with, and its callback returns early if a later refresh has bumped the
     * counter since.
     */
    private int mRequestSeq;
    private String mCid;
    /**
     * Index of the selected tab, 0 until a tab is clicked; getData reads it for every request,
     * including load-more.
     */
    private int mType = 0;
    private DisplayImageOptions options;
    private LoadingView mLoadingView;
    private EndView mEndView;

    /**
     * Writes the two extras that onCreate reads: cid is sent with every list request and name
     * becomes the title text.
     */
    public static void actionStart(Context context, String cid, String name) {
        Intent intent = new Intent(context, PromotionPosterActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Views are bound before anything touches them. The adapter, listeners and tab bar are all set
     * up before the first getData(2), so its response has a list and refresh layout to update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_poster);
        ButterKnife.bind(this);

        if (Util.getAPNType(PromotionPosterActivity.this) == 1) mesh = true;

        Intent intent = getIntent();
        mCid = intent.getStringExtra("cid");
        tvTitle.setText(intent.getStringExtra("name"));
        initTab();
        mEndView = new EndView(this);
        mLoadingView = new LoadingView(this);
        // Pull-down maps to a refresh (2), and pull-up to a load-more of the next page (1).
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

        //建立用于显示imageView时候的option。
        options = MainApplication.getDisplayerStrokeOptions(R.mipmap.img_holder_round_corners_10);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(PromotionPosterActivity.this));
        // The adapter is constructed around mData itself, so later changes to mData show up after
        // a notify call.
        mAdapter = new PromotionPosterAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        // Sharing requires a registered user and otherwise opens the registration screen. A plain
        // tap goes to toCommodityDetail, which applies its own registration check only for source
        // type 2.
        mAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<CommodityInfo.data.items>() {

            @Override
            public void onShare(int position, CommodityInfo.data.items data) {
                if (StorageUserInfo.getRegisterState()) {
                    getShareInfo(data);
                } else {
                    startActivity(new Intent(PromotionPosterActivity.this, RegisterFragmentActivity.class));
                }
            }

            @Override
            public void onItemClick(int position, CommodityInfo.data.items data) {
                toCommodityDetail(data);
            }
        });
        // Shows the back-to-top button once the first visible row is at position 5 or later. For
        // example, it is visible when row 5 is at the top and hidden while row 4 is still the
        // first one visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                if (visibleItemPosition >= 5) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Progress shown for the initial load; the getData callbacks dismiss it when the response
        // is still current.
        hud.show();
        getData(2);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Builds a fixed-count tab bar from mTitle with no ViewPager behind it, so tab clicks must
     * select tabs themselves.
     */
    private void initTab() {
        mMagicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitle.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Custom title view that also changes text size on selection.
                MyPagerTitleView simplePagerTitleView = new MyPagerTitleView(context);
                simplePagerTitleView.setText(mTitle.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.mSignificant_text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.mSignificant_pink));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Records the tab and moves the highlight by hand, since nothing else
                        // calls onPageSelected. It then reloads from page 1 under the new
                        // laiyuan_type.
                        mType = index;
                        mMagicIndicator.onPageSelected(index);
                        getData(2);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No underline indicator is drawn; selection shows only through title color and
                // size.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Back closes the screen, the top button jumps to the first row, and tapping the title opens
     * SeekActivity.
     */
    @OnClick({R.id.back_btn, R.id.tv_title, R.id.top_btn})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.top_btn:
                toTop();
                break;
            case R.id.tv_title:
                SeekActivity.actionStart(PromotionPosterActivity.this, 100, "");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Stops any fling first so momentum does not carry the list away from the top after the jump.
     * It then hides the button directly rather than waiting for the scroll listener.
     */
    private void toTop() {
        mRecyclerView.stopScroll();
        LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layout.scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }

    //type：2 刷新，1 加载更多
    private void getData(final int type) {
        // Builds the page request and sends it. If the response is still current, it merges items
        // into mData and updates the paging, empty-view and rebate-flag state: a refresh replaces
        // the list and a load-more appends to it.
        Map<String, String> parameters = new TreeMap<>();
        // Refresh (2) resets the counter so the pre-increment below always asks for page 1; load
        // more (1) asks for the page after the last one sent that did not fail. For example, after
        // a refresh and two load-mores, toPage is 3.
        if (type == 2) {
            this.toPage = 0;
        }
        // Only a refresh starts a new generation. For example, a refresh sends seq 1, a load-more
        // also captures 1, then a tab click refreshes with seq 2. If the load-more answer arrives
        // late, its 1 no longer matches and it is dropped before touching the list.
        if (type == 2) {
            mRequestSeq++;
        }
        final int requestSeq = mRequestSeq;
        parameters.put("page", String.valueOf(++this.toPage));
        parameters.put("pageSize", String.valueOf(PAGE_SIZE));
        // The current tab index and the category id from the launching intent narrow the query.
        parameters.put("laiyuan_type", String.valueOf(mType));
        parameters.put("cid", mCid);
        DataManager.getInstance().getPosterGoodsInfo(parameters, new IHttpResponseListener<CommodityInfo>() {
            @Override
            public void onSuccess(final CommodityInfo info) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                hud.dismiss();
                // Both indicators are stopped whichever one started the request, which also covers
                // a refresh triggered by a tab click.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);

                if (info.code == 200) {
                    // The rebate flag is updated before notifyDataSetChanged, so rows rebound
                    // below read the new value in bindData.
                    MainApplication.sInstance.setShowTbFanli(info.data.if_see == 1);
                    // On refresh, the old rows are removed and the list scrolled to the top before
                    // the new page is appended.
                    if (type == 2) {
                        //滚到顶部
                        toTop();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mData.addAll(info.data.items);
                    mAdapter.notifyDataSetChanged();
                    // The item count of this page, not the list total, decides whether more pages
                    // are offered.
                    setLoadMore(info.data.items.size());
                    showEmpty();
                } else {
                    // A non-200 code on load-more undoes the pre-increment, so the next pull-up
                    // asks for the same page again. A failed refresh keeps toPage at 1 and leaves
                    // the previous rows in place.
                    if (type == 1) {
                        toPage--;
                    }
                    // Any error response turns off the rebate flag that bindData reads.
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(MainApplication.sInstance, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                // Stale callbacks return before touching hud or the refresh layout, leaving those
                // to the current request.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                if (type == 1) {
                    toPage--;
                }
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * With PAGE_SIZE 10, a page of 10 items keeps load-more enabled, while 7 or 0 items mark no
     * more data. The next refresh re-enables load-more if it gets a full page.
     */
    private void setLoadMore(int itemSize) {
        if (itemSize < PAGE_SIZE) {
            mIsLoadMoreNoData = true;
            mRefreshLayout.setNoMoreData(true);
        } else {
            mIsLoadMoreNoData = false;
            mRefreshLayout.setNoMoreData(false);
        }
    }

    /**
     * Swaps the refresh layout for the empty image when mData has no rows, and swaps back once it
     * has some.
     */
    private void showEmpty() {
        if (mData.isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            mIvNoData.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mIvNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the share request by source type. Type 2 goes through getYLCouponShareLink, type 3
     * logs a statistics event and then calls getPDDShareLink, and any other value uses
     * getTBShareLink with tag "2".
     */
    private void getShareInfo(CommodityInfo.data.items data) {
        switch (data.laiyuan_type) {
            case 2:   //京东
                getYLCouponShareLink(data);
                break;
            case 3:   //拼多多
                MobEventUtil.postStatics("1");
                getPDDShareLink(data);
                break;
            default:   //淘宝
                getTBShareLink(data, "2");
                break;
        }
    }

    /**
     * Type 2 needs a registered user and opens a link from getJDLink. Type 3 first fetches details
     * in getPDDCommodityData. Any other type opens CommodityDetail at once from the row's own
     * fields.
     */
    private void toCommodityDetail(CommodityInfo.data.items data) {
        switch (data.laiyuan_type) {
            case 2:   //京东
                if (StorageUserInfo.getRegisterState()) {
                    getJDLink(data);
                } else {
                    startActivity(new Intent(PromotionPosterActivity.this, RegisterFragmentActivity.class));
                }
                break;
            case 3:  //拼多多
                getPDDCommodityData(data);
                break;
            default:    //淘宝
                CommodityDetail.actionStart(PromotionPosterActivity.this, data.img, data.title, data.discount_price, String.valueOf(data.sell), data.price_jian, data.data_id,
                        data.nick, data.fanli_je, false);
                break;
        }
    }

    /**
     * Row adapter over the activity's mData. Clicks are forwarded through the listener set by
     * setOnItemOperateListener, and rows do nothing on click until one is set.
     */
    class PromotionPosterAdapter extends RecyclerView.Adapter<PromotionPosterAdapter.ViewHolder> {

        private List<CommodityInfo.data.items> mData;
        private SeekAdapter.OnItemOperateListener mOnItemOperateListener;

        public PromotionPosterAdapter(List<CommodityInfo.data.items> data) {
            mData = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seek_list_style2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.bindData(i, mData.get(i));
        }

        @Override
        public int getItemCount() {
            // The null guard keeps an adapter built without a list at zero rows.
            return mData == null ? 0 : mData.size();
        }

        public void setOnItemOperateListener(SeekAdapter.OnItemOperateListener listener) {
            this.mOnItemOperateListener = listener;
        }

        /**
         * Row holder bound through ButterKnife; bindData fills it and stores the item so onClick
         * can pass it on.
         */
        @NBSInstrumented
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView image;
            @BindView(R.id.iv_title)
            TextView ivTitle;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.ll_coupon)
            LinearLayout llCoupon;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.shop_tv)
            TextView shop_tv;
            @BindView(R.id.statistics_tv)
            TextView statistics_tv;
            @BindView(R.id.iv_share)
            ImageView ivShare;
            @BindView(R.id.tv_share_gain)
            TextView tvShareGain;
            /**
             * Position and item saved at bind time and handed to the listener on click.
             */
            private int mPosition;
            private CommodityInfo.data.items mData;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            /**
             * Fills the row from one item. Holders are recycled, so every branch sets the share
             * icon's margin and the share-gain visibility itself; this keeps a row from inheriting
             * a previous item's layout.
             */
            public void bindData(int i, CommodityInfo.data.items data) {
                mPosition = i;
                mData = data;
                ivTitle.setText(data.title);

                tvCouponPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.price_jian))));
                tvPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.quanhoujia))));
                //是否有券
                if (data.price_jian == 0) {
                    // INVISIBLE rather than GONE keeps the row height unchanged when price_jian is
                    // 0, which here means no coupon block.
                    llCoupon.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                }
                // Source types 2 and 3 differ only in the sales label string. Both show the
                // formatted rebate in the shop line, place the share icon 43 dp from the top and
                // hide the share-gain text.
                if (data.laiyuan_type == 2) {
                    statistics_tv.setText(String.format(getResources().getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(data.sell, 2)))));
                    shop_tv.setText(String.format(getString(R.string.share_gain),data.fanli_je));
                    ImageLoader.getInstance().displayImage(data.img, image, options);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.ivShare.getLayoutParams();
                    params.topMargin = ScreenUtils.dip2px(MainApplication.sInstance, 43);
                    this.ivShare.setLayoutParams(params);
                    tvShareGain.setVisibility(View.GONE);
                } else if (data.laiyuan_type == 3) {
                    statistics_tv.setText(String.format(getResources().getString(R.string.PT_statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(data.sell, 2)))));
                    shop_tv.setText(String.format(getString(R.string.share_gain),data.fanli_je));
                    ImageLoader.getInstance().displayImage(data.img, image, options);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.ivShare.getLayoutParams();
                    params.topMargin = ScreenUtils.dip2px(MainApplication.sInstance, 43);
                    this.ivShare.setLayoutParams(params);
                    tvShareGain.setVisibility(View.GONE);
                } else {
                    // Other types show the shop nick instead and place the share icon at 28 dp.
                    // Their rebate appears only through tvShareGain.
                    statistics_tv.setText(String.format(getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(data.sell, 2)))));
                    shop_tv.setText(data.nick);
                    // App-wide flag last written by a getData response.
                    if (MainApplication.sInstance.isShowTbFanli()) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.ivShare.getLayoutParams();
                        params.topMargin = ScreenUtils.dip2px(MainApplication.sInstance, 28);
                        this.ivShare.setLayoutParams(params);
                        // The gain is hidden for empty text or any zero value, compared ignoring
                        // scale, so "0.00" hides it while "1.50" shows it. Non-empty fanli_je must
                        // parse as a number here, because new BigDecimal throws on other text.
                        if (TextUtils.isEmpty(data.fanli_je) || new BigDecimal(data.fanli_je).compareTo(BigDecimal.ZERO) == 0) {
                            tvShareGain.setVisibility(View.GONE);
                        } else {
                            tvShareGain.setVisibility(View.VISIBLE);
                            tvShareGain.setText(String.format(getString(R.string.share_gain),CalculateUtil.round2AndSubZeroAndDot(data.fanli_je)));
                        }
                    } else {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.ivShare.getLayoutParams();
                        params.topMargin = ScreenUtils.dip2px(MainApplication.sInstance, 28);
                        this.ivShare.setLayoutParams(params);
                        tvShareGain.setVisibility(View.GONE);
                    }

                    if (!data.img.startsWith("https://robot.img-host.example/")) {
                        ImageLoader.getInstance().displayImage(data.img, image, options);
                    } else {
                        ImageLoader.getInstance().displayImage(data.img, image, options);
                    }
                }
                // Fades the image in over 700 ms on every bind.
                FadeInBitmapDisplayer.animate(image, 700);
            }

            /**
             * Both targets reach the same listener: the id picks onShare for the icon and
             * onItemClick for the rest of the row.
             */
            @OnClick({R.id.iv_share, R.id.root})
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.iv_share:
                        if (mOnItemOperateListener != null) {
                            mOnItemOperateListener.onShare(mPosition, mData);
                        }
                        break;
                    case R.id.root:
                        if (mOnItemOperateListener != null) {
                            mOnItemOperateListener.onItemClick(mPosition, mData);
                        }
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }

    /**
     * Asks the server for a share link using the item's fields and the given tag. On success it
     * fetches the item's image list by data_id and opens the share screen with both results. hud
     * is dismissed when the first response arrives, before the image request; failures show a
     * toast.
     */
    private void getTBShareLink(final CommodityInfo.data.items data, final String tag) {
        hud.show();
        Map<String, String> parameters = new TreeMap<>();
        parameters.put("shopid", data.data_id);
        parameters.put("price", String.valueOf(data.discount_price));
        parameters.put("sale", String.valueOf(data.sell));
        parameters.put("coupon", String.valueOf(data.price_jian));
        parameters.put("shopTitle", data.nick);
        parameters.put("fanli_je", data.fanli_je);
        parameters.put("title", data.title);
        parameters.put("img", data.img);
        parameters.put("tag", tag);
        DataManager.getInstance().getAuth_Command_ShareLink(parameters, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                if (taoCommandInfo.code == 200) {
                    Map<String, String> parameters = new TreeMap<>();
                    parameters.put("pid", data.data_id);
                    DataManager.getInstance().getTaoImgInfo(parameters, new IHttpResponseListener<TaoImgInfo>() {
                        @Override
                        public void onSuccess(final TaoImgInfo info) {
                            hud.dismiss();
                            if (info.code == 200) {
                                // Copies the server's image list into the ArrayList that
                                // startShare expects; the link comes from the first response's
                                // url.
                                ArrayList<String> imgUrl = new ArrayList<>(info.data.img);
                                // Share type "1" for this path.
                                startShare(imgUrl, data.img, data.title, data.discount_price, data.price_jian, String.valueOf(data.fanli_je), taoCommandInfo.data.url, String.valueOf(1), null);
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
                    // These two codes resend the same request with tag "4" in place of the
                    // caller's tag, and that call shows hud again.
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
     * Reused for every page opened through the web view service in getJDLink.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    /**
     * Receives the outcome of openAppWebViewPage and moves to the UI thread before starting an
     * activity or showing a toast.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Status 3 opens the returned url in X5WebViewActivity. Statuses 4, 2 and
                    // -1100 each show a fixed message, and any other status is ignored.
                    if (status == 3) {
                        X5WebViewActivity.startAction(PromotionPosterActivity.this, url, false);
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
     * Requests a converted link for an item of source type 2 and opens it through the web view
     * service, with mOpenAppAction handling the outcome. A non-200 code or a missing url shows the
     * server message.
     */
    private void getJDLink(CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> parameters = new TreeMap<>();
        IHttpResponseListener<TaoCommandInfo> mListener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo info) {
                hud.dismiss();
                if (info.code == 200 && info.data.url != null) {
                    KeplerApiManager.getWebViewService().openAppWebViewPage(PromotionPosterActivity.this, info.data.url, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        // Compares exactly, so a price_jian of 0.0 counts as no coupon. With a coupon, the item
        // id, amount and coupon url lq_url are sent; without one, the url is a mobile product page
        // built from data_id.
        if (new BigDecimal(data.price_jian).compareTo(BigDecimal.ZERO) != 0) {
            //有券
            parameters.put("shopid", data.data_id);
            parameters.put("coupon", String.valueOf(data.price_jian));
            parameters.put("url", data.lq_url);
        } else {
            //无券
            parameters.put("url", String.format("https://item.m.jd.com/product/%s.html", data.data_id));
        }
        parameters.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(parameters, mListener);
    }


    /**
     * Sends the same request as getJDLink, but on success shares the returned url as share type
     * "4", with the row image as the only picture.
     */
    private void getYLCouponShareLink(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> parameters = new TreeMap<>();
        IHttpResponseListener<TaoCommandInfo> mListener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo info) {
                hud.dismiss();
                if (info.code == 200 && info.data != null && info.data.url != null) {
                    ArrayList<String> imgUrl = new ArrayList<>();
                    imgUrl.add(data.img);
                    startShare(imgUrl, data.img, data.title, data.discount_price, data.price_jian, data.fanli_je, info.data.url, String.valueOf(4), null);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        if (new BigDecimal(data.price_jian).compareTo(BigDecimal.ZERO) != 0) {
            //有券
            parameters.put("shopid", data.data_id);
            parameters.put("coupon", String.valueOf(data.price_jian));
            parameters.put("url", data.lq_url);
        } else {
            //无券
            parameters.put("url", String.format("https://item.m.jd.com/product/%s.html", data.data_id));
        }
        parameters.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(parameters, mListener);
    }

    /**
     * Fetches full details for a source type 3 item by data_id and opens PTCommodityDetail with
     * them.
     */
    public void getPDDCommodityData(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> parameters = new TreeMap<>();
        parameters.put("pid", data.data_id);
        DataManager.getInstance().getPtCommodityInfo(parameters, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(final PtGoodsInfo info) {
                hud.dismiss();
                if (info.code == 200) {
                    PTCommodityDetail.actionStart(PromotionPosterActivity.this, data.data_id, data.img, info, false);
                } else {
                    ToastUtil.showToast(PromotionPosterActivity.this, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(PromotionPosterActivity.this, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Runs two chained requests: the share link by data_id, then the item's detail for its image
     * list. hud stays up across both and is dismissed by whichever callback ends the chain.
     */
    private void getPDDShareLink(final CommodityInfo.data.items data) {
        hud.show();
        Map<String, String> parameters = new TreeMap<>();
        parameters.put("shopid", data.data_id);
        // A missing rebate is sent as an empty string rather than null.
        parameters.put("fanli_je", data.fanli_je == null ? "" : data.fanli_je);

        DataManager.getInstance().getPtShareLink(parameters, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(final PTUrlInfo ptUrlInfo) {
                if (ptUrlInfo.code == 200) {
                    Map<String, String> parameters = new TreeMap<>();
                    parameters.put("pid", data.data_id);
                    DataManager.getInstance().getPtCommodityInfo(parameters, new IHttpResponseListener<PtGoodsInfo>() {
                        @Override
                        public void onSuccess(final PtGoodsInfo info) {
                            hud.dismiss();
                            if (info.code == 200) {
                                ArrayList<String> mImgUrl = new ArrayList<>(info.data.images);
                                // Share type "5", with data_id as the shop id; the short link
                                // comes from the first response.
                                startShare(mImgUrl, data.img, data.title, data.discount_price, data.price_jian, data.fanli_je, ptUrlInfo.data.short_url, String.valueOf(5), data.data_id);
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
                } else {
                    // The chain stops here, so this branch must dismiss hud itself.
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
     * Packs the share fields into a ShareInfo and opens ShareCommodityActivity2. Callers pass type
     * "1", "4" or "5"; pid is set only on the type 5 path and is null otherwise.
     */
    private void startShare(ArrayList<String> imgUrl, String img, String title, double discount, double coupon_price, String fanli, String url, String type, String pid) {
        ShareInfo info = new ShareInfo();
        info.pics = imgUrl;
        info.poster_img = img;
        info.title = title;
        info.price = discount;
        info.coupon = coupon_price;
        info.fanli = fanli;
        info.url = url;
        info.shopId = pid;
        // type must be integer text, or parseInt throws NumberFormatException.
        info.commodityType = Integer.parseInt(type);
        ShareCommodityActivity2.startAction(PromotionPosterActivity.this, info);
    }

    /**
     * This and the lifecycle overrides below only report to the NBS instrumentation around the
     * super call.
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
     * Enlarges the selected tab's title from 15 to 16 sp and restores 15 on deselection, matching
     * the size set in getTitleView.
     */
    public class MyPagerTitleView extends SimplePagerTitleView {

        public MyPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            setTextSize(16);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTextSize(15);
        }
    }

}
