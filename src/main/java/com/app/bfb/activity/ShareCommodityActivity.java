/*
 * Builds a share screen for one ShareInfo passed in the intent, with three modes:
 * picture-and-text, a QR-code poster and a plain link. onCreate reads the extra, sizes the
 * thumbnails and fills both the on-screen views and a detached poster view. switchShareType then
 * records the chosen mode in mShareType, and share dispatches on it to Umeng ShareAction, explicit
 * send intents or the clipboard. QR bitmaps are built lazily by QRCodeUtil, from mShareInfo.url
 * or, when commodityType times 100 is 500, from a short URL fetched by createSharePDDLink;
 * mIsQrcodeFinish and mIsPddQRCodeFinish let later taps skip regeneration. ViewHolder fills
 * ImageBitMapList and mCurrentSelectImgPosition, which the picture share paths read, and
 * savePosterToFile keeps the rendered poster in mPosterFile.
 */
package com.app.bfb.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.QRCodeUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 此类用于:分享商品
 * update 弃用
 */
@Deprecated
@NBSInstrumented
public class ShareCommodityActivity extends BaseActivity {

    /**
     * File name prefix for thumbnails that shareNativeImage writes; System.currentTimeMillis is
     * appended to each name.
     */
    public static String USER_SHARE_IMG = "UserShareImg";
    /**
     * Serves two purposes: it is the one-character placeholder that getImageSpan's icon covers in
     * titles, and, through Integer.parseInt, it is the selected flag stored in
     * mCurrentSelectImgPosition, so changing it affects both.
     */
    public static final String IMG_HOLDER = "1";//选择状态(0表示不选择,1表示选择)
    /**
     * Values for mShareType; share and shareNativeImage switch on them.
     */
    public static final int SHARE_TYPE_PIC_WORD = 0;
    public static final int SHARE_TYPE_QRCODE_POSTER = 1;
    public static final int SHARE_TYPE_LINK = 2;
    /**
     * Both are dp values passed through ScreenUtils.dip2px; PADDING is also the gap between
     * thumbnails in initPicWord.
     */
    public static final int PADDING = 20;
    public static final int MARGIN = 15;

