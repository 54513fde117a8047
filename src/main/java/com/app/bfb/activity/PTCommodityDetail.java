/*
 * Product detail screen for one shop item. It takes the item from the launching intent or, when
 * only a shop id arrives, fetches it with getPtData; fillData then shows the banner images, share
 * gain, sales count and one of two price layouts. Share and purchase need a registered user and a
 * loaded item. They reuse a cached link reply or call createLink, whose callback reads the type
 * field to choose what happens next, so type must be set before createLink runs. doAppPurchase
 * opens the item in an installed app through a custom-scheme URI, or opens the short link in
 * X5WebViewActivity when that app is missing.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class PTCommodityDetail extends BaseActivity implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.banner)
    BGABanner mBanner;
    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.price_favorable)
    TextView priceFavorable;
    @BindView(R.id.discount_coupon)
    LinearLayout discountCoupon;
    @BindView(R.id.tv_share_gain)
    TextView tvShareGain;
    @BindView(R.id.truth_price_text)
    TextView truthPriceText;
    @BindView(R.id.truth_price)
    TextView truthPrice;
    @BindView(R.id.original_price)
    TextView originalPrice;
    @BindView(R.id.statistics)
    TextView statistics;
    @BindView(R.id.promptlyBuy)
    TextView promptlyBuy;
    @BindView(R.id.purchaseTv)
    TextView purchaseTv;

    /**
     * Item details. This is null until the intent supplies them or a fetch returns code 200. The
     * share and purchase handlers check this field before doing anything else.
     */
    private PtGoodsInfo mPtGoodsInfo;
    /**
     * Last share-link reply, stored even when its code is not 200. The handlers reuse it only when
     * its code is 200, so after a failed reply the next click calls createLink again.
     */
    private PTUrlInfo ptUrlInfo;
    private String shopId;

    /**
     * Picks what createLink's success callback does: 0 shares, 1 opens the short link in the web
     * view, and 2 purchases. The click handlers set 0 or 2 just before calling createLink.
     */
    private int type;

    /**
     * Event codes passed to MobEventUtil.postStatics when share (1) or purchase (3) goes ahead
     * with a loaded item.
     */
    public static final String STATICS_SHARE = "1";
    public static final String STATICS_SEEK = "2";
    public static final String STATICS_PURCHASE = "3";
    /**
     * Passed with the title to Util.getImageSpanTitle in fillData.
     */
    public static final int PDD = 3;
    private String image;


    /**
     * Puts the item, shop id and image into extras under the same keys that initView reads back. A
     * null info makes the screen fetch details by shopId. newTask adds FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when context is not an Activity.
     */
    public static void actionStart(Context context, String shopId, String image, PtGoodsInfo info, Boolean newTask) {
        Intent intent = new Intent(context, PTCommodityDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PtGoodsInfo", info);
        bundle.putString("shopId", shopId);
        bundle.putString("image", image);
        intent.putExtras(bundle);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pt_command);
        // Binding must come before initView, because fillData, which initView may call, writes to
        // the bound views.
        ButterKnife.bind(this);

        initView();
        MobEventUtil.MobEvent("Goods-Details", "Goods-Type", "PinDuoDuo");
        NBSTraceEngine.exitMethod();
    }

    /**
     * If the intent has no extras, nothing is loaded and the views stay empty.
     */
    private void initView() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getString("shopId");
            image = bundle.getString("image");
            mPtGoodsInfo = (PtGoodsInfo) bundle.getSerializable("PtGoodsInfo");
            // With no item in the intent, the hud is shown here and dismissed by whichever
            // getPtData callback runs.
            if (mPtGoodsInfo == null) {
                hud.show();
                getPtData(shopId);
            } else {
                fillData();
            }
        }
    }

    /**
     * The caller shows the hud; both callbacks dismiss it. A non-200 reply is not kept in
     * mPtGoodsInfo, so later clicks fetch the details again.
     */
    public void getPtData(String pid) {
        Map<String, String> map = new TreeMap<>();
        map.put("pid", pid);
        DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo result) {
                hud.dismiss();
                // Only code 200 is treated as carrying data; any other code shows the reply's msg
                // instead.
                if (result.code == 200) {
                    mPtGoodsInfo = result;
                    fillData();
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, result.msg);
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
     * Requires mPtGoodsInfo and its data to be set. Because this activity is the banner's adapter
     * and delegate, BGABanner calls fillBannerItem for each URL in images.
     */
    private void fillData() {
        mBanner.setAdapter(this);
        mBanner.setDelegate(this);
        mBanner.setData(mPtGoodsInfo.data.images, null);

        tvShareGain.setText(String.format(getString(R.string.share_gain), mPtGoodsInfo.data.fanli_je));
        statistics.setText(String.format(getString(R.string.PT_statistics), mPtGoodsInfo.data.sell));
        titleText.setText(Util.getImageSpanTitle(mPtGoodsInfo.data.title, PDD, titleText));
        // price_jian is parsed as a BigDecimal so that "0", "0.0" and "0.00" all compare equal to
        // zero. A zero coupon picks the special-price layout; any other value shows the coupon
        // amount, the post-coupon price and the struck-through original price.
        if (new BigDecimal(mPtGoodsInfo.data.price_jian).compareTo(BigDecimal.ZERO) == 0) {
            // INVISIBLE keeps the space of the coupon block and the original price, while
            // purchaseTv uses GONE and gives up its space.
            discountCoupon.setVisibility(View.INVISIBLE);
            truthPriceText.setText(getString(R.string.special_price));
            truthPrice.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mPtGoodsInfo.data.quanhoujia))));
            originalPrice.setVisibility(View.INVISIBLE);
            promptlyBuy.setText(getString(R.string.promptlyBuy));
            purchaseTv.setVisibility(View.GONE);
        } else {
            priceFavorable.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mPtGoodsInfo.data.price_jian))));
            truthPriceText.setText(getString(R.string.discount_price_symbol));
            truthPrice.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mPtGoodsInfo.data.quanhoujia))));
            // setFlags replaces all of the paint's flags, so anti-alias is listed again next to
            // strike-through.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPrice.setText(String.format(getString(R.string.original_price), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mPtGoodsInfo.data.discount_price))));
            promptlyBuy.setText(getString(R.string.rob_ticket));
            purchaseTv.setVisibility(View.VISIBLE);
            purchaseTv.setText(String.format(getString(R.string.Rmb), String.valueOf(CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mPtGoodsInfo.data.price_jian)))));
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // model is one image URL from the images list; a square placeholder shows while it loads.
        ImageLoader.getInstance().displayImage(model, itemView, MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_square_big));
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
    }

    /**
     * Share and purchase use the same gate. Unregistered users go to registration. If the item is
     * not loaded yet, it is fetched and the click ends there, so the user has to tap again.
     * Otherwise the event is posted and either the cached link is used or createLink fetches one.
     */
    @OnClick({R.id.iv_back, R.id.share, R.id.purchase})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.share:
                if (StorageUserInfo.getRegisterState()) {
                    if (mPtGoodsInfo == null) {
                        hud.show();
                        getPtData(shopId);
                    } else {
                        MobEventUtil.postStatics(STATICS_SHARE);
                        if (ptUrlInfo != null && ptUrlInfo.code == 200) {
                            doShare();
                        } else {
                            type = 0;
                            createLink();
                        }
                    }
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }
                break;
            case R.id.purchase:
                if (StorageUserInfo.getRegisterState()) {
                    // Logged before the item check, so this event fires even on a tap that only
                    // triggers a refetch.
                    MobEventUtil.MobEvent("Goods-Details-Ticket", "Goods-Type", "PinDuoDuo");
                    if (mPtGoodsInfo == null) {
                        hud.show();
                        getPtData(shopId);
                    } else {
                        MobEventUtil.postStatics(STATICS_PURCHASE);
                        if (ptUrlInfo != null && ptUrlInfo.code == 200) {
                            doAppPurchase();
                        } else {
                            type = 2;
                            createLink();
                        }
                    }
                } else {
                    startActivity(new Intent(this, RegisterFragmentActivity.class));
                }
                break;
        }
    }

    /**
     * Needs ptUrlInfo with code 200. Checks whether the app with the package name below is
     * installed, and opens mobile_url in it through a custom scheme; otherwise opens short_url in
     * the web view.
     */
    private void doAppPurchase() {
        if (Util.isAppInstalled(this, "com.xunmeng.pinduoduo")) {
            String path = ptUrlInfo.data.mobile_url;
            // When the landing page name appears, everything before it is dropped and the rest is
            // URL-decoded. For example, a URL ending in "duo_coupon_landing.html%3Fgoods_id%3D1"
            // becomes "duo_coupon_landing.html?goods_id=1" after the scheme prefix.
            if (path.contains("duo_coupon_landing.html")) {
                path = path.substring(path.indexOf("duo_coupon_landing.html"), path.length());
                try {
                    path = URLDecoder.decode(path, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If decoding fails, the full undecoded mobile_url is used rather than the
                    // trimmed path.
                    path = ptUrlInfo.data.mobile_url;
                }
            }
            String ptUrl = "pinduoduo://com.xunmeng.pinduoduo/" + path;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ptUrl));
            startActivity(intent);
        } else {
            X5WebViewActivity.startAction(this, ptUrlInfo.data.short_url);
        }
    }

    /**
     * Copies the item data and the short link into a ShareInfo and opens ShareCommodityActivity2;
     * the poster image is the first element of images.
     */
    private void doShare() {
        MobEventUtil.MobEvent("Goods-Details-Share", "Goods-Type", "PinDuoDuo");
        ShareInfo info = new ShareInfo();
        info.pics = mPtGoodsInfo.data.images;
        info.poster_img = mPtGoodsInfo.data.images.get(0);
        info.title = mPtGoodsInfo.data.title;
        info.fanli = mPtGoodsInfo.data.fanli_je;
        info.price = mPtGoodsInfo.data.discount_price;
        info.coupon = mPtGoodsInfo.data.price_jian;
        info.quanhoujia = mPtGoodsInfo.data.quanhoujia;
        info.url = ptUrlInfo.data.short_url;
        info.shopId = shopId;
        info.commodityType = 5;
        ShareCommodityActivity2.startAction(this, info);
    }

    /**
     * Unlike getPtData, this shows the hud itself. A null fanli_je is sent as an empty string, so
     * the key is always present.
     */
    private void createLink() {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", shopId);
        map.put("fanli_je", mPtGoodsInfo.data.fanli_je != null ? mPtGoodsInfo.data.fanli_je : "");
        DataManager.getInstance().getPtShareLink(map, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(PTUrlInfo result) {
                hud.dismiss();
                // Cached before the code check, so the click handlers see this reply even when it
                // failed.
                ptUrlInfo = result;
                if (ptUrlInfo.code == 200) {
                    // A type value other than 0, 1 or 2 matches no case, and nothing happens after
                    // the hud closes.
                    switch (type) {
                        case 0:
                            doShare();
                            break;
                        case 1:
                            X5WebViewActivity.startAction(PTCommodityDetail.this, ptUrlInfo.data.short_url);
                            break;
                        case 2:
                            doAppPurchase();
                            break;
                    }
                } else {
                    ToastUtil.showToast(PTCommodityDetail.this, result.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's extras are not read, so the item on screen stays the same.
        super.onNewIntent(intent);
    }

    /**
     * This override and the lifecycle overrides after it only send NBS instrumentation events
     * around the super call; they change no screen state.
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
}
