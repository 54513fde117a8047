/*
 * Drives the home screen: a pull-to-refresh grid of recommended goods under a header that holds a
 * banner, shortcut icons, three promotion images and a horizontal hot-sale strip. Loading runs as
 * a chain of callbacks. getPromotion(-1, -1) fills the promotion images and then calls
 * getBannerData(null), which fills the banner and starts the red-packet, new-user notice, hot-sale
 * and first recommended-page requests. Pull-to-refresh restarts that same chain, and load-more
 * fetches the next recommended page. Slide clicks are dispatched on their choose code in
 * actionBannerOrPromotionClick, and goods clicks on their source code in startCommodityDetail. The
 * unread badge is refreshed on resume, on being shown again, on an activity result, by broadcast
 * and by an EventBus event.
 */
package com.app.bfb.fragment;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.Serve;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.HotSaleListActivity;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.JqAndPqActivity;
import com.app.bfb.activity.NewGuideActivityV2;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.PromotionShopActivity;
import com.app.bfb.activity.SeekActivity;
import com.app.bfb.activity.ShareCommodityActivity2;
import com.app.bfb.activity.ShareGZHActivity;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.adapter.HomeRVAdapter;
import com.app.bfb.adapter.HomeRVItemAdapter;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.bgabanner.BGABanner;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.NewUserNoticeDialog;
import com.app.bfb.dialog.RedPacket;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.InformInfo;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.RedPacketInfo;
import com.app.bfb.entites.SettingUrlInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.entites.SlidesInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.TaoImgInfo;
import com.app.bfb.entites.TmallSelectInfo;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.eventbus.EventHomeRedDot;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.util.ClipboardUtil;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The class is its own banner adapter and delegate, so fillBannerItem and onBannerItemClick
 * receive the image URLs passed to mBanner.setData. Its single View.OnClickListener serves three
 * groups: the ButterKnife-bound views, the header shortcuts and the promotion images.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    /**
     * Source codes compared with an item's laiyuan in startCommodityDetail and getShareInfo.
     * CODE_TB is also passed as a string to startShare as the commodity type, so it arrives there
     * as 1.
     */
    public static final int CODE_TB = 0x1;
    public static final int CODE_JD = 0x2;
    public static final int CODE_PDD = 0x3;
    //轮播图信息
    private SlidesInfo slidesInfo;

    /**
     * One value does three jobs: it is the limit for both goods requests, a recommended page
     * shorter than it ends paging, and a hot-sale response at least this long gets the "more"
     * view.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Last recommended page requested. Load-more increments it before the request, the refresh
     * chain resets it to 1, and a failed or non-200 response decrements it so the next load-more
     * asks for the same page again. Example: page 2 is loaded, load-more asks for 3, the network
     * fails, and mPage goes back to 2.
     */
    private int mPage = 1;
    /**
     * Written only by setLoadMore, so it mirrors the no-more-data state handed to refreshLayout.
     */
    private boolean mIsLoadMoreNoData;
    private HomeRVAdapter mHomeRVAdapter;
    private Unbinder mUnbinder;
    /**
     * Inbox icon with a badge. It is looked up by id in initView rather than bound, and its dot is
     * set by getUnreadMessage and LocalReceiver.
     */
    BGABadgeImageView informImg;
    /**
     * Header placed at adapter position 0 of the grid through mHeaderAndFooterWrapper. Its top
     * offset drives the back-to-top button.
     */
    private View mHead;

    private DisplayImageOptions mDisplayImageOptions;
    /**
     * True when Util.getAPNType returned 1 at creation. It is only handed to HomeRVAdapter.
     */
    private boolean mesh;

    /**
     * Backing lists shared with HomeRVItemAdapter and HomeRVAdapter. They are cleared and refilled
     * in place, so each adapter keeps seeing the same list object.
     */
    private List<CommodityInfo2.Data.items> mHotSaleListData = new ArrayList<>();
    private List<CommodityInfo2.Data.items> mRecommendListData = new ArrayList<>();

    private BGABanner mBanner;

    /**
     * Promotion block inside the header. Its bottom edge is the scroll threshold for the
     * back-to-top button.
     */
    private ViewGroup mClPromotion;
    private ImageView mIvPromotion1;
    private ImageView mIvPromotion2;
    private ImageView mIvPromotion3;

    private RecyclerView mRecyclerViewHot;
    private HomeRVItemAdapter mRVHotAdapter;

    /**
     * Wraps the hot-sale adapter so that a "more" view can follow its items once
     * getHotSaleListData attaches one.
     */
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Wraps HomeRVAdapter so mHead sits at position 0 and goods item i at position i + 1.
     * Notifications go through this wrapper so that they use those shifted positions.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    private EndView mEndView;
    private LoadingView mLoadingView;

    /**
     * One attach parameter, reused for every Kepler web-view call made from this fragment.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Latest response of the type "1" home-banner request. Its first three slides fill the
     * promotion images, and its tkljump flag governs promotion clicks with choose "2".
     */
    private SlidesInfo promotion;// 1+2
    /**
     * Static, so it can be read without a reference to this fragment. getAlipayCommand sets it
     * from a banner slide title and leaves it unchanged when no slide matches.
     */
    public static String sAlipayCommand;

    @BindView(R.id.seek_search)
    LinearLayout seekSearch;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_btn)
    ImageView topBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, before any view exists, because the adapters created
        // in initRecyclerView take these options and the network flag.
        mDisplayImageOptions = MainApplication.getSimpleOptions(R.mipmap.img_holder_square);
        mesh = Util.getAPNType(mContext) == 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        // The receiver and EventBus registrations made here are undone in onDestroyView, so each
        // registration lives exactly as long as the view.
        registerBroadcast();
        EventBus.getDefault().register(this);
        // The hud shown here is dismissed by the getPromotion callback. A refresh call (position
        // -1) does not show it itself, so this line is what covers the first load.
        hud.show();
        getPromotion(-1, -1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on every resume. onHiddenChanged covers a show after hide, which
        // does not trigger onResume.
        getUnreadMessage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getUnreadMessage();
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver was registered on the activity, so it has to be unregistered there
        // explicitly; otherwise it would outlive this view.
        mActivity.unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code. Any child returning 1002 refreshes the
        // badge, and the inbox is started with 1002 as its request code.
        if (resultCode == 1002) {
            getUnreadMessage();
        }
    }

    private void initView(View view) {
        // The fake status bar is white from API 23 on and black below it. The getColor overload
        // that takes a theme exists only from API 23.
        View fakeStateBar = ViewUtil.getFakeStateBar(view);
        if (fakeStateBar != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 获取渐变的颜色
            ArgbEvaluator argbEvaluator = new ArgbEvaluator();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button appears once the header has scrolled up farther than the bottom of
                // the promotion block. Example: with the promotion bottom at 900px, a header top
                // of -901 shows the button and -900 hides it.
                if (Math.abs(mHead.getTop()) <= mClPromotion.getBottom()) {
                    topBtn.setVisibility(View.INVISIBLE);
                } else {
                    topBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        informImg = (BGABadgeImageView) view.findViewById(R.id.inform_img);

        mEndView = new EndView(mActivity);
        mLoadingView = new LoadingView(mActivity);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reruns the whole startup chain, which ends by reloading page 1
                // of the recommendations.
                getPromotion(-1, -1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Pre-increment, so the request and mPage agree. The callback decrements mPage
                // again if the request fails.
                getGoodRecommendData(++mPage);
            }
        });

        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        // Two columns. The header added through the wrapper is position 0, and goods fill the grid
        // from position 1.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Position 0 is the header and gets no spacing. Later positions get 5dp on top and
                // alternate sides: odd ones 5dp left and 3dp right, even ones 3dp left and 5dp
                // right. Example: positions 1 and 2 side by side get 5dp at both outer edges and
                // 3dp + 3dp between them.
                int position = parent.getChildLayoutPosition(view);
                if (position > 0) {
                    if (position % 2 == 0) {
                        outRect.left = ScreenUtils.dip2px(3);
                        outRect.right = ScreenUtils.dip2px(5);
                    } else {
                        outRect.left = ScreenUtils.dip2px(5);
                        outRect.right = ScreenUtils.dip2px(3);
                    }
                    outRect.top = ScreenUtils.dip2px(5);
                }
            }
        });

        // 添加头部
        mHead = LayoutInflater.from(view.getContext()).inflate(R.layout.home_header, mRecyclerView, false);

        // banner
        mBanner = (BGABanner) mHead.findViewById(R.id.banner);
        // 设置 Adapter
        mBanner.setAdapter(this);
        // 设置代理，监听点击事件
        mBanner.setDelegate(this);

        // These shortcuts live in the separately inflated header, outside the view ButterKnife
        // bound, so they are wired to onClick by hand.
        mHead.findViewById(R.id.tv_tb_coupon).setOnClickListener(this);
        mHead.findViewById(R.id.tv_tao_grab_coupon).setOnClickListener(this);
        mHead.findViewById(R.id.tv_tmall_supermarket).setOnClickListener(this);
        mHead.findViewById(R.id.tv_new_guide).setOnClickListener(this);
        mHead.findViewById(R.id.tv_pin_coupon).setOnClickListener(this);
        mHead.findViewById(R.id.tv_jd_coupon).setOnClickListener(this);
        mHead.findViewById(R.id.tv_nine_point_nine).setOnClickListener(this);
        mHead.findViewById(R.id.tv_invite).setOnClickListener(this);

        // The promotion images are found here, but their click listeners are set only when
        // getPromotion draws them, so taps before the data arrives do nothing.
        mClPromotion = (ViewGroup) mHead.findViewById(R.id.cl_promotion);
        mIvPromotion1 = (ImageView) mHead.findViewById(R.id.iv_promotion1);
        mIvPromotion2 = (ImageView) mHead.findViewById(R.id.iv_promotion2);
        mIvPromotion3 = (ImageView) mHead.findViewById(R.id.iv_promotion3);

        mRecyclerViewHot = (RecyclerView) mHead.findViewById(R.id.recyclerView_hot);
        mRecyclerViewHot.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        mRecyclerViewHot.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = ScreenUtils.dip2px(10);
                // Every hot item gets 10dp on the left. Only the last adapter position, which is
                // the "more" view when one is attached, also gets 10dp on the right.
                // mLoadMoreWrapper is only read at layout time, after it has been assigned below.
                if (parent.getChildAdapterPosition(view) == mLoadMoreWrapper.getItemCount() - 1) {
                    outRect.right = ScreenUtils.dip2px(10);
                }
            }
        });
        mRVHotAdapter = new HomeRVItemAdapter(mHotSaleListData, mDisplayImageOptions);
        mRVHotAdapter.setOnItemClickListener(new OnItemClickListener<CommodityInfo2.Data.items>() {
            @Override
            public void onItemClick(int position, CommodityInfo2.Data.items itemsListBean) {
                // Positions are 0-based, so the analytics index is shifted by one to start at 1.
                MobEventUtil.MobEvent("Model-Hot-Sale", "Index", String.valueOf(position + 1));
                startCommodityDetail(itemsListBean);
            }
        });

        // The strip's adapter is the wrapper, so the "more" view set in getHotSaleListData follows
        // the last item.
        mLoadMoreWrapper = new LoadMoreWrapper(mRVHotAdapter);

        mRecyclerViewHot.setAdapter(mLoadMoreWrapper);

        // recycler view
        mHomeRVAdapter = new HomeRVAdapter(mDisplayImageOptions, hud, mesh, mRecommendListData);
        mHomeRVAdapter.setOnItemClickListener(new OnItemClickListener<CommodityInfo2.Data.items>() {
            @Override
            public void onItemClick(int position, CommodityInfo2.Data.items itemsBean) {
                startCommodityDetail(itemsBean);
                MobEventUtil.MobEvent("GoodsList-Home", "Index", String.valueOf(position + 1));
            }
        });

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mHomeRVAdapter);

        // 增加头部
        mHeaderAndFooterWrapper.addHeaderView(mHead);

        // The grid's adapter is the wrapper, so mHead scrolls with the goods as their first row.
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            // 取消局部数据更新动画效果
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 填充 bannerItemView
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView imageView, String model, int position) {
        // The model is an image URL from the list passed to mBanner.setData. The banner
        // placeholder shows until the image loads.
        ImageLoader.getInstance().displayImage(model, imageView, MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_banner));
    }

    /**
     * 轮播图 item 的点击事件
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // The try also covers clicks before the banner data arrives (slidesInfo still null) and
        // any failure inside the dispatch; those clicks only print a stack trace.
        try {
            actionBannerOrPromotionClick(position, slidesInfo.data.slides.get(position), true);
            MobEventUtil.MobEvent("Banner-Home", "Index", String.valueOf(position + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件
     */
    @Override
    @OnClick({R.id.seek_search, R.id.top_btn, R.id.inform_img})
    public void onClick(View view) {
        // One handler for three sources: views listed in @OnClick, header shortcuts wired in
        // initRecyclerView, and promotion images wired in getPromotion.
        switch (view.getId()) {
            case R.id.top_btn:
                toTop();
                break;
            case R.id.seek_search:
                MobEventUtil.MobEvent("Search-Home","sum","count");
                SeekActivity.actionStart(mActivity, 100, "");
                break;
            case R.id.tv_tb_coupon: {
                MobEventUtil.MobEvent("Four-ICON", "Type", "TaoBao-Ticket");
                JqAndPqActivity.actionStart(mContext, 100);
                break;
            }
            case R.id.tv_jd_coupon: {
                MobEventUtil.MobEvent("Four-ICON", "Type", "JD-Ticket");
                JqAndPqActivity.actionStart(mContext, 400);
                break;
            }
            case R.id.tv_pin_coupon: {
                MobEventUtil.MobEvent("Four-ICON", "Type","PinDuoDuo-Ticket");
                JqAndPqActivity.actionStart(mContext, 500);
                break;
            }
            case R.id.tv_nine_point_nine: {
                MobEventUtil.MobEvent("Four-ICON", "Type","9.9-BaoYou");
                JqAndPqActivity.actionStart(mContext, 600);
                break;
            }
            case R.id.tv_new_guide: {
                MobEventUtil.MobEvent("Four-ICON", "Type", "User-Guide");
                startActivity(new Intent(getActivity(), NewGuideActivityV2.class));
                break;
            }
            case R.id.inform_img: {
                if (StorageUserInfo.getRegisterState()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, InformFragmentActivity.class);
                    // Started for a result so that onActivityResult can refresh the badge when the
                    // inbox returns 1002. Unregistered users are sent to registration instead.
                    startActivityForResult(intent, 1002);
                } else {
                    startActivity(new Intent(mContext, RegisterFragmentActivity.class));
                }
                break;
            }
            case R.id.tv_tao_grab_coupon: {
                // The grab-coupon, supermarket and invite shortcuts need a registered user;
                // otherwise registration opens. Their analytics event is sent only for registered
                // users.
                if (StorageUserInfo.getRegisterState()) {
                    MobEventUtil.MobEvent("Four-ICON", "Type", "TaoQiangGou");
                    getTBGrabCoupon();
                } else {
                    startActivity(new Intent(mContext, RegisterFragmentActivity.class));
                }
                break;
            }
            case R.id.tv_tmall_supermarket: {
                if (StorageUserInfo.getRegisterState()) {
                    MobEventUtil.MobEvent("Four-ICON", "Type", "TianMao-Market");
                    getTBSuperMarketUrl();
                } else {
                    startActivity(new Intent(mContext, RegisterFragmentActivity.class));
                }
                break;
            }
            case R.id.tv_invite: {
                if (StorageUserInfo.getRegisterState()) {
                    MobEventUtil.MobEvent("Four-ICON", "Type", "invitation");
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, ShareGZHActivity.class);
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(mContext, RegisterFragmentActivity.class));
                }
                break;
            }
            case R.id.iv_promotion1:
            case R.id.iv_promotion2:
            case R.id.iv_promotion3: {
                // Ignores taps when no promotion list has loaded or it is empty.
                if (promotion != null && promotion.data != null && promotion.data.slides != null && !promotion.data.slides.isEmpty()) {
                    // The tag is the slide index stored by getPromotion when it drew this image,
                    // so iv_promotion1 maps to slide 0.
                    int position = (int) view.getTag();
                    actionBannerOrPromotionClick(position, promotion.data.slides.get(position), false);
                    MobEventUtil.MobEvent("Model-1+2", "Index", String.valueOf(position + 1));
                }
                break;
            }
            default:
                // Any id without its own case does nothing except send unregistered users to
                // registration.
                if (!StorageUserInfo.getRegisterState()) {
                    startActivity(new Intent(mContext, RegisterFragmentActivity.class));
                }
                break;
        }
    }

    /**
     * Dispatches a slide on its choose code. fromBanner selects which response supplies the
     * tkljump flag and which list codes 7 and 8 reload. position is the slide's index in that
     * list. Codes 6, 9 and 12 skip the registration check that the other codes apply, and unknown
     * codes do nothing.
     */
    private void actionBannerOrPromotionClick(int position, SlidesInfo.data.slides slidesInfo1, boolean fromBanner) {
        switch (slidesInfo1.choose) {
            case "1":
                if (StorageUserInfo.getRegisterState()) {
                    X5WebViewActivity.startAction(mActivity, slidesInfo1.url);
                } else {
                    startActivity(new Intent(getActivity(), RegisterFragmentActivity.class));
                }
                break;
            // 外部
            case "2":
                if (StorageUserInfo.getRegisterState()) {
                    boolean tkljump;
                    if (fromBanner) {
                        // Each list carries its own tkljump flag, so the flag is read from the
                        // response this slide came from.
                        tkljump = slidesInfo.data.tkljump == 1;
                    } else {
                        tkljump = promotion.data.tkljump == 1;
                    }
                    if (tkljump) {// 唤起 app 打开外链
                        // If the checked package is installed, the url opens through AlibcTrade in
                        // native mode; otherwise it falls back to the in-app web view.
                        if (Util.isAppInstalled(MainApplication.sInstance, "com.taobao.taobao")) {
                            Map<String, String> exParams = new HashMap<>();
                            exParams.put("isv_code", "appisvcode");
                            AlibcTrade.show(getActivity(), new AlibcPage(slidesInfo1.url), new AlibcShowParams(OpenType.Native, false), null, exParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    Logger.i(alibcTradeResult.resultType.name());
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    Logger.i("AlibcTrade.show onFailure:code=" + i + ",msg=" + s);
                                }
                            });
                        } else {
                            X5WebViewActivity.startAction(mContext, slidesInfo1.url);
                        }
                    } else {
                        // Without tkljump, the slide's kl text is copied to the clipboard and the
                        // package is launched. If the package is missing, only a toast appears.
                        if (Util.isAppInstalled(MainApplication.sInstance, "com.taobao.taobao")) {
                            ClipboardUtil.copy(mContext, slidesInfo1.kl);
                            ClipboardUtil.openPackage(mContext, "com.taobao.taobao");
                        } else {
                            ToastUtil.showToast("请安装淘宝，如已经安装请进入设置-应用管理-爱客宝，打开读取已安装应用列表。");
                        }
                    }
                } else {
                    startActivity(new Intent(getActivity(), RegisterFragmentActivity.class));
                }
                break;
            // 京东
            case "3":
                if (StorageUserInfo.getRegisterState()) {
                    // Kepler opens the url, and mOpenAppAction handles the status it reports,
                    // including a fall back to the web view.
                    KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, slidesInfo1.url, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    startActivity(new Intent(getActivity(), RegisterFragmentActivity.class));
                }
                break;
            // 淘宝店铺
            case "5":
                if (StorageUserInfo.getRegisterState()) {
                    Map<String, String> exParams = new HashMap<>();
                    exParams.put("isv_code", "appisvcode");
                    // Opens a shop page identified by shopid rather than by a url.
                    AlibcTrade.show(getActivity(), new AlibcShopPage(slidesInfo1.shopid), new AlibcShowParams(OpenType.Native, false), null, exParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                            Logger.i(alibcTradeResult.resultType.name());
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            Logger.i("AlibcTrade.show onFailure:code=" + i + ",msg=" + s);
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), RegisterFragmentActivity.class));
                }
                break;
            // 商品
            case "6": {
                // Prefers shareimg and falls back to img when shareimg is null or empty.
                String img = !TextUtils.isEmpty(slidesInfo1.shareimg) ? slidesInfo1.shareimg : slidesInfo1.img;
                CommodityDetail.actionStart(mContext, img, slidesInfo1.title, slidesInfo1.price, slidesInfo1.sale, slidesInfo1.coupon,
                        slidesInfo1.shopid, slidesInfo1.nick, slidesInfo1.fanli_je, false);
                break;
            }
            case "7":
            case "8":
            case "11": {
                if (StorageUserInfo.getRegisterState()) {
                    switch (slidesInfo1.choose) {
                        case "7":
                        case "8":
                            if (fromBanner) {
                                // Codes 7 and 8 reload the list before opening anything. Banner
                                // slides go through getBannerData with the index as a string.
                                // Promotion slides go through getPromotion with a position other
                                // than -1, so it opens slide index instead of redrawing the
                                // images.
                                getBannerData(String.valueOf(position));
                            } else {
                                getPromotion(0, position);
                            }
                            break;
                        // 复制口令并打开 android_package 中的应用（包名,应用名）
                        case "11": {
                            // android_package holds "package,name". The first part is checked and
                            // launched; the second appears only in the toast shown when the
                            // package is missing.
                            String[] split = slidesInfo1.android_package.split(",");
                            if (Util.isAppInstalled(mContext, split[0])) {
                                // The slide title, not a url, is what goes to the clipboard before
                                // the app is launched.
                                ClipboardUtil.copy(mContext, slidesInfo1.title);
                                ClipboardUtil.openPackage(mContext, split[0]);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, "请安装" + split[1] + "，如已经安装请进入设置-应用管理-爱客宝，打开读取已安装应用列表。");
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    startActivity(new Intent(mContext, RegisterFragmentActivity.class));
                }
                break;
            }
            // 拼多多
            case "9":
                // The goods details for code 9 are fetched by shopid first. The detail screen
                // opens only if that request returns 200.
                getPtData(slidesInfo1.shopid, slidesInfo1.img);
                break;
            case "12":
                PromotionShopActivity.actionStart(mContext, slidesInfo1.list_id, slidesInfo1.title);
                break;
            default:
                break;
        }
    }

    public void toTop() {
        // Stops any fling first so it cannot continue after the jump. The cast holds because
        // GridLayoutManager extends LinearLayoutManager.
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        topBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 天猫精选 Url 淘宝唤起外链
     */
    private void getTmallUrl() {
        // Fetches the selection link and hands a 200 response to openTB. Any other code shows the
        // server message, and a network failure shows the connection error. The hud is dismissed
        // on every path.
        hud.show();
        DataManager.getInstance().getTmallUrl(new IHttpResponseListener<TmallSelectInfo>() {
            @Override
            public void onSuccess(TmallSelectInfo basicInfo) {
                hud.dismiss();
                if (basicInfo.code == 200) {
                    openTB(basicInfo);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void getTBGrabCoupon() {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        // Settings request with tag "4". On 200, the haitaoqiang field is the page to open:
        // natively through AlibcTrade when the checked package is installed, else in the web view.
        params.put("tag", "4");
        DataManager.getInstance().getSettingUrl(params, new IHttpResponseListener<SettingUrlInfo>() {
            @Override
            public void onSuccess(SettingUrlInfo settingUrlInfo) {
                hud.dismiss();
                if (settingUrlInfo.code == 200) {
                    if (Util.isAppInstalled(MainApplication.sInstance, "com.taobao.taobao")) {
                        Map<String, String> exParams = new HashMap<>();
                        exParams.put("isv_code", "appisvcode");
                        AlibcTrade.show(getActivity(), new AlibcPage(settingUrlInfo.data.haitaoqiang), new AlibcShowParams(OpenType.Native, false), null, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                Logger.i(alibcTradeResult.resultType.name());
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                Logger.i("AlibcTrade.show onFailure:code=" + i + ",msg=" + s);
                            }
                        });
                    } else {
                        X5WebViewActivity.startAction(mActivity, settingUrlInfo.data.haitaoqiang);
                    }
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, settingUrlInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void getTBSuperMarketUrl() {
        hud.show();
        // Same install-dependent choice as getTBGrabCoupon, except that the response's data field
        // is itself the url string.
        DataManager.getInstance().getTBSuperMarketUrl(new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                hud.dismiss();
                if (basicInfo.code == 200) {
                    if (Util.isAppInstalled(MainApplication.sInstance, "com.taobao.taobao")) {
                        Map<String, String> exParams = new HashMap<>();
                        exParams.put("isv_code", "appisvcode");
                        AlibcTrade.show(getActivity(), new AlibcPage(basicInfo.data), new AlibcShowParams(OpenType.Native, false), null, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                Logger.i(alibcTradeResult.resultType.name());
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                Logger.i("AlibcTrade.show onFailure:code=" + i + ",msg=" + s);
                            }
                        });
                    } else {
                        X5WebViewActivity.startAction(mActivity, basicInfo.data);
                    }
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void openTB(TmallSelectInfo tmallSelectInfo) {
        // With the package installed, the order of preference is: open data.url through
        // AlibcTrade; if url is empty, copy data.kl and launch the package; if both are empty,
        // show a toast. Without the package only url can be used, and only by a registered user.
        if (Util.isAppInstalled(MainApplication.sInstance, "com.taobao.taobao")) {
            if (!TextUtils.isEmpty(tmallSelectInfo.data.url)) {
                Map<String, String> exParams = new HashMap<>();
                exParams.put("isv_code", "appisvcode");
                AlibcTrade.show(getActivity(), new AlibcPage(tmallSelectInfo.data.url), new AlibcShowParams(OpenType.Native, false), null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        Logger.i(alibcTradeResult.resultType.name());
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Logger.i("AlibcTrade.show onFailure:code=" + i + ",msg=" + s);
                    }
                });
                ToastUtil.showToast(MainApplication.sInstance, "正在打开淘宝");
            } else {
                if (!TextUtils.isEmpty(tmallSelectInfo.data.kl)) {
                    ClipboardUtil.copy(MainApplication.sInstance, tmallSelectInfo.data.kl);
                    ToastUtil.showToast(MainApplication.sInstance, "复制淘口令成功");
                    ToastUtil.showToast(MainApplication.sInstance, "正在打开淘宝");
                    ClipboardUtil.openPackage(mActivity, "com.taobao.taobao");
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, "复制淘口令出错，请稍后重试");
                }
            }
        } else {
            if (!TextUtils.isEmpty(tmallSelectInfo.data.url)) {
                if (StorageUserInfo.getRegisterState()) {
                    X5WebViewActivity.startAction(mActivity, tmallSelectInfo.data.url);
                } else {
                    startActivity(new Intent(getActivity(), RegisterFragmentActivity.class));
                }
            } else {
                ToastUtil.showToast(MainApplication.sInstance, "使用链接方式打开出错，请稍后重试");
            }
        }
    }

    private void getUserInfo() {
        // Sends no request for unregistered users. Otherwise it asks for the listed user fields.
        if (StorageUserInfo.getRegisterState()) {
            hud.show();
            Map<String, String> param = new TreeMap<>();
            param.put("field", "id,ddusername,mobile,email,alipay,jifenbao,regtime,valid_members,tjrname,money,haoyou,lastlogintime,qq,realname,vip");
            DataManager.getInstance().getUserInfo(param, new IHttpResponseListener<UsersInfo>() {
                @Override
                public void onSuccess(UsersInfo usersInfo) {
                    hud.dismiss();
                    if (usersInfo.code == 200) {
                        // On 200, the user info reaches Serve.sponsor only when Unicorn reports
                        // its service available. Non-200 codes are ignored after the hud is
                        // dismissed.
                        if (Unicorn.isServiceAvailable()) {
                            Serve.sponsor(mContext, usersInfo);
                        }
                    }
                }

                @Override
                public void onFailed(Call call, Throwable throwable) {
                    hud.dismiss();
                    ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                }
            });
        }
    }

    private void getBannerData(final String position) {
        // A null position means the call is part of the refresh chain: no hud here, and the chain
        // continues afterwards. A numeric string comes from a code 7 or 8 click: the hud is shown
        // and, after the reload, that slide's url opens.
        if (position != null) {
            hud.show();
        }
        Map<String, String> params = new TreeMap<>();
        params.put("type", "9");
        DataManager.getInstance().getHomeBanner(params, new IHttpResponseListener<SlidesInfo>() {
            @Override
            public void onSuccess(SlidesInfo slidesInfo) {
                hud.dismiss();
                if (slidesInfo.code == 200) {
                    HomeFragment.this.slidesInfo = slidesInfo;
                    // Several responses write setShowTbFanli from their if_see value, and every
                    // failure writes false, so the flag reflects whichever of them finished last.
                    MainApplication.sInstance.setShowTbFanli(HomeFragment.this.slidesInfo.data.if_see == 1);

                    // Image URLs keep slide order, so banner position i maps back to slides.get(i)
                    // in onBannerItemClick.
                    List<String> bannerImgs = new ArrayList<>();
                    for (int i = 0; i < HomeFragment.this.slidesInfo.data.slides.size(); i++) {
                        bannerImgs.add(HomeFragment.this.slidesInfo.data.slides.get(i).img);
                    }

                    mBanner.setData(bannerImgs, null);

                    if (position != null) {
                        // The index is parsed from the string and applied to the freshly loaded
                        // list. Example: "2" opens slides.get(2).url.
                        X5WebViewActivity.startAction(mActivity, slidesInfo.data.slides.get(Integer.parseInt(position)).url);
                    }

                    // Refreshes sAlipayCommand each time a banner list loads successfully.
                    getAlipayCommand();
                } else {
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(MainApplication.sInstance, slidesInfo.msg);
                }
                // The rest of the startup chain runs whether the banner request succeeded or not,
                // so goods still load when the banner fails.
                if (position == null) {
                    redPacket();
                    getNewUserNotice();
                    getHotSaleListData();
                    // mPage is reset to 1 inside the argument, so the callback's mPage > 1 check
                    // treats the response as a fresh first page.
                    getGoodRecommendData(mPage = 1);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                if (position == null) {
                    redPacket();
                    getNewUserNotice();
                    getHotSaleListData();
                    getGoodRecommendData(mPage = 1);
                }
            }
        });
    }

    private void getAlipayCommand() {
        // Scans every slide with choose "11" and stores the title of one whose name part equals
        // the fixed name. With several matches the last one wins. It is called only right after
        // slidesInfo has been stored, so slidesInfo is never null here.
        for (SlidesInfo.data.slides slidesInfo1 : slidesInfo.data.slides) {
            if (TextUtils.equals(slidesInfo1.choose, "11")) {
                String[] split = slidesInfo1.android_package.split(",");
                if (TextUtils.equals(split[1], "支付宝")) {
                    sAlipayCommand = slidesInfo1.title;
                }
            }
        }
    }

    /**
     * Overload keyed by a banner index. The image comes from banner slide position when slidesInfo
     * has loaded, and is an empty string otherwise. The detail screen opens only on a 200
     * response.
     */
    public void getPtData(String commodityId, final int position) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("pid", commodityId);
        DataManager.getInstance().getPtCommodityInfo(params, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo ptGoodsInfo) {
                hud.dismiss();
                if (ptGoodsInfo.code == 200) {
                    PTCommodityDetail.actionStart(mContext, commodityId,
                            slidesInfo != null ? slidesInfo.data.slides.get(position).img : "", ptGoodsInfo, false);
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
     * Overload that takes the image directly; a null or empty img becomes an empty string. Slide
     * code 9 and goods with CODE_PDD use it.
     */
    public void getPtData(String commodityId, final String img) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("pid", commodityId);
        DataManager.getInstance().getPtCommodityInfo(params, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo ptGoodsInfo) {
                hud.dismiss();
                if (ptGoodsInfo.code == 200) {
                    PTCommodityDetail.actionStart(mContext, commodityId,
                            TextUtils.isEmpty(img) ? "" : img, ptGoodsInfo, false);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, ptGoodsInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 红包
     */
    private void redPacket() {
        // Runs without the hud. Whatever the outcome, including failure, it then refreshes the
        // badge, so the badge request always follows the red-packet check.
        DataManager.getInstance().getRedPacketInfo(new IHttpResponseListener<RedPacketInfo>() {
            @Override
            public void onSuccess(RedPacketInfo redPacketInfo) {
                if (redPacketInfo.code == 200 && redPacketInfo.data.onoff == 1) { // 弹出开关 1 为开启 0 为关闭
                    new RedPacket(mActivity, redPacketInfo.data.title, redPacketInfo.data.url, redPacketInfo.data.tag).show();
                }
                getUnreadMessage();
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                getUnreadMessage();
            }
        });
    }

    /**
     * 新用户须知
     */
    private void getNewUserNotice() {
        Map<String, String> params = new TreeMap<>();
        params.put("type", "0");
        DataManager.getInstance().getNewUserNotice(params, new IHttpResponseListener<RedPacketInfo>() {
            @Override
            public void onSuccess(RedPacketInfo redPacketInfo) {
                if (redPacketInfo.code == 200 && redPacketInfo.data.onoff == 1) {// 弹出开关 1 为开启 0 为关闭
                    // The dialog appears only when the server switch is on and the stored
                    // new-user-notice flag is false; the flag is read here, not written. Clicking
                    // the dialog opens the item url in the web view, and failures are ignored.
                    if (!StorageUserInfo.getNewUserNotice()) {
                        new NewUserNoticeDialog(getContext(), redPacketInfo, new OnItemClickListener<RedPacketInfo>() {
                            @Override
                            public void onItemClick(int position, RedPacketInfo item) {
                                X5WebViewActivity.startAction(getActivity(), item.data.url);
                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {

            }
        });
    }

    /**
     * @param position -1 表示刷新首页，否则打开 index 对应的链接
     * @param index    要打开的推广位下标
     */
    private void getPromotion(final int position, final int index) {
        // The hud is shown only when a slide is being opened. On the refresh path the hud from
        // onCreateView or the pull indicator covers the wait.
        if (position != -1) hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", "1");
        DataManager.getInstance().getHomeBanner(params, new IHttpResponseListener<SlidesInfo>() {
            @Override
            public void onSuccess(SlidesInfo promotion) {
                hud.dismiss();
                if (promotion.code == 200) {
                    MainApplication.sInstance.setShowTbFanli(promotion.data.if_see == 1);
                    HomeFragment.this.promotion = promotion;
                    if (position == -1) {
                        // Only slides 0 to 2 are drawn, and slide 0 gets the large placeholder.
                        // Extra slides are ignored. With fewer than three slides, the unused
                        // images keep whatever image and listener they already had.
                        for (int i = 0; i < HomeFragment.this.promotion.data.slides.size(); i++) {
                            if (i == 0) {
                                ImageLoader.getInstance().displayImage(HomeFragment.this.promotion.data.slides.get(i).img, mIvPromotion1, MainApplication.getSimpleOptions(R.mipmap.img_holder_promotion_big));
                                mIvPromotion1.setTag(i);
                                mIvPromotion1.setOnClickListener(HomeFragment.this);
                            } else if (i == 1) {
                                ImageLoader.getInstance().displayImage(HomeFragment.this.promotion.data.slides.get(i).img, mIvPromotion2, MainApplication.getSimpleOptions(R.mipmap.img_holder_promotion_small));
                                mIvPromotion2.setTag(i);
                                mIvPromotion2.setOnClickListener(HomeFragment.this);
                            } else if (i == 2) {
                                ImageLoader.getInstance().displayImage(HomeFragment.this.promotion.data.slides.get(i).img, mIvPromotion3, MainApplication.getSimpleOptions(R.mipmap.img_holder_promotion_small));
                                mIvPromotion3.setTag(i);
                                mIvPromotion3.setOnClickListener(HomeFragment.this);
                            }
                        }
                    } else {
                        // The index is applied to the list that was just reloaded, not to the one
                        // shown when the image was tapped.
                        X5WebViewActivity.startAction(mActivity, HomeFragment.this.promotion.data.slides.get(index).url);
                    }
                } else {
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(MainApplication.sInstance, promotion.msg);
                }
                if (position == -1) {
                    // finishRefresh(0) ends the pull indicator at once. The banner and goods
                    // requests that follow run without it, on success or failure alike.
                    refreshLayout.finishRefresh(0);
                    getBannerData(null);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                if (position == -1) {
                    refreshLayout.finishRefresh(0);
                    getBannerData(null);
                }
            }
        });
    }

    private void getHotSaleListData() {
        Map<String, String> params = new TreeMap<>();
        // Always page 1, with PAGE_SIZE items of the hot list sorted by sort descending.
        params.put("page", "1");
        params.put("limit", String.valueOf(PAGE_SIZE));
        params.put("code", "hot");
        params.put("orderby", "sort");
        params.put("sortby", "desc");
        DataManager.getInstance().getGoods(params, new IHttpResponseListener<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 hotSaleListInfo) {
                hud.dismiss();
                if (hotSaleListInfo.code == 200) {
                    // Cleared and refilled in place because mRVHotAdapter holds this same list.
                    mHotSaleListData.clear();
                    mHotSaleListData.addAll(hotSaleListInfo.data.items);

                    MainApplication.sInstance.setShowTbFanli(hotSaleListInfo.data.if_see == 1);

                    // The "more" view is attached only when a full page came back. Example: 10
                    // items attach it; with 9 the strip ends without it.
                    if (mHotSaleListData.size() >= PAGE_SIZE) {
                        View loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.home_hot_item_more, mRecyclerViewHot, false);
                        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
                        loadMoreView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobEventUtil.MobEvent("Model-Hot-Sale", "Index", "more");
                                startActivity(new Intent(getActivity(), HotSaleListActivity.class));
                            }
                        });
                    }

                    // Notifies the wrapper rather than the inner adapter so that the "more" view
                    // position is recomputed too.
                    mLoadMoreWrapper.notifyDataSetChanged();
                } else {
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(MainApplication.sInstance, hotSaleListInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                MainApplication.sInstance.setShowTbFanli(false);
            }
        });
    }

    /**
     * @param page 页数
     */
    private void getGoodRecommendData(final int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(PAGE_SIZE));
        params.put("tuijian", "1");
        params.put("orderby", "sort");
        params.put("sortby", "desc");
        DataManager.getInstance().getGoods(params, new IHttpResponseListener<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 recommendInfo) {
                hud.dismiss();
                // Ends the load-more indicator at once, whether this call came from load-more or
                // from the refresh chain.
                refreshLayout.finishLoadMore(0);
                if (recommendInfo.code == 200) {
                    MainApplication.sInstance.setShowTbFanli(recommendInfo.data.if_see == 1);
                    // Checks the field mPage, not the page argument. They agree because each
                    // caller sets mPage right before calling.
                    if (mPage > 1) {
                        mRecommendListData.addAll(recommendInfo.data.items);
                    } else {
                        mRecommendListData.clear();
                        // On the first page, the wrapper is told the list is empty before the new
                        // items are added, so old goods disappear before the insert notification
                        // below.
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        mRecommendListData.addAll(recommendInfo.data.items);
                    }
                    // Insertion starts after the header and the previous pages. Example: page 3
                    // with 10 items inserts at (3 - 1) * 10 + 1 = 21 for 10 positions.
                    mHeaderAndFooterWrapper.notifyItemRangeInserted((page - 1) * PAGE_SIZE + 1,
                            recommendInfo.data.items.size());
                    setLoadMore(recommendInfo.data.items.size());
                } else {
                    mPage--;
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(MainApplication.sInstance, recommendInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                refreshLayout.finishLoadMore(0);
                mPage--;
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    //设置是否有更多数据
    private void setLoadMore(int dataSize) {
        // A short page ends paging. Example: 7 items with PAGE_SIZE 10 sets no-more-data, so
        // refreshLayout stops offering load-more. Exactly 10 keeps it on, even if the next page
        // then turns out empty.
        if (dataSize < PAGE_SIZE) {
            mIsLoadMoreNoData = true;
            refreshLayout.setNoMoreData(true);
        } else {
            mIsLoadMoreNoData = false;
            refreshLayout.setNoMoreData(false);
        }
    }

    private void getShareInfo(CommodityInfo2.Data.items goodsListInfo) {

        // CODE_JD and CODE_PDD get their own link requests, and PDD posts a statistic first. Every
        // other laiyuan, CODE_TB included, goes to getTBShareLink with tag "2".
        switch (goodsListInfo.laiyuan) {
            // 京东
            case CODE_JD:
                getJDShareLink(goodsListInfo);
                break;
            // 拼多多
            case CODE_PDD:
                MobEventUtil.postStatics("1");
                getPDDShareLink(goodsListInfo);
                break;
            default:
                getTBShareLink(goodsListInfo, "2");
                break;
        }
    }

    private void getJDShareLink(final CommodityInfo2.Data.items data) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        IHttpResponseListener listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                // Sharing needs a 200 code and a non-null data.url; otherwise the server message
                // is shown.
                if (taoCommandInfo.code == 200 && taoCommandInfo.data != null && taoCommandInfo.data.url != null) {
                    ArrayList<String> pics = new ArrayList<>();
                    pics.add(data.img);
                    // Shares only the list image, with commodity type 4 and no shop id.
                    startShare(pics, data.img, data.title, data.price, data.quan_price, data.fanli_je, taoCommandInfo.data.url, String.valueOf(4), null);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, taoCommandInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        // quan_price is compared as a decimal, so "0", "0.0" and "0.00" all count as no coupon; in
        // that case the product page url built from data_id is sent instead of lq_url. A null or
        // non-numeric value throws here, before the request is made.
        if (new BigDecimal(data.quan_price).compareTo(BigDecimal.ZERO) != 0) {
            params.put("shopid", data.data_id);
            params.put("coupon", String.valueOf(data.quan_price));
            params.put("url", data.lq_url);
        } else {
            params.put("url", String.format("https://item.m.jd.com/product/%s.html", data.data_id));
        }
        params.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(params, listener);
    }

    private void getPDDShareLink(final CommodityInfo2.Data.items data) {
        hud.show();
        final Map<String, String> params = new TreeMap<>();
        params.put("shopid", data.data_id);
        // A null fanli_je is sent as an empty string.
        params.put("fanli_je", data.fanli_je != null ? data.fanli_je : "");
        DataManager.getInstance().getPtShareLink(params, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(final PTUrlInfo pTUrlInfo) {
                // Two requests run in sequence: the share link first, then the goods info for its
                // image list. The hud stays up across both and is dismissed by whichever step ends
                // the chain.
                if (pTUrlInfo.code == 200) {
                    final Map<String, String> params2 = new TreeMap<>();
                    params2.put("pid", data.data_id);
                    DataManager.getInstance().getPtCommodityInfo(params2, new IHttpResponseListener<PtGoodsInfo>() {
                        @Override
                        public void onSuccess(PtGoodsInfo ptGoodsInfo) {
                            hud.dismiss();
                            if (ptGoodsInfo.code == 200) {
                                ArrayList<String> pics = new ArrayList<>(ptGoodsInfo.data.images);
                                // The image list comes from the second response and the link from
                                // the first. Commodity type is 5, and data_id is passed as the
                                // shop id.
                                startShare(pics, data.img, data.title, data.price, data.quan_price, data.fanli_je, pTUrlInfo.data.short_url, String.valueOf(5), data.data_id);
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
                    ToastUtil.showToast(MainApplication.sInstance, pTUrlInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void getTBShareLink(final CommodityInfo2.Data.items data, final String tag) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", data.data_id);
        params.put("price", data.price);
        params.put("sale", String.valueOf(data.sell));
        params.put("coupon", data.quan_price);
        params.put("shopTitle", data.nick);
        params.put("fanli_je", data.fanli_je);
        params.put("title", data.title);
        params.put("img", data.img);
        // tag is sent along with the goods fields. On a 200, a second request fetches the goods
        // images before sharing.
        params.put("tag", tag);
        DataManager.getInstance().getAuth_Command_ShareLink(params, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                if (taoCommandInfo.code == 200) {
                    Map<String, String> params = new TreeMap<>();
                    params.put("pid", data.data_id);
                    DataManager.getInstance().getTaoImgInfo(params, new IHttpResponseListener<TaoImgInfo>() {
                        @Override
                        public void onSuccess(TaoImgInfo taoImgInfo) {
                            hud.dismiss();
                            if (taoImgInfo.code == 200) {
                                ArrayList<String> pics = new ArrayList<>(taoImgInfo.data.img);
                                // The images come from the second response and the link from the
                                // first. The commodity type is CODE_TB, which becomes 1.
                                startShare(pics, data.img, data.title, data.price, data.quan_price, String.valueOf(data.fanli_je), taoCommandInfo.data.url, String.valueOf(CODE_TB), null);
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
                    // Codes -10004 and -10005 repeat the whole request with tag "4" instead of
                    // failing.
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
     * @param commodityType 商品类型
     * @param shopId        商品 id
     */
    private void startShare(ArrayList<String> pics, String poster_img, String title, String price, String quanPrice, String fanli, String url, String commodityType, String shopId) {
        // price and quanPrice must parse as doubles and commodityType as an int, or the parse
        // throws before the share screen opens. Example: "4" becomes commodity type 4. shopId may
        // be null, as the JD and TB paths pass it.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.pics = pics;
        shareInfo.poster_img = poster_img;
        shareInfo.title = title;
        shareInfo.price = Double.parseDouble(price);
        shareInfo.coupon = Double.parseDouble(quanPrice);
        shareInfo.fanli = fanli;
        shareInfo.url = url;
        shareInfo.shopId = shopId;
        shareInfo.commodityType = Integer.parseInt(commodityType);
        ShareCommodityActivity2.startAction(mActivity, shareInfo);
    }

    private void getHelpUrl() {
        // Settings request with tag "1" that opens the xsrm field in the web view. A non-200 code
        // or a failure only dismisses the hud.
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("tag", "1");
        DataManager.getInstance().getSettingUrl(params, new IHttpResponseListener<SettingUrlInfo>() {
            @Override
            public void onSuccess(SettingUrlInfo urlInfo) {
                hud.dismiss();
                if (urlInfo.code == 200) {
                    X5WebViewActivity.startAction(mActivity, urlInfo.data.xsrm);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
            }
        });
    }

    /**
     * 跳转
     */
    private void startCommodityDetail(CommodityInfo2.Data.items data) {
        // Any value other than CODE_TB, CODE_JD and CODE_PDD opens nothing. For CODE_TB, price and
        // quan_price must parse as double.
        switch (data.laiyuan) {
            case CODE_TB:
                CommodityDetail.actionStart(mContext, data.img, data.title, Double.parseDouble(data.price), String.valueOf(data.sell), Double.parseDouble(data.quan_price), data.data_id, data.nick, data.fanli_je, false);
                break;
            case CODE_JD:
                JDCommodityDetail.actionStart(mContext, data, false);
                break;
            case CODE_PDD:
                // PDD goods need a fetch before their detail screen opens; getPtData starts it
                // only after that fetch returns 200.
                getPtData(data.data_id, data.img);
                break;
        }
    }

    private void getJDLink(final CommodityInfo2.Data.items data) {
        // Builds the same request as getJDShareLink, but opens the returned url in Kepler's web
        // view instead of sharing it; mOpenAppAction receives the resulting status.
        hud.show();
        Map<String, String> params = new TreeMap<>();
        IHttpResponseListener listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                if (taoCommandInfo.code == 200 && taoCommandInfo.data.url != null) {
                    KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, taoCommandInfo.data.url, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, taoCommandInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        if (new BigDecimal(data.quan_price).compareTo(BigDecimal.ZERO) != 0) {
            params.put("shopid", data.data_id);
            params.put("coupon", String.valueOf(data.quan_price));
            params.put("url", data.lq_url);
        } else {
            params.put("url", String.format("https://item.m.jd.com/product/%s.html", data.data_id));
        }
        params.put("fanli_je", data.fanli_je);
        DataManager.getInstance().getJDUrl(params, listener);
    }

    /**
     * 未读消息
     */
    private void getUnreadMessage() {
        //加载消息个数
        if (StorageUserInfo.getRegisterState()) {
            Map<String, String> params = new TreeMap<>();
            // Requests type "3" messages. if_see "2" shows the dot and any other value hides it. A
            // non-200 code leaves the badge as it was, and a failure or an unregistered user hides
            // it.
            params.put("type", "3");
            DataManager.getInstance().getMsgList(params, new IHttpResponseListener<InformInfo>() {
                @Override
                public void onSuccess(InformInfo inform) {
                    if (inform.code == 200) {
                        if (inform.data.if_see.equals("2")) {
                            informImg.showCirclePointBadge();
                        } else {
                            informImg.hiddenBadge();
                        }
                    }
                }

                @Override
                public void onFailed(Call call, Throwable throwable) {
                    informImg.hiddenBadge();
                }
            });
        } else {
            informImg.hiddenBadge();
        }
    }

    /*
     * 动态注册广播接收器
     * 接收未读消息的个数
     * */
    private void registerBroadcast() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Both actions are registered, but LocalReceiver reacts only to "informIcon";
            // "setNull" arrives and is ignored.
            intentFilter.addAction("informIcon");
            intentFilter.addAction("setNull");
            mReceiver = new LocalReceiver();
            // Registered on the activity, which is why onDestroyView unregisters it through
            // mActivity. An exception is only printed and leaves no receiver registered.
            mActivity.registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Shows the dot straight from the broadcast without asking the server; nothing here
            // hides it again.
            if (action != null && action.equals("informIcon")) {
                informImg.showCirclePointBadge();
            }
        }
    }

    /**
     * Assigned in registerBroadcast; onDestroyView unregisters this same instance.
     */
    private LocalReceiver mReceiver;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeRedDot(EventHomeRedDot event) {
        // EventBus delivers the event on the main thread. The event's contents are not used; it
        // only triggers a fresh badge request.
        getUnreadMessage();
    }

    OpenAppAction mOpenAppAction = new OpenAppAction() {

        @Override
        public void onStatus(final int status, final String url) {
            // The status is handled on the UI thread before any activity starts or toast shows, so
            // it does not matter which thread Kepler calls from. Status 3 reopens the url in the
            // in-app web view; 4, 2 and -1100 show a toast; any other status does nothing.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == 3) {
                        X5WebViewActivity.startAction(mContext, url);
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
}
