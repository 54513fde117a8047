/*
 * Shows a Taobao product detail screen built from the Intent extras that actionStart packs. It
 * fetches banner pictures by product id and, when the user releases a drag at the very bottom,
 * fetches description images that it parses out of a text response. The purchase and share buttons
 * both go through getAuth_Command_ShareLink, whose reply holds a command string, a link and a
 * tkljump flag. These are cached in the fields so later clicks skip the request. Reply codes
 * -10004 and -10005 send the user through an authorization web page or resend the request with a
 * no-auth tag, and retry counters stored as "count_millis" strings limit how often that happens.
 * The activity listens for foreground changes from onCreate until onDestroy, and reports the
 * product id when the app goes to the background after a command was fetched.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.bgabanner.BGABanner;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.entites.TBCommodityDetailImageInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.TaoImgInfo;
import com.app.bfb.fragment.HomeFragment;
import com.app.bfb.okhttp.json.MGson;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.ForegroundCallbacks;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.view.date.DateUtils;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.logger.Logger;

import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * Acts as its own banner adapter and banner delegate, and as the ForegroundCallbacks listener that
 * drives postTime.
 */
public class CommodityDetail extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String>, ForegroundCallbacks.Listener {
    /**
     * Values sent as the "tag" request field; the two NO_AUTH values are sent after the
     * authorization page is cancelled or the page limit is reached.
     */
    public static final String TAG_BUY_AUTH = "1";
    public static final String TAG_SHARE_AUTH = "2";
    public static final String TAG_BUY_NO_AUTH = "3";
    public static final String TAG_SHARE_NO_AUTH = "4";
    /**
     * Request code used when starting the X5WebViewActivity authorization page; onActivityResult
     * acts only on this code.
     */
    public static final int REQUEST_AUTH = 1;
    /**
     * Passed as the second argument of Util.getImageSpanTitle when the title is built.
     */
    private static final int TB = 1;
    private TextView share_earn;
    LinearLayout imageLinear;
    private BGABanner mBanner;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 原价
     */
    private TextView original_price;
    /**
     * 优惠券价格
     */
    private TextView price_favorable;
    private TextView truth_price_text;
    /**
     * 到手价
     */
    private TextView truth_price;
    /**
     * 销量
     */
    private TextView statistics;
    /**
     * 商铺名称
     */
    private TextView shop;
    /**
     * 购买按钮文案
     */
    private TextView promptlyBuy;
    /**
     * 分享赚
     */
    private TextView share;
    /**
     * 优惠券
     */
    private LinearLayout discount_coupon;
    /**
     * Read from Intent extras with a default of 0 when missing; sent to the server as strings and
     * copied into ShareInfo.
     */
    private double coupon, price;

    private ImageLoader imageLoader;//实例化imageloader
    /**
     * Amount string shown as the share earning; it is parsed with BigDecimal in fillData, so a
     * non-numeric value ends fillData early through its catch block.
     */
    private String fanli_je;
    /**
     * 记录宝贝图片
     */
    private String image;
    private String shopName;  //淘宝商品标题
    private String sell; // 销量
    private String shopId; //商品id
    private String shopTitle; //店铺名称
    /**
     * 图片地址的开头
     */
    private String urlStarts = "https:";

    /**
     * TAOBAO专用  跳转taobao
     */
    private String skipUrl = null;
    /**
     * TAOBAO专用  taobao 口令
     */
    private String TaoKL = null;
    /**
     * Share link from a successful share reply; once it is non-null, share clicks no longer call
     * the server.
     */
    private String copyUrl = null;
    /**
     * Set once a purchase reply succeeds; after that, purchase clicks reuse TaoKL, skipUrl and
     * tkljump, and going to the background triggers postTime.
     */
    private Boolean isGetTaoKLSuccess = false;

    private DisplayImageOptions options;
    /**
     * 上次滚动位置
     */
    private int scrollY = 0;
    private TextView purchaseTv;
    private LinearLayout purchase;
    private NestedScrollView scrollView;
    /**
     * TOP FLOAT BUTTON
     */
    private ImageView mTopBtn;
    private TextView mTvLoadMore;
    /**
     * Loaded from storage in needCheckAuth and incremented just before being saved back with the
     * current time.
     */
    private int mTBBuyAuthCount, mTBShareAuthCount;
    /**
     * mType records which button started the pending request, so the async reply and
     * onActivityResult know whether to share or to open Taobao.
     */
    private static final int TYPE_COPY = 0;
    private static final int TYPE_PURCHASE = 1;
    private static final int TYPE_SHARE = 2;
    /**
     * Only compared with 1; it is taken from the same reply as TaoKL and skipUrl.
     */
    private int tkljump; // 为1的时候 直接用链接打开淘宝
    private int mType = TYPE_COPY;
    /**
     * Banner picture URLs, appended with addAll; doShare reads element 0 as the poster, so every
     * share path first refetches when this list is empty.
     */
    private List<String> mPics = new ArrayList<>();
    /**
     * Loaded from storage in checkNeedToast and saved back after each -10005 toast.
     */
    private int mTBShareAuthToastCount;