    /**
     * Passed to createSharePDDLink to choose what happens once the QR bitmap is set: PDD_GET only
     * sets it, PDD_SAVE also saves the poster and PDD_SHARE_POSTER also shares it.
     */
    public static final int PDD_GET = 1;
    public static final int PDD_SAVE = 2;
    public static final int PDD_SHARE_POSTER = 3;

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.iv_qrcode)
    ImageView mIvQrcode;
    @BindView(R.id.ll_pic_word)
    LinearLayout mLlPicWord;
    @BindView(R.id.ll_coupon)
    View mLlCoupon;
    @BindView(R.id.ll_poster)
    LinearLayout mLlPoster;
    @BindView(R.id.fl_poster)
    FrameLayout mFlPoster;
    @BindView(R.id.tv_title1)
    TextView mTvTitle1;
    @BindView(R.id.tv_title2)
    TextView mTvTitle2;
    @BindView(R.id.tv_coupon1)
    TextView mTvCoupon1;
    @BindView(R.id.tv_coupon2)
    TextView mTvCoupon2;
    @BindView(R.id.tv_hint1)
    TextView mTvHint1;
    @BindView(R.id.tv_quanhoujia1)
    TextView mTvQuanhoujia1;
    @BindView(R.id.tv_quanhoujia2)
    TextView mTvQuanhoujia2;
    @BindView(R.id.tv_link)
    TextView mTvLink;
    @BindView(R.id.rv_pic)
    RecyclerView mRvPic;
    @BindView(R.id.tv_share_pic_word)
    TextView mTvSharePicWord;
    @BindView(R.id.tv_share_qrcode_poster)
    TextView mTvShareQrcodePoster;
    @BindView(R.id.tv_share_link)
    TextView mTvShareLink;
    @BindView(R.id.tv_share_income)
    TextView mTvShareIncome;//预估收入信息

    /**
     * Poster layout inflated without a parent in initQrcodePoster; it is never added to the screen
     * and is only rendered to a bitmap by savePosterToFile.
     */
    private View QrcodePoster;
    private ShareInfo mShareInfo;
    /**
     * Side of each square thumbnail in pixels, set by calculateImgSize before initView creates the
     * adapter.
     */
    private int mImgSize;
    /**
     * QR image inside the detached poster; every QR callback sets both this and mIvQrcode, so the
     * screen and the saved poster match.
     */
    private ImageView iv_qrcode;
    private ImgAdapter mAdapter;
    /**
     * Becomes true only after a QR bitmap arrives. mIsQrcodeFinish covers mShareInfo.url and
     * mIsPddQRCodeFinish covers the short URL from createSharePDDLink.
     */
    private boolean mIsQrcodeFinish;
    private boolean mIsPddQRCodeFinish;
    /**
     * Cached poster file. savePosterToFile writes it only while it is null, so later saves and
     * shares reuse the same file.
     */
    private File mPosterFile;
    /**
     * One flag per thumbnail position, 1 for selected and 0 for not; its length of 3 matches
     * ImgAdapter.MAX_COUNT, and position 0 starts selected.
     */
    private int[] mCurrentSelectImgPosition = {1, 0, 0};
    /**
     * Bitmaps keyed by adapter position, added as thumbnails finish loading; positions not yet
     * loaded are absent and are skipped when sharing.
     */
    private Map<Integer, Bitmap> ImageBitMapList = new HashMap<>();
    private int mShareType = SHARE_TYPE_PIC_WORD;
    /**
     * Image files handed to nativeShare; shareNativeImage and shareQrcodePoster clear and refill
     * it before each native share.
     */
    private List<File> files = new ArrayList<>();

    /**
     * Stores shareInfo under the "shareInfo" extra that onCreate reads back with
     * getParcelableExtra.
     */
    public static void startAction(Context context, ShareInfo shareInfo) {
        Intent intent = new Intent(context, ShareCommodityActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_commodity);
        ButterKnife.bind(this);
        // initView and the helpers it calls dereference mShareInfo, so a missing extra makes them
        // throw.
        mShareInfo = getIntent().getParcelableExtra("shareInfo");
        // Must run before initView, because initPicWord creates the adapter whose
        // onCreateViewHolder uses mImgSize.
        calculateImgSize();
        initView();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Dismisses the progress hud each time the screen comes back; shareListener.onStart shows
        // it and no shareListener callback dismisses it.
        hud.dismiss();
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * 计算图片大小
     */
    private void calculateImgSize() {
        // Three thumbnails share the width left after margins and padding on both sides. Example:
        // with width 1080 and dip2px giving 45 for MARGIN and 60 for PADDING, the result is (1080
        // - 90 - 120) / 3 = 290.
        mImgSize = (ScreenUtils.getScreenWidth(this)
                - ScreenUtils.dip2px(this, MARGIN) * 2
                - ScreenUtils.dip2px(this, PADDING) * 2) / 3;
    }

    private void initView() {
        initParameter(true, getString(R.string.share), false, false);
        // Throughout this class, commodityType times 100 equal to 400 or 500 selects the variant
        // with the ¥ sign, the savings line and the order-link hint.
        if (mShareInfo.commodityType * 100 == 400
                || mShareInfo.commodityType * 100 == 500) {
            SpannableString string = new SpannableString("预估省：¥" + mShareInfo.fanli);
            // Index 4 is the ¥ in "预估省：¥", so the colour span covers the sign and the amount; with
            // fanli "3.5" it colours "¥3.5".
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mSignificant_pink)), 4, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvShareIncome.setText(string);
        } else {
            mTvShareIncome.setVisibility(View.GONE);
        }
        // Runs switchShareType for tv_share_pic_word, which selects picture-and-text mode and
        // shows mLlPicWord; ButterKnife.bind must already have run for the click to reach it.
        mTvSharePicWord.performClick();
        initPicWord();
        initQrcodePoster();

        // A long press on the poster saves it to the gallery and first produces the QR bitmap if
        // it is missing.
        mLlPoster.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mShareInfo.commodityType * 100 == 500) {
                    // For 500 the QR code needs a fetched short link, so a press before it exists
                    // fetches it with PDD_SAVE and the save happens in that callback.
                    if (!mIsPddQRCodeFinish) {
                        createSharePDDLink(PDD_SAVE, null);
                    } else {
                        savePosterToFile();
                        ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.pic_save));
                    }
                } else {
                    if (!mIsQrcodeFinish) {
                        // hud stays up while the QR bitmap is built and is dismissed at the start
                        // of the callback.
                        hud.show();
                        QRCodeUtil.getQRCodeBitmap(mShareInfo.url,
                                ScreenUtils.dip2px(ShareCommodityActivity.this, 45),
                                ScreenUtils.dip2px(ShareCommodityActivity.this, 45),
                                new QRCodeUtil.TaskFinishListener() {
                                    @Override
                                    public void onFinish(Bitmap bitmap) {
                                        hud.dismiss();
                                        if (bitmap != null) {
                                            mIvQrcode.setImageBitmap(bitmap);
                                            iv_qrcode.setImageBitmap(bitmap);
                                            mIsQrcodeFinish = true;
                                            // Saving inside the callback ensures the rendered
                                            // poster already contains the QR image.
                                            savePosterToFile();
                                            ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.pic_save));
                                        } else {
                                            ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.generate_QR_defeated));
                                        }
                                    }
                                });
                    } else {
                        savePosterToFile();
                        ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.pic_save));
                    }
                }

                // Returning true consumes the long press.
                return true;
            }
        });
    }

    private void initPicWord() {

        mRvPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvPic.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except the first gets a left gap of PADDING dp, so space is added
                // only between thumbnails.
                int pos = parent.getChildAdapterPosition(view);
                if (pos != 0) {
                    outRect.left = ScreenUtils.dip2px(ShareCommodityActivity.this, PADDING);
                }
            }
        });
        // mShareInfo.pics may hold more than three URLs; ImgAdapter shows at most MAX_COUNT of
        // them.
        mAdapter = new ImgAdapter(mShareInfo.pics);
        mRvPic.setAdapter(mAdapter);

        mTvTitle1.setText(mShareInfo.title);
        // compareTo ignores scale, so coupons of 0 and 0.00 both count as no coupon, which shows
        // the 特价 label and hides the coupon line.
        if (new BigDecimal(mShareInfo.coupon).compareTo(BigDecimal.ZERO) == 0) {
            if (mShareInfo.commodityType * 100 == 400 || mShareInfo.commodityType * 100 == 500) {
                mTvQuanhoujia1.setText(String.format("【特价】¥%s", getQuanhoujia()));
            } else {
                mTvQuanhoujia1.setText(String.format("【特价】%s", getQuanhoujia()));
            }
            mTvCoupon1.setVisibility(View.GONE);
        } else {
            if (mShareInfo.commodityType * 100 == 400 || mShareInfo.commodityType * 100 == 500) {
                mTvQuanhoujia1.setText(String.format("【券后价】¥%s", getQuanhoujia()));
                mTvCoupon1.setText(String.format("【优惠券】¥%s", CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mShareInfo.coupon))));
            } else {
                mTvQuanhoujia1.setText(String.format("【券后价】%s", getQuanhoujia()));
                mTvCoupon1.setText(String.format("【优惠券】%s", CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mShareInfo.coupon))));
            }
        }
        // For other types the link line holds only the URL and the hint is hidden.
        if (mShareInfo.commodityType * 100 == 400
                || mShareInfo.commodityType * 100 == 500) {
            mTvLink.setText(String.format("【下单链接】%s", mShareInfo.url));
            mTvHint1.setText("点击下单链接，即可前往购买");
        } else {
            mTvLink.setText(String.format("%s", mShareInfo.url));
            mTvHint1.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers mShareInfo.quanhoujia; when it compares equal to zero, the value is price minus
     * coupon from CalculateUtil.subtract. Example: quanhoujia 0, price 20 and coupon 5 give the
     * subtraction result 15 before CalculateUtil.round2AndSubZeroAndDot formats it.
     */
    private String getQuanhoujia() {
        return new BigDecimal(mShareInfo.quanhoujia).compareTo(BigDecimal.ZERO) == 0 ?
                CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(mShareInfo.price, mShareInfo.coupon)) :
                CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mShareInfo.quanhoujia));
    }

    private void initQrcodePoster() {
        QrcodePoster = getLayoutInflater().inflate(R.layout.share_poster, null);
        ImageView iv_pic = QrcodePoster.findViewById(R.id.iv_pic);
        iv_qrcode = QrcodePoster.findViewById(R.id.iv_qrcode);
        TextView title = QrcodePoster.findViewById(R.id.tv_title2);
        LinearLayout llCoupon = QrcodePoster.findViewById(R.id.ll_coupon);
        TextView coupon = QrcodePoster.findViewById(R.id.tv_coupon2);
        TextView price = QrcodePoster.findViewById(R.id.tv_quanhoujia2);
        // A null or empty poster_img becomes "", which is passed on to ImageLoader.
        String imgUrl = TextUtils.isEmpty(mShareInfo.poster_img) ? "" : mShareInfo.poster_img;

        // The image is shown on screen in mIvPic and copied into the detached poster's iv_pic once
        // loaded; the poster copy appears only if loading completes.
        ImageLoader.getInstance().displayImage(imgUrl, mIvPic, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                iv_pic.setImageBitmap(loadedImage);
            }
        });

        // The leading IMG_HOLDER character is covered by the platform icon span, so the visible
        // title starts right after the icon.
        SpannableString spannableString = new SpannableString(IMG_HOLDER + mShareInfo.title);//IMG_HOLDER作为插入图片的占位符
        spannableString.setSpan(getImageSpan(title), 0, IMG_HOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spannableString);
        // The same SpannableString gets a second span sized for mTvTitle2 before it is set on the
        // on-screen title.
        spannableString.setSpan(getImageSpan(mTvTitle2), 0, IMG_HOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTitle2.setText(spannableString);

        // One coupon check drives the on-screen views and the poster copies together, so both show
        // either 特价 alone or a coupon plus 券后价.
        if (new BigDecimal(mShareInfo.coupon).compareTo(BigDecimal.ZERO) == 0) {
            mLlCoupon.setVisibility(View.GONE);
            llCoupon.setVisibility(View.GONE);
            mTvQuanhoujia2.setText(String.format("特价：¥%s", getQuanhoujia()));
            price.setText(String.format("特价：¥%s", getQuanhoujia()));
        } else {
            mLlCoupon.setVisibility(View.VISIBLE);
            llCoupon.setVisibility(View.VISIBLE);
            mTvCoupon2.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mShareInfo.coupon))));
            coupon.setText(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mShareInfo.coupon))));
            mTvQuanhoujia2.setText(String.format("券后价：¥%s", getQuanhoujia()));
            price.setText(String.format("券后价：¥%s", getQuanhoujia()));
        }
    }

    /**
     * 按商品平台获取标题前的图标ImageSpan
     */
    private ImageSpan getImageSpan(TextView textView) {
        Drawable d;
        // The default branch covers every value other than 400 and 500. For 500, each call also
        // starts createSharePDDLink with PDD_GET, and initQrcodePoster calls this method twice.
        switch (mShareInfo.commodityType * 100) {
            default:
                d = getResources().getDrawable(R.mipmap.img_share_taobao);
                break;
            case 400:
                d = getResources().getDrawable(R.mipmap.img_share_jd);
                break;
            case 500:
                d = getResources().getDrawable(R.mipmap.img_share_pdd);
                createSharePDDLink(PDD_GET, null);
                break;
        }
        //获取imageSpan
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED gives the view a baseline before layout; the icon is a square
        // whose side in pixels equals that baseline.
        d.setBounds(0, 0, textView.getBaseline(), textView.getBaseline());
        return new ImageSpan(d);
    }

    @OnClick({R.id.tv_share_pic_word, R.id.tv_share_qrcode_poster, R.id.tv_share_link,
            R.id.tv_wx, R.id.tv_wx_circle, R.id.tv_qq, R.id.tv_qzone})
    public void switchShareType(View view) {
        // tv_wx, tv_wx_circle, tv_qq and tv_qzone are bound here too but match no case, so those
        // clicks only take effect in share.
        switch (view.getId()) {
            case R.id.tv_share_pic_word:
                // Each branch runs only when its tab is not already selected, so a repeated tap on
                // the active tab does nothing.
                if (!mTvSharePicWord.isSelected()) {
                    mShareType = SHARE_TYPE_PIC_WORD;
                    mTvSharePicWord.setSelected(true);
                    mTvShareQrcodePoster.setSelected(false);
                    mTvShareLink.setSelected(false);
                    mLlPicWord.setVisibility(View.VISIBLE);
                    mFlPoster.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_share_link:
                if (!mTvShareLink.isSelected()) {
                    mShareType = SHARE_TYPE_LINK;
                    mTvSharePicWord.setSelected(false);
                    mTvShareQrcodePoster.setSelected(false);
                    mTvShareLink.setSelected(true);
                    mLlPicWord.setVisibility(View.GONE);
                    mFlPoster.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_share_qrcode_poster:
                if (!mTvShareQrcodePoster.isSelected()) {
                    mShareType = SHARE_TYPE_QRCODE_POSTER;
                    mTvSharePicWord.setSelected(false);
                    mTvShareQrcodePoster.setSelected(true);
                    mTvShareLink.setSelected(false);
                    mLlPicWord.setVisibility(View.GONE);
                    mFlPoster.setVisibility(View.VISIBLE);
                    // Entering poster mode prepares the QR bitmap in advance, so a later save or
                    // share can skip that step.
                    if (mShareInfo.commodityType * 100 == 500) {
                        if (!mIsPddQRCodeFinish) {
                            createSharePDDLink(PDD_GET, null);
                        }
                    } else {
                        if (!mIsQrcodeFinish) {
                            hud.show();
                            QRCodeUtil.getQRCodeBitmap(mShareInfo.url,
                                    ScreenUtils.dip2px(this, 45),
                                    ScreenUtils.dip2px(this, 45),
                                    new QRCodeUtil.TaskFinishListener() {
                                        @Override
                                        public void onFinish(Bitmap bitmap) {
                                            hud.dismiss();
                                            if (bitmap != null) {
                                                mIvQrcode.setImageBitmap(bitmap);
                                                iv_qrcode.setImageBitmap(bitmap);
                                                mIsQrcodeFinish = true;
                                            } else {
                                                ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.generate_QR_defeated));
                                            }
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    @OnClick(R.id.tv_copy)
    public void onCopyClick() {
        // Builds the copy text from the picture-and-text views as shown, one line each. mTvHint1
        // is appended whatever its visibility, and the coupon line only for a non-zero coupon.
        StringBuilder builder = new StringBuilder();
        builder.append(mTvTitle1.getText()).append("\n");
        builder.append(mTvQuanhoujia1.getText()).append("\n");
        if (new BigDecimal(mShareInfo.coupon).compareTo(BigDecimal.ZERO) != 0)
            builder.append(mTvCoupon1.getText()).append("\n");
        builder.append(mTvLink.getText()).append("\n");
        builder.append(mTvHint1.getText());
        ClipboardUtil.copy(this, builder.toString());
        ToastUtil.showToast(this, "分享文案已复制");
    }

    @OnClick({R.id.tv_wx, R.id.tv_wx_circle, R.id.tv_qq, R.id.tv_qzone})
    public void share(View view) {
        // Stays null when the target app is not installed, which skips all sharing below;
        // WEIXIN_CIRCLE checks the WEIXIN install.
        SHARE_MEDIA shareMedia = null;
        switch (view.getId()) {
            case R.id.tv_wx:
                if (UMShareAPI.get(ShareCommodityActivity.this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareMedia = SHARE_MEDIA.WEIXIN;
                } else {
                    ToastUtil.showToast(this, "请先安装微信");
                }
                break;
            case R.id.tv_wx_circle:
                if (UMShareAPI.get(ShareCommodityActivity.this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else {
                    ToastUtil.showToast(this, "请先安装微信");
                }
                break;
            case R.id.tv_qq:
                if (UMShareAPI.get(ShareCommodityActivity.this).isInstall(this, SHARE_MEDIA.QQ)) {
                    shareMedia = SHARE_MEDIA.QQ;
                } else {
                    ToastUtil.showToast(this, "请先安装QQ");
                }
                break;
            case R.id.tv_qzone:
                if (UMShareAPI.get(ShareCommodityActivity.this).isInstall(this, SHARE_MEDIA.QZONE)) {
                    shareMedia = SHARE_MEDIA.QZONE;
                } else {
                    ToastUtil.showToast(this, "请先安装QQ");
                }
                break;
        }

        if (shareMedia != null) {
            switch (mShareType) {
                case SHARE_TYPE_PIC_WORD:
                    //拼装文案
                    onCopyClick();
                    // The copy text is already on the clipboard and its toast shown. QZONE then
                    // posts the loaded bitmaps through ShareAction, while other targets get files
                    // through shareNativeImage.
                    if (shareMedia == SHARE_MEDIA.QZONE) {
                        sharePicWord(shareMedia);
                    } else {
                        shareNativeImage(shareMedia);
                    }
                    break;
                case SHARE_TYPE_QRCODE_POSTER:
                    // Clears the clipboard so text from an earlier copy is not pasted alongside
                    // the poster.
                    ClipboardUtil.copy(this, "");
                    if (mShareInfo.commodityType * 100 == 500) {
                        if (!mIsPddQRCodeFinish) {
                            createSharePDDLink(PDD_SHARE_POSTER, shareMedia);
                        } else {
                            shareQrcodePoster(shareMedia);
                        }
                    } else {
                        if (!mIsQrcodeFinish) {
                            hud.show();
                            // Effectively final copy of shareMedia so the callback can use it.
                            SHARE_MEDIA finalShareMedia = shareMedia;
                            QRCodeUtil.getQRCodeBitmap(mShareInfo.url,
                                    ScreenUtils.dip2px(this, 45),
                                    ScreenUtils.dip2px(this, 45),
                                    new QRCodeUtil.TaskFinishListener() {
                                        @Override
                                        public void onFinish(Bitmap bitmap) {
                                            hud.dismiss();
                                            if (bitmap != null) {
                                                mIvQrcode.setImageBitmap(bitmap);
                                                iv_qrcode.setImageBitmap(bitmap);
                                                mIsQrcodeFinish = true;
                                                shareQrcodePoster(finalShareMedia);
                                            } else {
                                                ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.generate_QR_defeated));
                                            }
                                        }
                                    });
                        } else {
                            shareQrcodePoster(shareMedia);
                        }
                    }

                    break;
                case SHARE_TYPE_LINK:
                    // WEIXIN receives the URL as text; WEIXIN_CIRCLE gets the URL on the clipboard
                    // plus the first thumbnail as an image; QQ and QZONE get a web card from
                    // shareLink.
                    if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        if (shareMedia == SHARE_MEDIA.WEIXIN) {
                            shareText(mShareInfo.url);
                        } else {
                            ClipboardUtil.copy(ShareCommodityActivity.this, mShareInfo.url);
                            ToastUtil.showToast(this, "分享文案已复制");
                            shareNativeImage(shareMedia);
                        }
                    } else {
                        shareLink(shareMedia);
                    }
                    break;
            }
        }
    }

    /**
     * 分享图文
     */
    private void sharePicWord(SHARE_MEDIA shareMedia) {
        List<UMImage> imgs = new ArrayList<>();
        // This covers every picture position and takes only the selected positions that have loaded.
        for (int i = 0; i < mCurrentSelectImgPosition.length; i++) {
            if (mCurrentSelectImgPosition[i] == 1 && ImageBitMapList.get(i) != null) {
                imgs.add(new UMImage(ShareCommodityActivity.this, ImageBitMapList.get(i)));
            }
        }
        // When no selected image has loaded, the array is empty and ShareAction is still called.
        UMImage[] umImages = new UMImage[imgs.size()];
        imgs.toArray(umImages);
        new ShareAction(ShareCommodityActivity.this)
                .setPlatform(shareMedia)
                .withMedias(umImages)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 分享二维码海报
     */
    private void shareQrcodePoster(SHARE_MEDIA shareMedia) {
        // Saves or reuses the poster file first. QZONE uploads it through ShareAction; other
        // targets receive it as a one-item files list for nativeShare.
        savePosterToFile();
        if (shareMedia == SHARE_MEDIA.QZONE) {
            UMImage umImage = new UMImage(ShareCommodityActivity.this, mPosterFile);
            new ShareAction(ShareCommodityActivity.this)
                    .setPlatform(shareMedia)
                    .withMedia(umImage)
                    .setCallback(shareListener)
                    .share();
        } else {
            files.clear();
            files.add(mPosterFile);
            nativeShare(shareMedia);
        }

    }

    private void savePosterToFile() {
        // Only the first call renders QrcodePoster; later calls return with the existing file.
        if (mPosterFile == null) {
            String name = "poster" + System.currentTimeMillis() + "";
            mPosterFile = Util.saveImageToGallery(ViewUtil.viewToBitmap(QrcodePoster), name);
            try {
                // Registers the file with MediaStore and broadcasts a media scan so the poster
                // shows in the gallery; a FileNotFoundException is only printed.
                MediaStore.Images.Media.insertImage(getContentResolver(), mPosterFile.getPath(), name, null);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mPosterFile.getPath())));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    //分享链接
    private void shareLink(SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(mShareInfo.url);
        web.setTitle(mShareInfo.title);//标题
        // The thumbnail is the first product picture, or the bundled placeholder when pics is
        // empty.
        if (mShareInfo.pics.isEmpty()) {
            web.setThumb(new UMImage(ShareCommodityActivity.this, R.mipmap.img_holder_square));  //缩略图
        } else {
            //缩略图
            web.setThumb(new UMImage(ShareCommodityActivity.this, mShareInfo.pics.get(0)));
        }
        web.setDescription("发现了一个不错的商品，赶紧来看看吧");//描述
        new ShareAction(ShareCommodityActivity.this)
                .setPlatform(shareMedia)//传入平台
                .withMedia(web)
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * 创建拼多多分享链接
     */
    private void createSharePDDLink(int type, SHARE_MEDIA shareMedia) {
        // Shows hud and requests a short link for this shop; on success it builds a QR bitmap from
        // result.data.short_url, sets it on screen and in the poster, then acts on type.
        hud.show();
        // TreeMap keeps the keys sorted; a null fanli is sent as "".
        Map<String, String> param = new TreeMap<>();
        param.put("shopid", mShareInfo.shopId);
        param.put("fanli_je", mShareInfo.fanli == null ? "" : mShareInfo.fanli);
        DataManager.getInstance().getPtShareLink(param, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(PTUrlInfo result) {
                // Any code other than 200 dismisses hud and shows result.msg without building a QR
                // bitmap.
                if (result.code == 200) {
                    QRCodeUtil.getQRCodeBitmap(result.data.short_url,
                            ScreenUtils.dip2px(ShareCommodityActivity.this, 45),
                            ScreenUtils.dip2px(ShareCommodityActivity.this, 45),
                            new QRCodeUtil.TaskFinishListener() {
                                @Override
                                public void onFinish(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        mIvQrcode.setImageBitmap(bitmap);
                                        iv_qrcode.setImageBitmap(bitmap);
                                        mIsPddQRCodeFinish = true;

                                        // PDD_GET stops after setting the images; shareMedia is
                                        // used only with PDD_SHARE_POSTER and is null for the
                                        // other callers.
                                        if (type == PDD_SAVE) {
                                            savePosterToFile();
                                            ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.pic_save));
                                        } else if (type == PDD_SHARE_POSTER) {
                                            shareQrcodePoster(shareMedia);
                                        }

                                    } else {
                                        ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.generate_QR_defeated));
                                    }
                                    // hud stays up through QR generation and is dismissed only
                                    // after the follow-up save or share has started.
                                    hud.dismiss();
                                }
                            });
                } else {
                    hud.dismiss();
                    ToastUtil.showToast(ShareCommodityActivity.this, result.msg);
                }
            }

            @Override
            public void onFailed(Call<PTUrlInfo> call, Throwable t) {
                hud.dismiss();
                // A request failure dismisses hud and shows the network error text; no QR flag is
                // set, so the next attempt fetches again.
                ToastUtil.showToast(ShareCommodityActivity.this, MainApplication.sInstance.getString(R.string.network_error_2));
            }
        });
    }

    /**
     * 图片分享
     */
    private void shareNativeImage(SHARE_MEDIA shareMedia) {
        // The file writes run off the main thread. nativeShare is called from this thread too, so
        // its toast goes through runOnUiThread. Any exception is logged, nothing is shared and a
        // failure toast is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                files.clear();
                try {
                    // Only picture-and-text and link modes add files; in any other mode files is
                    // empty when nativeShare runs.
                    switch (mShareType) {
                        case SHARE_TYPE_PIC_WORD: {
                            // Each selected position whose bitmap has loaded is written with
                            // USER_SHARE_IMG plus the current time as its name.
                            for (int i = 0; i < mCurrentSelectImgPosition.length; i++) {
                                if (mCurrentSelectImgPosition[i] == 1 && ImageBitMapList.get(i) != null) {
                                    File file = Util.saveImageToGallery(ImageBitMapList.get(i), USER_SHARE_IMG + System.currentTimeMillis());
                                    files.add(file);
                                }
                            }

                        }
                        break;
                        case SHARE_TYPE_LINK: {
                            // Link mode shares the bitmap at position 0, the first thumbnail.
                            File file = Util.saveImageToGallery(ImageBitMapList.get(0), USER_SHARE_IMG + System.currentTimeMillis());
                            files.add(file);
                        }
                        break;
                    }
                    nativeShare(shareMedia);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.share_defeated));
                        }
                    });
                }
            }
        }).start();
    }

    //原生分享
    private void nativeShare(SHARE_MEDIA shareMedia) {
        Intent inten = new Intent();
        ComponentName componentName = null;
        // The shown share paths send only QQ, WEIXIN and WEIXIN_CIRCLE here; any other value
        // leaves the component null, which makes the intent implicit.
        switch (shareMedia) {
            case QQ:
                componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            case WEIXIN:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case WEIXIN_CIRCLE:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
        }
        inten.setComponent(componentName);
        inten.setAction(Intent.ACTION_SEND_MULTIPLE);
        inten.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File f : files) {
            imageUris.add(Uri.fromFile(f));
        }

        // With more than one file, WEIXIN_CIRCLE launches nothing: the files are scanned into the
        // gallery and a toast asks the user to open the app and pick them. runOnUiThread is needed
        // because shareNativeImage calls this method from a worker thread.
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE && files.size() > 1) {
            for (int i = 0; i < files.size(); i++) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + files.get(i).getPath())));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.pic_save_open_wechat));
                }
            });
        } else {
            // Otherwise all file URIs go into EXTRA_STREAM for the explicit target activity.
            inten.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(inten);
        }
    }

    public void shareText(String text) {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_SEND);
        it.setType("image/*");
        ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        it.setComponent(cop);
        it.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(it);
    }

    /**
     * Callback for every ShareAction here. onStart shows hud, and the activity's own onStart
     * dismisses it when the user comes back.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            hud.show();
            Util.LogUtil.i("--------开始分享-------");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Util.LogUtil.i("------分享成功-----");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.share_defeated));
            Util.LogUtil.i("------分享失败-----" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(ShareCommodityActivity.this, getString(R.string.operation_cancel));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so it can deliver the shareListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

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
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    private class ImgAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Caps visible thumbnails at three, matching the length of mCurrentSelectImgPosition,
         * which bindData indexes by position.
         */
        public static final int MAX_COUNT = 3;
        private List<String> mPics;

        public ImgAdapter(List<String> pics) {
            mPics = pics;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_share_img, parent, false));
            // Every item gets the square side mImgSize computed by calculateImgSize.
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            params.width = mImgSize;
            params.height = mImgSize;
            holder.ivImg.setLayoutParams(params);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            holder.bindData(mPics.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Null pics give 0 items; five pics give min(5, 3) = 3.
            int count = 0;
            if (mPics != null) {
                count = mPics.size() > MAX_COUNT ? MAX_COUNT : mPics.size();
            }
            return count;
        }
    }

    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.iv_state)
        ImageView ivState;
        @BindView(R.id.constraintLayout)
        ConstraintLayout constraintLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Loads the picture and records its bitmap in ImageBitMapList under this position for the
         * share paths, then makes constraintLayout clickable; the state icon is selected when the
         * position's flag equals IMG_HOLDER.
         */
        public void bindData(String pic, final int position) {
            ImageLoader.getInstance().displayImage(pic, ivImg, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageBitMapList.put(position, loadedImage);
                    constraintLayout.setClickable(true);
                }
            });

            ivState.setSelected(Integer.parseInt(IMG_HOLDER) == mCurrentSelectImgPosition[position]);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int currentPos = getLayoutPosition();
            // Counts the selected positions so the last selected thumbnail cannot be cleared.
            int holderCount = 0;
            for (int i : mCurrentSelectImgPosition) {
                if (i == Integer.parseInt(IMG_HOLDER)) {
                    holderCount++;
                }
            }

            // Tapping an unselected thumbnail selects it; tapping a selected one clears it only
            // when another is still selected. Example: from {1,0,0}, tapping 0 keeps it, tapping 1
            // gives {1,1,0}, and then tapping 0 gives {0,1,0}.
            if (Integer.parseInt(IMG_HOLDER) != mCurrentSelectImgPosition[currentPos]) {
                mCurrentSelectImgPosition[currentPos] = 1;
            } else if (holderCount > 1) {
                mCurrentSelectImgPosition[currentPos] = 0;
            }
            // Rebinds every item so each state icon matches the array.
            mAdapter.notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
