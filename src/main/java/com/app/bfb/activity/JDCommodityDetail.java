/*
 * Shows one product's detail page and turns its buttons into purchase or share actions. Each
 * static actionStart maps an entry from another list model into one CommodityInfo2.Data.items and
 * passes it in the intent, and initData reads it back as mInfo before any request uses it. Three
 * asynchronous requests feed the page: getBanner fills mPics for the banner and for sharing,
 * getJDLink fetches and caches the promotion link in mUrl, and getCommodityDetail appends detail
 * images when the user scrolls to the bottom. mType records which button started a link request,
 * so its callback knows whether to open the link through the Kepler SDK or go on to share.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import com.app.bfb.base.BaseActivity;
import com.app.bfb.bgabanner.BGABanner;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.FaddishGoodsInfo;
import com.app.bfb.entites.FaddishGoodsInfo2;
import com.app.bfb.entites.InformInfo;
import com.app.bfb.entites.JDCommodityDetailImgInfo;
import com.app.bfb.entites.JDImgInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class JDCommodityDetail extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.purchase)
    LinearLayout purchase;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.banner)
    BGABanner mBanner;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.discount_coupon)
    LinearLayout discountCoupon;
    @BindView(R.id.statistics)
    TextView statistics;
    @BindView(R.id.shop)
    TextView shop;
    @BindView(R.id.promptlyBuy)
    TextView promptlyBuy;
    @BindView(R.id.price_favorable)
    TextView priceFavorable;
    @BindView(R.id.purchaseTv)
    TextView purchaseTv;
    @BindView(R.id.truth_price_text)
    TextView truthPriceText;
    @BindView(R.id.truth_price)
    TextView truthPrice;
    @BindView(R.id.original_price)
    TextView originalPrice;
    @BindView(R.id.imageLinear)
    LinearLayout imageLinear;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_load_more)
    TextView mTvLoadMore;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_share_gain)
    TextView tvShareGain;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    /**
     * Only read and written by the unused handleStop helper inside initView; the scroll listeners
     * that run take their positions from their own arguments or the view.
     */
    private int scrollY = 0;


    /**
     * Set once in initData from the "DATA" extra; getBanner, getJDLink, doShare and
     * getCommodityDetail all read it, so initData must run before any of them.
     */
    private CommodityInfo2.Data.items mInfo;

    private DisplayImageOptions options;
    /**
     * Promotion link from the first successful getJDLink; once set, later purchase or share clicks
     * reuse it and send no new request.
     */
    private String mUrl;
    /**
     * Set by onClick just before getJDLink and read in its callback, which opens the link for
     * TYPE_PURCHASE and shares for anything else.
     */
    private int mType = TYPE_COPY;
    private static final int TYPE_COPY = 0;
    private static final int TYPE_PURCHASE = 1;
    private static final int TYPE_SHARE = 2;
    /**
     * Banner and share images; getBanner only appends, and doShare reads the first entry as the
     * poster.
     */
    private List<String> mPics = new ArrayList<>();
    //请求商品信息后调起京东APP使用的参数
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    /**
     * Result callback for openAppWebViewPage; status 3 opens the returned string in
     * X5WebViewActivity, statuses 4, 2 and -1100 each show their own toast, and any other status
     * is ignored.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int i, final String s) {
            // The status is handed to the UI thread because the work it triggers starts an
            // activity and shows toasts.
            JDCommodityDetail.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(3 == i){
                        X5WebViewActivity.startAction(JDCommodityDetail.this,s,false);
                    }else if(4 == i){
                        ToastUtil.showToast("不在白名单");
                    }else if(2 == i){
                        ToastUtil.showToast("协议错误");
                    }else if(-1100 == i){
                        ToastUtil.showToast("网络异常");
                    }
                }
            });

        }
    };

    /**
     * Passes the item as the "DATA" extra; initData reads it back with getSerializableExtra.
     */
    public static void actionStart(Context context, CommodityInfo2.Data.items data, boolean isNewTask) {
        Intent intent = new Intent(context, JDCommodityDetail.class);
        intent.putExtra("DATA", data);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, so
        // callers outside an activity pass true.
        if (isNewTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The other actionStart overloads map a different list model onto the same fields and then
     * call the overload above, so the page only ever reads one shape.
     */
    public static void actionStart(Context context, CommodityInfo.data.items data, boolean isNewTask) {
        CommodityInfo2.Data.items info = new CommodityInfo2.Data.items();
        info.title = data.title;
        info.quan_price = String.valueOf(data.price_jian);
        // The after-coupon price is the discount price minus the coupon amount, rounded by
        // CalculateUtil and parsed back into a double.
        info.quanhoujia = Double.parseDouble(CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(data.discount_price, data.price_jian)));
        info.price = String.valueOf(data.discount_price);
        info.sell = data.sell;
        info.nick = data.nick;
        info.img = data.img;
        info.data_id = data.data_id;
        info.fanli_je = data.fanli_je;
        // An empty coupon link falls back to the plain item url, so getJDLink always has a url
        // when a coupon is present.
        info.lq_url = TextUtils.isEmpty(data.lq_url) ? data.url : data.lq_url;
        actionStart(context, info, isNewTask);
    }

    public static void actionStart(Context context, FaddishGoodsInfo.data.items.goodsInfo data, boolean isNewTask) {
        CommodityInfo2.Data.items info = new CommodityInfo2.Data.items();
        info.title = data.goods_title;
        info.quan_price = String.valueOf(data.price_jian);
        info.quanhoujia = Double.parseDouble(CalculateUtil.subtract(data.discount_price, data.price_jian));
        info.price = String.valueOf(data.discount_price);
        // sell comes as a string in this model; a non-numeric value makes Integer.parseInt throw
        // before the page starts.
        info.sell = Integer.parseInt(data.sell);
        info.nick = data.nick;
        info.img = data.img;
        info.data_id = data.data_id;
        info.fanli_je = data.fanli_je;
        info.lq_url = data.url;
        actionStart(context, info, isNewTask);
    }

    public static void actionStart(Context context, FaddishGoodsInfo2.DataBean.GoodsBean.OpenDataBean data, boolean isNewTask) {
        CommodityInfo2.Data.items info = new CommodityInfo2.Data.items();
        info.title = data.title;
        info.quan_price = String.valueOf(data.quan_price);
        info.quanhoujia = data.quanhoujia;
        info.price = String.valueOf(data.price);
        info.sell = data.sell;
        info.nick = data.nick;
        info.img = data.img;
        info.data_id = data.data_id;
        // fanli_je is turned into a string here because the shared model keeps it as text, and
        // initData and getJDLink parse it from text.
        info.fanli_je = String.valueOf(data.fanli_je);
        info.lq_url = data.lq_url;
        actionStart(context, info, isNewTask);
    }

    public static void actionStart(Context context, InformInfo.data.items data, boolean isNewTask) {
        CommodityInfo2.Data.items info = new CommodityInfo2.Data.items();
        info.title = data.goods_title;
        info.quan_price = String.valueOf(data.price_jian);
        info.quanhoujia = Double.parseDouble(CalculateUtil.subtract(data.discount_price, data.price_jian));
        info.price = String.valueOf(data.discount_price);
        info.sell = data.sell;
        info.nick = data.nick;
        info.img = data.img;
        info.data_id = data.data_id;
        info.fanli_je = String.valueOf(data.fanli_je);
        info.lq_url = data.url;
        actionStart(context, info, isNewTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any setup so the whole onCreate is measured, and exitMethod closes
        // it as the last step.
        NBSTraceEngine.startTracing(getClass().getName());
        // The window is made transparent before super.onCreate and setContentView, ahead of the
        // layout being built.
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd_command);
        // Binding must come before initView and initData, which use the @BindView fields.
        ButterKnife.bind(this);
        options = MainApplication.getSimpleOptions(R.mipmap.img_holder_square);
        initView();
        initData();
        //从网络获取bannerUrl
        getBanner(false);
        MobEventUtil.MobEvent("Goods-Details", "Goods-Type", "JD");
        NBSTraceEngine.exitMethod();
    }


    @OnClick({R.id.purchase, R.id.share, R.id.iv_back, R.id.top_btn})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.top_btn) {
            // Posting the scroll lets it run after pending layout work; the instant scrollTo puts
            // the view at the top and the smoothScrollTo then has no distance left.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });
            mTopBtn.setVisibility(View.GONE);
        } else {
            //请求用户登录信息
            boolean isRegister = StorageUserInfo.getRegisterState();
            if (!isRegister) {
                startActivity(new Intent(this, RegisterFragmentActivity.class));
            } else {
                switch (id) {
                    case R.id.purchase:
                        MobEventUtil.MobEvent("Goods-Details-Ticket", "Goods-Type", "JD");
                        mType = TYPE_PURCHASE;
                        // With no cached link, getJDLink fetches one and its callback opens the
                        // page, because mType was set just above.
                        if (mUrl == null) {
                            getJDLink(mInfo);
                        } else {
                            KeplerApiManager.getWebViewService().openAppWebViewPage(this,mUrl,mKeplerAttachParameter,mOpenAppAction);
                        }
                        break;
                    case R.id.share:
                        mType = TYPE_SHARE;
                        if (mUrl == null) {
                            getJDLink(mInfo);
                        } else {
                            // Sharing needs at least one picture for doShare's poster, so an empty
                            // list is filled first and getBanner(true) shares once it succeeds.
                            if (mPics.isEmpty()) {
                                getBanner(true);
                            } else {
                                doShare();
                            }
                        }

                        break;
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Loads each banner URL into its slide with the big square placeholder.
        ImageLoader.getInstance().displayImage(model, itemView, MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_square_big));
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mBanner.setAdapter(JDCommodityDetail.this);
        mBanner.setDelegate(JDCommodityDetail.this);
        // The back-to-top button shows once the scroll position reaches the top of the detail
        // image container and hides above it.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY >= imageLinear.getTop()) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.GONE);
                }
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //滑到底部时调用网络加载详情
                        if (v.getScrollY() + v.getHeight() - v.getPaddingTop() - v.getPaddingBottom() >= scrollView.getChildAt(0).getHeight()) {
                            // Detail images load only while the container is empty, so repeated
                            // taps at the bottom do not append the list twice.
                            if (imageLinear.getChildCount() == 0) {
                                getCommodityDetail();
                            }
                        }
                        break;
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }

            private void handleStop(Object v) {
                NestedScrollView view = (NestedScrollView) v;
                if (scrollView.getScrollY() > scrollY) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.GONE);
                }
                scrollY = view.getScrollY();
            }


        });
    }

    /**
     * 获取bannner中的图片
     */
    private void getBanner(final boolean isShare) {
        // The progress dialog is dismissed in both callbacks, so each show is paired with one
        // dismiss.
        hud.show();
        Map<String, String> generator = new TreeMap<>();
        // The item id is sent as "sku"; a TreeMap keeps the request keys in sorted order.
        generator.put("sku", mInfo.data_id);
        DataManager.getInstance().getJDCommodityBannerInfo(generator, new IHttpResponseListener<JDImgInfo>() {
            @Override
            public void onSuccess(JDImgInfo jdImgInfo) {
                hud.dismiss();
                // Any code other than 200, or an empty item list, falls back to the list image, so
                // the banner shows at least mInfo.img. Results are appended to mPics, not swapped in.
                if (jdImgInfo.code == 200 && !jdImgInfo.data.item.isEmpty()) {
                    mPics.addAll(jdImgInfo.data.item);
                    mBanner.setData(mPics, null);
                } else {
                    mPics.add(mInfo.img);
                    mBanner.setData(mPics, null);
                }
                //获取完商品load图片的URL之后开始分享
                if (isShare)
                    doShare();
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                hud.dismiss();
                // A failure only reports an error when the user asked to share; the background
                // load on page open stays silent.
                if (isShare) {
                    ToastUtil.showToast(MainApplication.sInstance, getString(R.string.connected_error));
                }
            }
        });
    }

    /**
     * 获取推广链接
     */
    private void getJDLink(CommodityInfo2.Data.items info) {
        hud.show();
        Map<String, String> generator = new TreeMap<>();

        IHttpResponseListener<TaoCommandInfo> listener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                // A 200 code alone is not enough; a null url also counts as failure and shows the
                // server message.
                if (taoCommandInfo.code == 200 && taoCommandInfo.data.url != null) {
                    // Caching here lets later clicks skip the request and use mUrl directly.
                    mUrl = taoCommandInfo.data.url;
                    if (mType == TYPE_PURCHASE)
                        KeplerApiManager.getWebViewService().openAppWebViewPage(JDCommodityDetail.this, taoCommandInfo.data.url, mKeplerAttachParameter, mOpenAppAction);
                    else {
                        // Same rule as in onClick: sharing first makes sure mPics is not empty.
                        if (mPics.isEmpty()) {
                            getBanner(true);
                        } else {
                            doShare();
                        }
                    }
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
        // BigDecimal.compareTo ignores scale, so "0", "0.0" and "0.00" all count as no coupon,
        // where equals would treat them as different; a non-numeric quan_price throws.
        if (new BigDecimal(info.quan_price).compareTo(BigDecimal.ZERO) != 0) {
            // With a coupon, the item id, coupon amount and coupon link are sent together.
            generator.put("shopid", info.data_id);
            generator.put("coupon", String.valueOf(info.quan_price));
            generator.put("url", info.lq_url);
        } else {
            //没有优惠券
            generator.put("url", String.format("https://item.m.jd.com/product/%s.html", info.data_id));
        }
        // fanli_je is sent in both branches.
        generator.put("fanli_je", info.fanli_je);
        DataManager.getInstance().getJDUrl(generator, listener);
    }

    private void initData() {
        mInfo = (CommodityInfo2.Data.items) getIntent().getSerializableExtra("DATA");
        // The title goes through Util.getImageSpanTitle with the argument 2 and the TextView it
        // will be shown in.
        title.setText(Util.getImageSpanTitle(mInfo.title, 2, title));
        priceFavorable.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(mInfo.quan_price)));
        statistics.setText(String.format(getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(mInfo.sell, 2)))));
        if (!TextUtils.isEmpty(mInfo.nick)) {
            shop.setText(mInfo.nick);
            shop.setVisibility(View.VISIBLE);
        } else {
            shop.setVisibility(View.INVISIBLE);
        }
        //判断是否有优惠券
        if (new BigDecimal(mInfo.quan_price).compareTo(BigDecimal.ZERO) == 0) {
            discountCoupon.setVisibility(View.INVISIBLE);
            originalPrice.setVisibility(View.INVISIBLE);
            truthPriceText.setText(getString(R.string.special_price));
            truthPrice.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mInfo.quanhoujia))));
            promptlyBuy.setText(getString(R.string.promptlyBuy));
            purchaseTv.setVisibility(View.GONE);
        } else {
            // With a coupon the original price is drawn struck through, anti-aliased, and the
            // coupon value is shown on both the coupon block and the button.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPrice.setText(String.format(getString(R.string.original_price), CalculateUtil.round2AndSubZeroAndDot(mInfo.price)));
            truthPriceText.setText(getString(R.string.discount_price_symbol));
            truthPrice.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mInfo.quanhoujia))));
            promptlyBuy.setText(getString(R.string.rob_ticket));
            purchaseTv.setVisibility(View.VISIBLE);
            purchaseTv.setText(String.format(getString(R.string.Rmb), String.valueOf(CalculateUtil.round2AndSubZeroAndDot(mInfo.quan_price))));
        }
        // The earnings text shows only when the app-wide switch is on and fanli_je is present and
        // nonzero; the empty check runs first so BigDecimal never sees an empty string.
        if (MainApplication.sInstance.isShowTbFanli()) {
            if (!TextUtils.isEmpty(mInfo.fanli_je) && new BigDecimal(mInfo.fanli_je).compareTo(BigDecimal.ZERO) != 0) {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(getString(R.string.share_gain), CalculateUtil.round2AndSubZeroAndDot(mInfo.fanli_je)));
            } else {
                tvShareGain.setVisibility(View.INVISIBLE);
            }
        } else {
            tvShareGain.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Callers guarantee mPics is not empty, since get(0) below would throw on an empty list.
     */
    private void doShare() {
        MobEventUtil.MobEvent("Goods-Details-Share", "Goods-Type", "JD");
        ShareInfo info = new ShareInfo();
        info.pics = mPics;
        info.poster_img = mPics.get(0);
        info.title = mInfo.title;
        // price and quan_price are parsed as doubles here; a non-numeric value throws.
        info.price = Double.parseDouble(mInfo.price);
        info.coupon = Double.parseDouble(mInfo.quan_price);
        info.url = mUrl;
        info.commodityType = 4;
        info.fanli = mInfo.fanli_je;
        ShareCommodityActivity2.startAction(this, info);
    }

    /**
     * 获取京东商品详情图片列表
     */
    private void getCommodityDetail() {
        hud.show();
        Map<String, String> generator = new TreeMap<>();
        // This request sends the item id under the key "id", unlike the "sku" key used by
        // getBanner.
        generator.put("id", mInfo.data_id);
        DataManager.getInstance().getJDCommodityDetailImages(generator, new IHttpResponseListener<JDCommodityDetailImgInfo>() {
            @Override
            public void onSuccess(JDCommodityDetailImgInfo jdCommodityDetailImgInfo) {
                hud.dismiss();
                // This endpoint reports success with code 1, not the 200 checked by the other
                // requests.
                if (jdCommodityDetailImgInfo.code == 1) {
                    for (int i = 0; i < jdCommodityDetailImgInfo.data.size(); i++) {
                        ImageView imageView = new ImageView(JDCommodityDetail.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(params);
                        imageView.setAdjustViewBounds(true);
                        String url = jdCommodityDetailImgInfo.data.get(i);
                        // URLs without an http or https scheme get "http:" prepended, so a value
                        // starting with // becomes a full http address; https is matched in any
                        // case.
                        if (!(url.startsWith("http:") || url.startsWith("Http:") || url.startsWith("HTTP:") || url.regionMatches(true, 0, "https:", 0, 6))) {
                            url = "http:" + url;
                        }
                        // ".webp" is added to every detail image URL before loading.
                        ImageLoader.getInstance().displayImage(url.concat(".webp"), imageView, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // Only a missing-file failure removes the image view; other
                                // failures leave the placeholder in place.
                                if (failReason.getCause() instanceof FileNotFoundException) {
                                    imageLinear.removeView(view);
                                }
                            }
                        });
                        imageLinear.addView(imageView);
                    }
                    // Called after all views are added, so the page scrolls down to the new
                    // images.
                    smoothScrollTo();
                } else {
                    ToastUtil.showToast(MainApplication.sInstance.getString(R.string.no_data));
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
     * Posted so the scroll runs after the views just added, then scrolls to the bottom of the
     * load-more label and clears its text so the prompt is no longer shown.
     */
    private void smoothScrollTo() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, mTvLoadMore.getBottom());
                mTvLoadMore.setText("");
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the NBS tracing agent and then calls
        // through to the superclass.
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
        // Restart is bracketed: begin before super.onRestart and end after it.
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
        // Start and stop are reported to NBSApplicationStateMonitor with the class name before the
        // superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