    /**
     * @param isNewTask  是否新任务栈
     */
    public static void actionStart(Context context, String image, String shopName, double price, String sell, double coupon, String shopId, String shopTitle, String fanliJe, Boolean isNewTask) {
        Intent intent = new Intent(context, CommodityDetail.class);
        intent.putExtra("image", image);
        intent.putExtra("shopName", shopName);
        intent.putExtra("price", price);
        intent.putExtra("sell", sell);
        intent.putExtra("coupon", coupon);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopTitle", shopTitle);
        intent.putExtra("fanli_je", fanliJe);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tao_command);
        // Paired with removeListener in onDestroy, so the shared callbacks object does not keep
        // calling a destroyed activity.
        ForegroundCallbacks.get().addListener(this);
        // Must run first: it reads shopId, price and the other extras that getBanner and fillData
        // depend on.
        initView();

        // false loads the banner for display only; a failure stays silent and no share follows.
        getBanner(false);
        fillData();
        monitorScrollView();

        // Each time this screen opens with a non-empty HomeFragment.sAlipayCommand, that command
        // is put on the clipboard.
        if (!TextUtils.isEmpty(HomeFragment.sAlipayCommand)) {
            ClipboardUtil.copy(this, HomeFragment.sAlipayCommand);
        }

        // 统计 商品详情 商品类型
        MobEventUtil.MobEvent("Goods-Details", "Goods-Type", "TaoBao");
    }

    @Override
    protected void onDestroy() {
        ForegroundCallbacks.get().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled authorization page resends with the no-auth tag, and any other result
        // resends with the auth tag, keeping mType. For example, share clicked and page cancelled
        // sends "4"; purchase clicked and page returned OK sends "1".
        if (requestCode == REQUEST_AUTH) {
            String tag;
            if (resultCode == RESULT_CANCELED) {
                ToastUtil.showToastSequence(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.auth_fail));
                tag = mType == TYPE_SHARE ? TAG_SHARE_NO_AUTH : TAG_BUY_NO_AUTH;
            } else {
                ToastUtil.showToastSequence(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.auth_success));
                tag = mType == TYPE_SHARE ? TAG_SHARE_AUTH : TAG_BUY_AUTH;
            }
            getAuth_Command_ShareLink(tag);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.top_btn) {
            // Posted to run after pending layout; scrollTo jumps to the top at once, and the
            // button is hidden right away instead of waiting for the scroll listener.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });
            mTopBtn.setVisibility(View.GONE);
        } else {
            // Unregistered users are sent to registration for both purchase and share; neither
            // action runs.
            if (StorageUserInfo.getRegisterState()) {
                switch (view.getId()) {
                    case R.id.purchase:
                        MobEventUtil.MobEvent("Goods-Details-Ticket", "Goods-Type", "TaoBao");
                        mType = TYPE_PURCHASE;
                        // With a cached command the purchase opens Taobao directly, always copying
                        // first, and opens by link when tkljump is 1.
                        if (isGetTaoKLSuccess) {
                            openTB(true, tkljump == 1);
                        } else {
                            getAuth_Command_ShareLink(TAG_BUY_AUTH);
                        }
                        break;
                    case R.id.share:
                        mType = TYPE_SHARE;
                        // The link is cached, but doShare still needs a picture, so an empty mPics
                        // triggers a banner fetch that shares when it completes.
                        if (copyUrl != null) {
                            if (mPics.isEmpty()) {
                                getBanner(true);
                            } else {
                                doShare();
                            }
                        } else {
                            getAuth_Command_ShareLink(TAG_SHARE_AUTH);
                        }
                        break;
                }
            } else {
                Intent intent = new Intent(CommodityDetail.this, RegisterFragmentActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, final ImageView itemView, final String model, int position) {
        // Loads the URL with a square placeholder; on failure it retries once with "_.webp"
        // removed, so ".../a.jpg_.webp" becomes ".../a.jpg". The retry has no listener, so it does
        // not loop.
        ImageLoader.getInstance().displayImage(model, itemView, MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_square_big), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                ImageLoader.getInstance().displayImage(model.replace("_.webp", ""), itemView, MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_square_big));
            }
        });
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // 点击不跳转
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mBanner = (BGABanner) findViewById(R.id.banner);
        title = (TextView) findViewById(R.id.title);
        price_favorable = (TextView) findViewById(R.id.price_favorable);
        share_earn = (TextView) findViewById(R.id.tv_share_gain);
        share = (TextView) findViewById(R.id.share);
        truth_price_text = (TextView) findViewById(R.id.truth_price_text);
        truth_price = (TextView) findViewById(R.id.truth_price);
        original_price = (TextView) findViewById(R.id.original_price);
        statistics = (TextView) findViewById(R.id.statistics);
        shop = (TextView) findViewById(R.id.shop);
        discount_coupon = (LinearLayout) findViewById(R.id.discount_coupon);
        imageLinear = (LinearLayout) findViewById(R.id.imageLinear);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        options = MainApplication.getSimpleOptions(R.mipmap.img_holder_square);
        mTopBtn = (ImageView) findViewById(R.id.top_btn);
        mTvLoadMore = (TextView) findViewById(R.id.tv_load_more);
        imageLoader = ImageLoader.getInstance();
        Intent intent = getIntent();
        // Missing string extras come back null and missing doubles come back 0.
        image = intent.getStringExtra("image");
        shopName = intent.getStringExtra("shopName");
        price = intent.getDoubleExtra("price", 0);
        sell = intent.getStringExtra("sell");
        coupon = intent.getDoubleExtra("coupon", 0);
        shopId = intent.getStringExtra("shopId");
        shopTitle = intent.getStringExtra("shopTitle");
        fanli_je = intent.getStringExtra("fanli_je");

        Util.LogUtil.i("--------shopId------" + shopId);

        purchase = (LinearLayout) findViewById(R.id.purchase);
        promptlyBuy = (TextView) findViewById(R.id.promptlyBuy);
        purchaseTv = (TextView) findViewById(R.id.purchaseTv);
        purchase.setOnClickListener(this);

        mBanner.setAdapter(this);
        mBanner.setDelegate(this);
        share.setOnClickListener(this);
    }

    /**
     * Sends only the product id. On code 200 it appends the pictures, refreshes the banner and, if
     * isShare is set and the list is non-empty, shares. Other codes dismiss the progress dialog
     * with no message, and a network failure shows a toast only in share mode.
     */
    private void getBanner(final boolean isShare) {
        hud.show();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("pid", shopId);
        DataManager.getInstance().getTaoImgInfo(
                map,
                new IHttpResponseListener<TaoImgInfo>() {
                    @Override
                    public void onSuccess(TaoImgInfo info) {
                        hud.dismiss();
                        if (info.code == 200) {
                            mPics.addAll(info.data.img);
                            mBanner.setData(mPics, null);
                            if (isShare && !mPics.isEmpty()) {
                                doShare();
                            }
                        }
                    }

                    @Override
                    public void onFailed(Call call, Throwable error) {
                        hud.dismiss();
                        if (isShare) {
                            ToastUtil.showToast(MainApplication.sInstance, getString(R.string.connected_error));
                        }
                    }
                }
        );
    }

    /**
     * Everything runs inside one try block, so a formatting or number error stops the remaining
     * view updates and is only printed.
     */
    private void fillData() {
        try {
            title.setText(Util.getImageSpanTitle(shopName, TB, title));
            price_favorable.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(coupon))));
            statistics.setText(String.format(getString(R.string.statistics), sell));
            if (!TextUtils.isEmpty(shopTitle)) {
                shop.setText(shopTitle);
                shop.setVisibility(View.VISIBLE);
            } else {
                shop.setVisibility(View.INVISIBLE);
            }

            /**
             * 无优惠券
             *
             * 如果 当前的优惠券== 0 那么 隐藏 两个view
             */
            BigDecimal b1 = new BigDecimal(coupon);
            BigDecimal b2 = new BigDecimal(0);
            if (b1.compareTo(b2) == 0) {
                /**
                 * 隐藏优惠券
                 */
                discount_coupon.setVisibility(View.INVISIBLE);
                original_price.setVisibility(View.INVISIBLE);
                /** 显示
                 * 到手价：￥XXX
                 *
                 * 立即购买
                 */
                truth_price_text.setText(getString(R.string.special_price));
                // With a zero coupon, subtract(price, 0) formats the price itself.
                truth_price.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(price, coupon))));
                promptlyBuy.setText(getString(R.string.promptlyBuy));
                purchaseTv.setVisibility(View.GONE);

            } else {
                /**
                 * 原价 ¥94
                 */
                original_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                original_price.setText(String.format(getString(R.string.original_price), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(price))));
                /**
                 * 到手价：￥XXX
                 */
                truth_price_text.setText(getString(R.string.discount_price_symbol));
                // For example, price 99 and coupon 5 show subtract(99, 5), that is 94, as the
                // final price, with the crossed-out original showing 99.
                truth_price.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(price, coupon))));
                promptlyBuy.setText(getString(R.string.rob_ticket));
                purchaseTv.setVisibility(View.VISIBLE);
                /**
                 * 立即购买 (领券省XXX)
                 */
                purchaseTv.setText(String.format(getString(R.string.Rmb), String.valueOf(CalculateUtil.round2AndSubZeroAndDot(String.valueOf(coupon)))));
            }

            // 淘宝分享赚
            if (MainApplication.sInstance.isShowTbFanli()) {
                if (!TextUtils.isEmpty(fanli_je)) {
                    BigDecimal b = new BigDecimal(fanli_je);
                    if (b.compareTo(BigDecimal.ZERO) != 0) {
                        share_earn.setVisibility(View.VISIBLE);
                        share_earn.setText(
                                String.format(getString(R.string.share_gain),
                                        CalculateUtil.round2AndSubZeroAndDot(fanli_je)
                                )
                        );
                    } else {
                        share_earn.setVisibility(View.INVISIBLE);
                    }
                }else {
                    share_earn.setVisibility(View.INVISIBLE);
                }
            }else{
                share_earn.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * return true 需要跳转授权
     */
    private boolean needCheckAuth(boolean isShare) {
        String tbAuth;
        if (isShare) {
            tbAuth = StorageUserInfo.getTBShareAuth();
        } else {
            tbAuth = StorageUserInfo.getTBBuyAuth();
        }
        boolean needCheckAuth = true;
        if (!TextUtils.isEmpty(tbAuth)) {
            String[] split = tbAuth.split("_");
            if (isShare) {
                mTBShareAuthCount = Integer.parseInt(split[0]);
            } else {
                mTBBuyAuthCount = Integer.parseInt(split[0]);
            }
            needCheckAuth = !(Integer.parseInt(split[0]) > 3 || DateUtils.isSameDay(new Date(Long.parseLong(split[1]))));
        }
        return needCheckAuth;
    }

    /**
     * Sends every product field plus the tag and branches on the reply code. In every branch the
     * progress dialog is dismissed first, because later branches may start another request that
     * shows it again.
     */
    private void getAuth_Command_ShareLink(final String tag) {
        hud.show();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("shopid", shopId);
        map.put("price", String.valueOf(price));
        map.put("sale", sell);
        map.put("coupon", String.valueOf(coupon));
        map.put("shopTitle", shopTitle);
        map.put("fanli_je", fanli_je);
        map.put("title", shopName);
        map.put("img", image);
        map.put("tag", tag);

        DataManager.getInstance().getAuth_Command_ShareLink(
                map,
                new IHttpResponseListener<TaoCommandInfo>() {
                    @Override
                    public void onSuccess(TaoCommandInfo info) {
                        hud.dismiss();
                        if (info.code == 200) {
                            // In the share case it caches the link and shares. Otherwise it caches
                            // the command, link and jump flag and opens Taobao, copying first only
                            // when purchase started the request.
                            if (mType == TYPE_SHARE) {
                                copyUrl = info.data.url;
                                if (mPics.isEmpty()) {
                                    getBanner(true);
                                } else {
                                    doShare();
                                }
                            } else {
                                TaoKL = info.data.kl;
                                skipUrl = info.data.url;
                                tkljump = info.data.tkljump;
                                isGetTaoKLSuccess = true;
                                openTB(mType == TYPE_PURCHASE, tkljump == 1);
                            }

                        } else if (info.code == -10004) {
                            if (needCheckAuth(mType == TYPE_SHARE)) {
                                X5WebViewActivity.startActionForResult(CommodityDetail.this, info.msg, REQUEST_AUTH);
                                if (mType == TYPE_SHARE) {
                                    mTBShareAuthCount++;
                                    StorageUserInfo.setTBShareAuth(mTBShareAuthCount + "_" + System.currentTimeMillis());
                                } else {
                                    mTBBuyAuthCount++;
                                    StorageUserInfo.setTBBuyAuth(mTBBuyAuthCount + "_" + System.currentTimeMillis());
                                }
                            } else {
                                getAuth_Command_ShareLink(mType == TYPE_SHARE ? TAG_SHARE_NO_AUTH : TAG_BUY_NO_AUTH);
                            }
                        } else if (info.code == -10005) {
                            if(checkNeedToast()) {
                                ToastUtil.showToast(MainApplication.sInstance, info.msg);
                                mTBShareAuthToastCount++;
                                StorageUserInfo.setTBShareAuthToast(mTBShareAuthToastCount + "_" + System.currentTimeMillis());
                            }
                            getAuth_Command_ShareLink(TAG_SHARE_NO_AUTH);
                        } else {
                            ToastUtil.showToast(MainApplication.sInstance, info.msg);
                        }
                    }

                    @Override
                    public void onFailed(Call call, Throwable error) {
                        hud.dismiss();
                        ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                    }
                }
        );
    }

    /**
     * true 提示
     */
    private boolean checkNeedToast() {
        String shareAuthToast = StorageUserInfo.getTBShareAuthToast();
        boolean needToast = true;
        if (!TextUtils.isEmpty(shareAuthToast)) {
            String[] split = shareAuthToast.split("_");
            mTBShareAuthToastCount = Integer.parseInt(split[0]);
            needToast = !(Integer.parseInt(split[0]) > 3 || DateUtils.isSameDay(new Date(Long.parseLong(split[1]))));
        }
        return needToast;
    }

    /**
     * @param openAfterCopy true 复制口令后打开淘宝
     * @param openByLink true 直接用链接打开
     */
    private void openTB(boolean openAfterCopy, boolean openByLink) {
        if (!isFinishing()) {
            hud.show();
        }
        // Opening by link uses the Alibc SDK in native mode when the Taobao package is installed,
        // and otherwise opens skipUrl in the in-app web view.
        if (openByLink) {
            if(Util.isAppInstalled(this, "com.taobao.taobao")){
                ToastUtil.showToast(this,"正在打开淘宝");
                // 淘宝SDK 打开方式
                Map<String, String> exParams = new HashMap<>();
                exParams.put("isv_code", "appisvcode");
                AlibcTrade.show(this, new AlibcPage(skipUrl), new AlibcShowParams(OpenType.Native, false), null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        Logger.i(alibcTradeResult.resultType.name());
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Logger.i("AlibcTrade.show onFailure:code=" + i + ",msg=" + s);
                    }
                });
            }else {
                // 未安装 淘宝  跳转淘宝链接
                X5WebViewActivity.startAction(this,skipUrl);
            }
        } else {
            // The command is copied to the clipboard first; Taobao is launched only when
            // openAfterCopy is set, falling back to the web view when it is not installed.
            if (!TextUtils.isEmpty(TaoKL)) {
                ClipboardUtil.copy(this, TaoKL);
                ToastUtil.showToast(this, "复制淘口令成功");
                if (openAfterCopy) {
                    if(Util.isAppInstalled(this, "com.taobao.taobao")){
                        ToastUtil.showToast(this,"正在打开淘宝");
                        ClipboardUtil.openPackage(this, "com.taobao.taobao");
                    }else{
                        // 未安装 淘宝  跳转淘宝链接
                        X5WebViewActivity.startAction(this,skipUrl);
                    }
                }
            } else {
                ToastUtil.showToast(this, "复制淘口令时出错，使用链接方式打开");
                // With no command, it falls back to the SDK and skipUrl; if both are empty, only
                // an error toast is shown.
                if (!TextUtils.isEmpty(skipUrl)) {
                    // 淘宝SDK 打开方式
                    Map<String, String> exParams = new HashMap<>();
                    exParams.put("isv_code", "appisvcode");
                    AlibcTrade.show(this, new AlibcPage(skipUrl), new AlibcShowParams(OpenType.Native, false), null, exParams, new AlibcTradeCallback() {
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
                    ToastUtil.showToast(this, "使用链接方式打开出错，请稍后重试");
                }
            }
        }
        hud.dismiss();
    }

    /**
     * Precondition: mPics must be non-empty because element 0 becomes the poster image. Every
     * caller checks this before calling.
     */
    private void doShare() {
        MobEventUtil.MobEvent("Goods-Details-Share", "Goods-Type", "TaoBao");
        ShareInfo info = new ShareInfo();
        info.pics = mPics;
        info.poster_img = mPics.get(0);
        info.title = shopName;
        info.price = price;
        info.coupon = coupon;
        info.url = copyUrl;
        // commodityType 1 is the value this screen always sends to ShareCommodityActivity2.
        info.commodityType = 1;
        info.fanli = fanli_je;
        ShareCommodityActivity2.startAction(this, info);
    }

    @SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
    public void monitorScrollView() {
        mTopBtn.setOnClickListener(this);

        // The top button appears once the scroll position reaches the top of the detail-image
        // container and hides above it.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                if (y >= imageLinear.getTop()) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 监听滑动到底部
         */
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //判断ScrollView是否到达底部
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && view.getScrollY() + view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() >= scrollView.getChildAt(0).getHeight()) {
                    if (imageLinear.getChildCount() == 0) {
                        getCommodityDetail();
                    }
                }
                // Returning false lets the scroll view still handle the touch normally.
                return false;
            }

            private void handleStop(Object view) {
                NestedScrollView scrollView = (NestedScrollView) view;
                if (CommodityDetail.this.scrollView.getScrollY() > CommodityDetail.this.scrollY) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.GONE);
                }
                CommodityDetail.this.scrollY = scrollView.getScrollY();
            }
        });
    }

    private void getCommodityDetail() {
        hud.show();
        DataManager.getInstance().getCommodityImage(shopId, new IHttpResponseListener<String>() {
            /**
             * 解析返回内容中的图片地址
             */
            @Override
            public void onSuccess(String result) {
                hud.dismiss();
                List<String> dataStr = new ArrayList<>();
                Pattern compile = Pattern.compile("/img.alicdn.com.*?(gif|png|jpg)");
                try {
                    Gson gson = MGson.newGson();
                    // When the response has no parentheses, lastIndexOf returns −1 and substring
                    // throws; the catch block leaves dataStr empty, so the no-data toast is shown.
                    String substring = result.substring(result.indexOf("(") + 1, result.lastIndexOf(")"));
                    TBCommodityDetailImageInfo imageInfo = gson.fromJson(substring, TBCommodityDetailImageInfo.class);
                    if (imageInfo != null && imageInfo.data != null && imageInfo.data.wdescContent != null && imageInfo.data.wdescContent.pages != null
                            && !imageInfo.data.wdescContent.pages.isEmpty()) {
                        for (String str : imageInfo.data.wdescContent.pages) {
                            if (!str.contains("<img size=1x1>")) {
                                Matcher matcher = compile.matcher(str);
                                if (matcher.find()) {
                                    dataStr.add("https:/" + matcher.group() + "_Q50s50.jpg_.webp");
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!dataStr.isEmpty()) {
                    for (int i = 0; i < dataStr.size(); i++) {
                        ImageView imageView = new ImageView(CommodityDetail.this);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        imageView.setAdjustViewBounds(true);
                        imageLoader.displayImage(dataStr.get(i), imageView, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // Only a FileNotFoundException removes the image view; other
                                // failures leave the placeholder in place.
                                if (failReason.getCause() instanceof FileNotFoundException) {
                                    imageLinear.removeView(view);
                                }
                            }
                        });
                        // Views are added in page order before their images finish loading, so the
                        // order follows the description and not the load time.
                        imageLinear.addView(imageView);
                    }
                    // Runs only after all views are added, so the scroll target takes the new
                    // children into account once layout has run.
                    smoothScrollTo();
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.no_data));
                }
            }


            @Override
            public void onFailed(Call call, Throwable error) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    private void smoothScrollTo() {
        // Posted so the scroll happens after the queued layout pass; the load-more label's text is
        // then cleared.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, mTvLoadMore.getBottom());
                mTvLoadMore.setText("");
            }
        });
    }

    @Override
    public void onBecameForeground() {

    }

    @Override
    public void onBecameBackground() {
        Util.LogUtil.i("------------onBecameBackground------------");
        // Reports only after a purchase reply was cached, so a share-only or failed visit sends
        // nothing.
        if(isGetTaoKLSuccess){
            postTime();
        }
    }

    /**
     * Posts the product id each time the app goes to the background; both the success and the
     * failure result are ignored.
     */
    private void postTime() {
        Log.e("postTime", "" + System.currentTimeMillis());
        TreeMap<String, String> map = new TreeMap<>();
        map.put("pid", shopId);
        DataManager.getInstance().postTaoTime(map, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo info) {

            }

            @Override
            public void onFailed(Call call, Throwable error) {

            }
        });
    }
}
