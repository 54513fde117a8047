/*
 * Runs a share screen for one commodity: it takes a ShareInfo, shows up to four of its pictures
 * along with a title, price, coupon and link text, and lets the user pick which pictures to share.
 * Each chosen picture is turned into a poster bitmap by CreatePosterTask, which combines the
 * picture, the price lines and a QR code of the link. onShareClick builds any missing posters, and
 * createPosterBitmapFinish counts them as they finish before opening ShareCommodityDialog. The
 * dialog's callbacks copy the text, then share through the share SDK or a native intent, or save
 * the posters to the gallery. Selection flags and the poster and file caches, all keyed by picture
 * index 0 to 3, are the shared state.
 */
package com.app.bfb.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.thread_pool.ThreadPoolProxyFactory;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.QRCodeUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.view.CenterAlignImageSpan;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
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
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Work is split across threads: views, counters and dialogs run on the main thread, poster
 * rendering runs in AsyncTask background work, and file writes run on the app's normal thread
 * pool. The poster and file SparseArrays are read and written from both the main thread and pool
 * threads.
 */
@NBSInstrumented
public class ShareCommodityActivity2 extends BaseActivity {

    /**
     * Prefix for poster files written to the gallery; each write appends
     * System.currentTimeMillis() to form the file name.
     */
    public static String USER_SHARE_IMG = "UserShareImg";

    /**
     * Trace unit field for the performance agent's instrumentation; nothing in this class reads
     * it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * The extra key "shareInfo" must match the key onCreate reads with getParcelableExtra, so
     * ShareInfo has to be Parcelable.
     */
    public static void startAction(Context context, ShareInfo shareInfo) {
        Intent intent = new Intent(context, ShareCommodityActivity2.class);
        intent.putExtra("shareInfo", shareInfo);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_img1)
    ImageView mIvImg1;

    @BindView(R.id.iv_img2)
    ImageView mIvImg2;

    @BindView(R.id.iv_img3)
    ImageView mIvImg3;

    @BindView(R.id.iv_img1_state)
    ImageView mIvImg1State;

    @BindView(R.id.iv_img2_state)
    ImageView mIvImg2State;

    @BindView(R.id.iv_img3_state)
    ImageView mIvImg3State;

    @BindView(R.id.iv_poster_state)
    ImageView mIvPosterState;

    @BindView(R.id.fl_img1)
    View mFlImg1;

    @BindView(R.id.fl_img2)
    View mFlImg2;

    @BindView(R.id.fl_img3)
    View mFlImg3;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;

    @BindView(R.id.tv_quanhoujia)
    TextView mTvQuanhoujia;

    @BindView(R.id.tv_divider)
    TextView mTvDivider;

    @BindView(R.id.tv_link)
    TextView mTvLink;

    @BindView(R.id.tv_hint)
    TextView mTvHint;

    @BindView(R.id.iv_poster1)
    ImageView mIvPoster;

    @BindView(R.id.tv_share_income)
    TextView mTvShareIncome;


    /**
     * Read from the intent in onCreate; its pics list is cut to at most four entries there, which
     * keeps every picture index inside the four selection flags.
     */
    private ShareInfo mShareInfo;
    /**
     * Image options with the square placeholder, used only for the three small thumbnails.
     */
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Finished poster per picture index: 0 is built from the first picture, 1 to 3 from the
     * others. onShareClick checks it before rebuilding a poster, and sharePicWord and the save
     * callbacks read from it.
     */
    private SparseArray<Bitmap> mPosterBitmap = new SparseArray<>();   //海报image缓存
    /**
     * Gallery file already written per picture index, so saving to the album and native sharing
     * never write the same poster twice.
     */
    private SparseArray<File> mFileSparseArray = new SparseArray<>();   //文件缓存
    // 分享的文件
    private List<File> files = new ArrayList<>();
    /**
     * Count of selected flags for the current share attempt; compared with the success and failure
     * counters to detect when every poster request has finished.
     */
    private int mSelectCount;
    private int mSuccessCount;
    private int mFailCount;

    /**
     * One-character placeholder at the start of the poster title; getShareImageSpanTitle covers it
     * with an image span.
     */
    public static final String IMG_HOLDER = "1";

    /**
     * Posters handed to the dialog, in completion order: cached posters are added at once, and
     * freshly built ones are added when their task finishes. Index order is therefore not
     * guaranteed.
     */
    private List<Bitmap> mSelectBitmaps = new ArrayList<>();

    /**
     * Selection flag per picture index, index 0 being the poster of the first picture; it starts
     * with only that poster selected. onPicClick keeps at least one flag true.
     */
    private boolean[] mCurrentSelectImg = new boolean[]{true, false, false, false};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before any other work, and exitMethod at the end closes it, so the
        // whole creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The window is made transparent before super.onCreate and setContentView, so the layout
        // is created under the transparent status bar.
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_commodity2);
        ButterKnife.bind(this);
        ViewUtil.setStatusBarTextColor(this, true);
        View fakeStateBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (fakeStateBar != null) {
            // From API 23, getColor takes a Theme argument; older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= 23) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // No null check is made here: the screen assumes it was opened through startAction with a
        // ShareInfo.
        mShareInfo = getIntent().getParcelableExtra("shareInfo");
        // subList returns a view on the first four pictures. Limiting to four matches the four
        // selection flags and the poster plus three thumbnail slots.
        if (mShareInfo.pics.size() > 4) mShareInfo.pics = mShareInfo.pics.subList(0, 4);
        mDisplayImageOptions = MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_square);
        initView();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        // Hides any progress indicator left showing, for example one shown before leaving the
        // screen to share, whenever the activity becomes visible again.
        hud.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Releases the share SDK's hold on this activity before the activity is destroyed.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    private void initView() {
        initParameter(true, getString(R.string.share), false, false);
        // commodityType is multiplied by 100 before comparing, so types 4 and 5 take this branch.
        // Any other type shows the income line only when the application's isShowTbFanli flag is
        // set.
        if (mShareInfo.commodityType * 100 == 400 ||
                mShareInfo.commodityType * 100 == 500 || MainApplication.sInstance.isShowTbFanli()) {
            SpannableString ss = new SpannableString(String.format(getString(R.string.share_gain2), mShareInfo.fanli));
            // Two sizes are applied: characters 0 to 3 of the formatted text at 13dp and character
            // 4 at 10dp. Both offsets assume the share_gain2 text has at least five characters
            // before the amount.
            ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(10, true), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvShareIncome.setText(ss);
        } else {
            // GONE rather than INVISIBLE, so the hidden income line takes no space.
            mTvShareIncome.setVisibility(View.GONE);
        }
        initPicWord();
    }

    //图文内容
    private void initPicWord() {

        // The poster check mark is synced with flag 0 before any picture loads.
        mIvPosterState.setSelected(mCurrentSelectImg[0]);

        for (int i = 0; i < mShareInfo.pics.size(); i++) {
            final int j = i;
            // Only the first picture becomes a poster here; loadImage has only a success callback,
            // so if loading fails mPosterBitmap stays empty and onShareClick builds the poster
            // again.
            if (i == 0)
                ImageLoader.getInstance().loadImage(mShareInfo.pics.get(i), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The QR code is encoded at 112dp square, converted to pixels for this
                        // screen's density, and holds the full share URL.
                        new CreatePosterTask(loadedImage, mShareInfo, mShareInfo.url, ScreenUtils.dip2px(ShareCommodityActivity2.this, 112.0F),
                                ScreenUtils.dip2px(ShareCommodityActivity2.this, 112.0F), new QRCodeUtil.TaskFinishListener() {
                            @Override
                            public void onFinish(Bitmap bitmap) {
                                if (bitmap != null) {
                                    // The poster is cached under index 0 so a later share reuses
                                    // it instead of rendering again.
                                    mPosterBitmap.put(j, bitmap);
                                    mIvPoster.setImageBitmap(bitmap);
                                }
                            }
                        }).execute();
                    }
                });
            else if (i == 1) {
                // Thumbnail frames start hidden in the layout and are shown only for pictures that
                // exist. With two pictures, only the first frame appears.
                mFlImg1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mShareInfo.pics.get(i), mIvImg1, mDisplayImageOptions);
            } else if (i == 2) {
                mFlImg2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mShareInfo.pics.get(i), mIvImg2, mDisplayImageOptions);
            } else {
                // Reached only for i equal to 3, since the list was capped at four entries.
                mFlImg3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mShareInfo.pics.get(i), mIvImg3, mDisplayImageOptions);

            }
        }

        mTvTitle.setText(mShareInfo.title);

        // compareTo is used instead of equals because it ignores scale, so a coupon of "0.00" also
        // counts as no coupon.
        if (new BigDecimal(mShareInfo.coupon).compareTo(BigDecimal.ZERO) == 0) {//没优惠券
            // Types 4 and 5 get a currency sign before the price; other types show the bare
            // amount.
            if (mShareInfo.commodityType * 100 == 400 || mShareInfo.commodityType * 100 == 500) {
                mTvQuanhoujia.setText(String.format("【特价】¥%s", getQuanhoujia()));
            } else {
                mTvQuanhoujia.setText(String.format("【特价】%s", getQuanhoujia()));
            }
            mTvCoupon.setVisibility(View.GONE);
        } else {//有优惠券
            if (mShareInfo.commodityType * 100 == 400 || mShareInfo.commodityType * 100 == 500) {
                mTvQuanhoujia.setText(String.format("【券后价】¥%s", getQuanhoujia()));
                mTvCoupon.setText(String.format("【优惠券】¥%s", CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mShareInfo.coupon))));
            } else {
                mTvQuanhoujia.setText(String.format("【券后价】%s", getQuanhoujia()));
                mTvCoupon.setText(String.format("【优惠券】%s", CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mShareInfo.coupon))));
            }
        }
        // Types 4 and 5 show the whole URL as the order link. Other types show only the code taken
        // from a "?kl=(...)" part of the URL.
        if (mShareInfo.commodityType * 100 == 400 || mShareInfo.commodityType * 100 == 500) {
            mTvLink.setText(String.format("【下单链接】%s", mShareInfo.url));
            mTvHint.setText("点击下单链接，即可前往购买");
        } else {
            // [\s\S]+ matches any character, newlines included, and the + is greedy, so the
            // capture runs to the last closing parenthesis. For "...?kl=(abc)" the group is "abc".
            Pattern pattern = Pattern.compile("\\?kl=\\(([\\s\\S]+)\\)");
            Matcher matcher = pattern.matcher(mShareInfo.url);
            // With no match the link line is empty, but the hint line is still set.
            String kl = matcher.find() ? matcher.group(1) : "";
            mTvLink.setText(String.format("%s", kl));
            mTvHint.setText("打开【淘♂寳♀】App，即可查看");
        }
    }

    private String getQuanhoujia() {
        // A recorded coupon price of zero, compared by value and so ignoring scale, means none was
        // given. In that case the price shown is CalculateUtil.subtract of price and coupon;
        // otherwise it is the recorded quanhoujia. Both are formatted by round2AndSubZeroAndDot.
        return new BigDecimal(mShareInfo.quanhoujia).compareTo(BigDecimal.ZERO) == 0 ?
                CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(mShareInfo.price, mShareInfo.coupon)) :
                CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mShareInfo.quanhoujia));
    }

    /**
     * 获取分享图片的头部信息
     */
    private SpannableString getShareImageSpanTitle(String oldTitle) {
        CenterAlignImageSpan imageSpan = null;
        // The icon is picked the same way as elsewhere: 500 and 400 each get their own icon, and
        // every other type falls through to the default icon.
        switch (mShareInfo.commodityType * 100) {
            case 500:
                imageSpan = new CenterAlignImageSpan(MainApplication.sInstance, R.mipmap.ic_pdd_share_poster, 1, ScreenUtils.dip2px(5.0F));
                break;
            case 400:
                imageSpan = new CenterAlignImageSpan(MainApplication.sInstance, R.mipmap.ic_jd_share_poster, 1, ScreenUtils.dip2px(5.0F));
                break;
            default:
                imageSpan = new CenterAlignImageSpan(MainApplication.sInstance, R.mipmap.ic_tb_share_poster, 1, ScreenUtils.dip2px(5.0F));
                break;
        }

        // The placeholder is prepended so the span has a character to replace; the icon covers
        // range 0 to 1 and the title text follows it unchanged.
        SpannableString ss = new SpannableString(IMG_HOLDER + oldTitle);
        ss.setSpan(imageSpan, 0, IMG_HOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @OnClick({R.id.tv_copy, R.id.tv_share, R.id.iv_poster1, R.id.iv_img1, R.id.iv_img2, R.id.iv_img3})
    public void onClick(View view) {
        // Enter and exit hooks wrap the whole switch so the agent times each click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_poster1://点图文内容取消选中
            case R.id.iv_img1:
            case R.id.iv_img2:
            case R.id.iv_img3:
                onPicClick(view);
                break;
            case R.id.tv_copy:
                // The copy event is tagged with the goods type before copying; any type other than
                // 400 or 500 is reported under the default tag.
                switch (mShareInfo.commodityType * 100) {
                    case 400:
                        MobEventUtil.MobEvent("CopyText", "Goods-Type", "JD");
                        break;
                    case 500:
                        MobEventUtil.MobEvent("CopyText", "Goods-Type", "PinDuoDuo");
                        break;
                    default:
                        MobEventUtil.MobEvent("CopyText", "Goods-Type", "TaoBao");
                }
                onCopyClick();
                break;
            case R.id.tv_share:
                onShareClick();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Toggles one selection flag and mirrors it onto that picture's check mark. A selected picture
     * can be cleared only if another flag is still true. Example: if only flag 0 is true, tapping
     * the poster finds no other selection, so check stays false and the poster remains selected.
     */
    public void onPicClick(View view) {
        boolean check;
        switch (view.getId()) {
            case R.id.iv_img1:
                // The check mark's selected state is used as the current value; it stays equal to
                // the flag because every branch ends by setting the view from the array.
                if (mIvImg1State.isSelected()) {
                    check = false;
                    //只剩下一个锁定时，不能点了
                    for (int i = 0; i < mCurrentSelectImg.length; i++) {
                        if (i != 1 && mCurrentSelectImg[i]) {
                            check = true;
                            break;
                        }
                    }
                    if (check) {
                        mCurrentSelectImg[1] = !mCurrentSelectImg[1];
                    }
                } else {
                    mCurrentSelectImg[1] = !mCurrentSelectImg[1];
                }

                // This runs even when the flag did not change, which re-applies the unchanged
                // state.
                mIvImg1State.setSelected(mCurrentSelectImg[1]);
                break;
            case R.id.iv_img2:
                if (mIvImg2State.isSelected()) {
                    check = false;
                    //只剩下一个锁定时，不能点了
                    for (int i = 0; i < mCurrentSelectImg.length; i++) {
                        if (i != 2 && mCurrentSelectImg[i]) {
                            check = true;
                            break;
                        }
                    }
                    if (check) {
                        mCurrentSelectImg[2] = !mCurrentSelectImg[2];
                    }
                } else {
                    mCurrentSelectImg[2] = !mCurrentSelectImg[2];
                }

                mIvImg2State.setSelected(mCurrentSelectImg[2]);
                break;
            case R.id.iv_img3:
                if (mIvImg3State.isSelected()) {
                    check = false;
                    //只剩下一个锁定时，不能点了
                    for (int i = 0; i < mCurrentSelectImg.length; i++) {
                        if (i != 3 && mCurrentSelectImg[i]) {
                            check = true;
                            break;
                        }
                    }
                    if (check) {
                        mCurrentSelectImg[3] = !mCurrentSelectImg[3];
                    }
                } else {
                    mCurrentSelectImg[3] = !mCurrentSelectImg[3];
                }

                mIvImg3State.setSelected(mCurrentSelectImg[3]);
                break;
            // The poster image itself is the tap target for index 0, since it has no separate
            // thumbnail.
            case R.id.iv_poster1:
                if (mIvPosterState.isSelected()) {
                    check = false;
                    //只剩下一个锁定时，不能点了
                    for (int i = 0; i < mCurrentSelectImg.length; i++) {
                        if (i != 0 && mCurrentSelectImg[i]) {
                            check = true;
                            break;
                        }
                    }
                    if (check) {
                        mCurrentSelectImg[0] = !mCurrentSelectImg[0];
                    }
                } else {
                    mCurrentSelectImg[0] = !mCurrentSelectImg[0];
                }

                mIvPosterState.setSelected(mCurrentSelectImg[0]);
                break;
        }
    }

    /**
     * Builds the share text from the labels as currently displayed, so it always matches what
     * initPicWord wrote. Lines are joined with newlines and the hint line has no trailing newline.
     */
    public void onCopyClick() {
        StringBuilder sb = new StringBuilder();
        sb.append(mTvTitle.getText()).append("\n");
        sb.append(mTvQuanhoujia.getText()).append("\n");
        // The coupon line is added only for a non-zero coupon, matching initPicWord, which hides
        // that view in the zero case.
        if (new BigDecimal(mShareInfo.coupon).compareTo(BigDecimal.ZERO) != 0)
            sb.append(mTvCoupon.getText()).append("\n");
        sb.append(mTvDivider.getText()).append("\n");
        sb.append(mTvLink.getText()).append("\n");
        sb.append(mTvHint.getText());
        ClipboardUtil.copy(this, sb.toString());
        ToastUtil.showToast(this, "分享文案已复制");
    }

    /**
     * Collects a poster for every selected picture, building missing ones asynchronously, and
     * reports each outcome to createPosterBitmapFinish. That method opens the dialog once all
     * selected posters are accounted for.
     */
    public void onShareClick() {
        mSelectCount = 0;
        mSuccessCount = 0;
        mFailCount = 0;
        // Counters are reset at the start of every attempt, so a second tap on share starts
        // counting from zero.
        for (boolean b : mCurrentSelectImg) {
            if (b) mSelectCount++;
        }
        // Cleared so posters from an earlier attempt are not offered twice in the dialog.
        mSelectBitmaps.clear();
        for (int i = 0; i < mShareInfo.pics.size(); i++) {
            final int j = i;
            // The loop stops at the number of pictures, so flags for indices past that are never
            // looked at here.
            if (!mCurrentSelectImg[i]) continue;
            if (mPosterBitmap.get(i) != null) {//表示以前加载过得
                mSelectBitmaps.add(mPosterBitmap.get(i));
                createPosterBitmapFinish(true);
            } else {
                // The progress indicator is shown only when at least one poster must be built;
                // createPosterBitmapFinish hides it.
                hud.show();
                ImageLoader.getInstance().loadImage(mShareInfo.pics.get(i), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The loaded picture also refreshes the matching thumbnail, in case
                        // displayImage had only shown the placeholder.
                        if (j == 1) {
                            mIvImg1.setImageBitmap(loadedImage);
                        } else if (j == 2) {
                            mIvImg2.setImageBitmap(loadedImage);
                        } else if (j == 3) {
                            mIvImg3.setImageBitmap(loadedImage);
                        }

                        new CreatePosterTask(loadedImage, mShareInfo, mShareInfo.url, ScreenUtils.dip2px(ShareCommodityActivity2.this, 112.0F),
                                ScreenUtils.dip2px(ShareCommodityActivity2.this, 112.0F), new QRCodeUtil.TaskFinishListener() {
                            @Override
                            public void onFinish(Bitmap bitmap) {
                                if (bitmap != null) {
                                    mPosterBitmap.put(j, bitmap);
                                    mSelectBitmaps.add(bitmap);
                                    // A fresh poster for index 0 also replaces the preview, which
                                    // may never have been set if the first load in initPicWord
                                    // failed.
                                    if (j == 0)
                                        mIvPoster.setImageBitmap(bitmap);
                                    createPosterBitmapFinish(true);
                                } else {
                                    createPosterBitmapFinish(false);
                                }
                            }
                        }).execute();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed picture load counts as a failed poster, so the total can still
                        // reach the selected count.
                        createPosterBitmapFinish(false);
                    }
                });

            }
        }
    }

    /**
     * Called once per selected picture from onShareClick. When every request has failed it shows
     * an error. Once successes plus failures equal the selected count, it opens the dialog with
     * the posters that did succeed. Example: two selected, one fails, then one succeeds; after the
     * second call failures are 1 and the total is 2, so the dialog opens with one poster.
     */
    private void createPosterBitmapFinish(boolean isSuccess) {
        if (isSuccess) {
            mSuccessCount++;
        } else {
            mFailCount++;
        }
        Logger.i("mSuccessCount == " + mSuccessCount + "mFailCount == " + mFailCount + "mSelectCount == " + mSelectCount);
        // This is checked first, so when everything failed no dialog opens.
        if (mFailCount == mSelectCount) {//都失败，才提示都失败
            hud.dismiss();
            ToastUtil.showToast("生成分享图片失败，请稍后重试");
        } else if ((mSuccessCount + mFailCount) == mSelectCount) {
            hud.dismiss();
            // Receives mSelectBitmaps by reference; the listener below routes each platform choice
            // and the album save.
            new ShareCommodityDialog(ShareCommodityActivity2.this, mSelectBitmaps, new ShareCommodityDialog.OnOperateListener() {
                @Override
                public void onShare(SHARE_MEDIA platform, final ShareCommodityDialog shareCommodityDialog) {
                    HashMap<String, String> map = new HashMap<>();
                    switch (platform) {
                        case WEIXIN:
                            map.put("Channel", "WeiXin");
                            // For each supported platform, the app is checked to be installed
                            // before doing anything. Otherwise the dialog stays open and a toast
                            // is shown. When installed, the dialog is dismissed, the text is
                            // copied so the user can paste it, and then the images are shared.
                            if (Util.isAppInstalled(ShareCommodityActivity2.this, "com.tencent.mm")) {
                                shareCommodityDialog.dismiss();
                                onCopyClick();
                                sharePicWord(platform);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                            }
                            break;
                        case WEIXIN_CIRCLE:
                            map.put("Channel", "PengYouQuan");
                            if (Util.isAppInstalled(ShareCommodityActivity2.this, "com.tencent.mm")) {
                                shareCommodityDialog.dismiss();
                                onCopyClick();
                                sharePicWord(platform);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                            }
                            break;
                        case QQ:
                            map.put("Channel", "QQ");
                            if (Util.isAppInstalled(ShareCommodityActivity2.this, "com.tencent.mobileqq")) {
                                shareCommodityDialog.dismiss();
                                onCopyClick();
                                sharePicWord(platform);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                            }
                            break;
                        case QZONE:
                            map.put("Channel", "QZone");
                            if (Util.isAppInstalled(ShareCommodityActivity2.this, "com.tencent.mobileqq")) {
                                shareCommodityDialog.dismiss();
                                onCopyClick();
                                sharePicWord(platform);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                            }
                            break;
                    }
                    // The analytics event is sent after the switch, even when the target app was
                    // missing; the map then still has the Channel entry.
                    switch (mShareInfo.commodityType * 100) {
                        case 400:
                            map.put("Goods-Type", "JD");
                            break;
                        case 500:
                            map.put("Goods-Type", "PinDuoDuo");
                            break;
                        default:
                            map.put("Goods-Type", "TaoBao");
                    }
                    MobEventUtil.MobEvent("Goods-Share", map);
                }

                @Override
                public void onSaveAlbum(final ShareCommodityDialog shareCommodityDialog) {
                    // Writes happen on a pool thread; the indicator covers the wait and is
                    // dismissed in the UI-thread block below.
                    hud.show();
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < mCurrentSelectImg.length; i++) {
                                // Only selected posters that exist and have no file yet are
                                // written, so saving twice reuses earlier files.
                                if (mCurrentSelectImg[i] && mFileSparseArray.get(i) == null && mPosterBitmap.get(i) != null) {
                                    File file = Util.saveImageToGallery(mPosterBitmap.get(i), USER_SHARE_IMG + System.currentTimeMillis());
                                    mFileSparseArray.put(i, file);
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Every cached file is announced to the media scanner,
                                    // including ones written earlier by native sharing, so they
                                    // appear in the gallery.
                                    for (int fileIndex = 0; fileIndex < mFileSparseArray.size(); fileIndex++) {
                                        File file = mFileSparseArray.valueAt(fileIndex);
                                        if (file != null) {
                                            sendBroadcast(new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                                        }
                                    }
                                    hud.dismiss();
                                    // Runs after the scan broadcasts, on the main thread, since it
                                    // updates the dialog's views.
                                    shareCommodityDialog.setSaveSuccess();
                                }
                            });
                        }
                    });
                }

            }).show();
        }
    }

    /**
     * Gathers the selected posters that exist, in index order. A single image, or any QZONE share,
     * goes through the share SDK with the image as its own thumbnail. Several images for other
     * platforms go to shareNativeImage, which sends them as files.
     */
    private void sharePicWord(SHARE_MEDIA share_media) {
        List<UMImage> images = new ArrayList<>();
        for (int i = 0; i < mShareInfo.pics.size(); i++) {
            if (mCurrentSelectImg[i] && mPosterBitmap.get(i) != null) {
                images.add(new UMImage(ShareCommodityActivity2.this, mPosterBitmap.get(i)));
            }
        }


        // QZONE always goes through the SDK because nativeShare sets no component for it.
        if (images.size() == 1 || share_media == SHARE_MEDIA.QZONE) {
            UMImage[] img = new UMImage[images.size()];
            images.toArray(img);
            // The first image is set as its own thumbnail; the result is reported to
            // shareListener.
            img[0].setThumb(img[0]);
            new ShareAction(ShareCommodityActivity2.this).setPlatform(share_media).withMedias(img).setCallback(shareListener).share();
        } else {
            shareNativeImage(share_media);
        }
    }

    /**
     * Files are written or reused on a pool thread, then nativeShare is called. Any exception
     * during writing or launching is caught and turned into a failure toast on the main thread.
     */
    private void shareNativeImage(final SHARE_MEDIA share_media) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The shared files list is rebuilt on every call, so it holds only this
                    // share's selection.
                    files.clear();
                    for (int i = 0; i < mShareInfo.pics.size(); i++) {
                        if (mCurrentSelectImg[i]) {
                            File file = mFileSparseArray.get(i);
                            // A file saved earlier is reused; a poster is written only when no
                            // file exists for its index, and the file is cached for later saves.
                            if (file == null && mPosterBitmap.get(i) != null) {
                                file = Util.saveImageToGallery(mPosterBitmap.get(i), USER_SHARE_IMG + System.currentTimeMillis());
                                mFileSparseArray.put(i, file);
                            }
                            if (file != null) files.add(file);
                        }
                    }
                    // Called from the pool thread after files is fully built, since nativeShare
                    // reads it.
                    nativeShare(share_media);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(ShareCommodityActivity2.this, getString(R.string.share_defeated));
                        }
                    });
                }
            }
        });

    }

    /**
     * Points an intent at a specific activity of the chosen app. For WEIXIN and QQ it sends every
     * file in files as a list of file URIs. For WEIXIN_CIRCLE it replaces the component with the
     * app's launcher screen and opens it as a main launch, with no images attached.
     */
    private void nativeShare(SHARE_MEDIA shareMedia) {
        Intent wechatIntent = new Intent();
        ComponentName cop = null;
        switch (shareMedia) {
            case WEIXIN:
                cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case WEIXIN_CIRCLE:
                cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case QQ:
                cop = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
        }
        wechatIntent.setComponent(cop);
        wechatIntent.setType("image/*");
        // This branch overwrites the component set in the switch and starts a new task, so the
        // images are not passed here; the saved gallery files and copied text are what remain
        // available to the user.
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            wechatIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            wechatIntent.setAction(Intent.ACTION_MAIN);
            wechatIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(wechatIntent);
        } else {
            wechatIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = new ArrayList<>();
            for (File f : files) {
                imageUris.add(Uri.fromFile(f));
            }
            wechatIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(wechatIntent);
        }
    }

    /**
     * Receives SDK share callbacks. onStart shows the progress indicator, which onStart of this
     * activity dismisses when the screen returns.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            hud.show();
            Util.LogUtil.i("--------开始分享-------");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Util.LogUtil.i("------分享成功-----");
            // Only QQ and QZONE show a success toast; other platforms only log the success.
            if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                ToastUtil.showToast(ShareCommodityActivity2.this, getString(R.string.share_succeed));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast(ShareCommodityActivity2.this, getString(R.string.share_defeated));
            Util.LogUtil.i("------分享失败-----" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * The result is forwarded to the share SDK so it can deliver the outcome of a platform's
     * screen to shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Renders one poster in the background: it encodes the link as a QR bitmap, fills the
     * share_poster_v2 layout with the picture, QR code, title and prices, draws the view into a
     * bitmap, and passes the bitmap, or null on any exception, to the listener on the main thread.
     */
    private class CreatePosterTask extends AsyncTask<Void, Void, Bitmap> {
        private Bitmap mPoster;
        private ShareInfo mInfo;
        private String mQrCodeContent;
        private int mWidth;
        private int mHeight;
        private QRCodeUtil.TaskFinishListener mListener;

        public CreatePosterTask(Bitmap poster, ShareInfo info, String qrCodeContent, int width, int height, QRCodeUtil.TaskFinishListener listener) {
            mPoster = poster;
            mInfo = info;
            mQrCodeContent = qrCodeContent;
            mWidth = width;
            mHeight = height;
            mListener = listener;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Hints: UTF-8 so non-ASCII links encode correctly, level H error correction, which
            // tolerates the most damage, and zero quiet-zone margin so the code fills its 112dp
            // box.
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);//设置二维码边的空度，非负数
            try {
                BitMatrix bitMatrix = writer.encode(mQrCodeContent, BarcodeFormat.QR_CODE, mWidth, mHeight, hints);
                // One int per pixel in row-major order. If dip2px returned 336, the array would
                // hold 336 × 336 = 112,896 ints.
                int[] pixels = new int[mWidth * mHeight];
                for (int y = 0; y < mHeight; y++) {
                    for (int x = 0; x < mWidth; x++) {
                        if (bitMatrix.get(x, y)) {
                            // Set modules become 0, black; empty ones become opaque white. RGB_565
                            // drops alpha, so only the colour matters.
                            pixels[y * mWidth + x] = 0;
                        } else {
                            pixels[y * mWidth + x] = 0xffffffff;
                        }
                    }
                }
                // RGB_565 uses two bytes per pixel, half of ARGB_8888, which is enough for a
                // black-and-white code.
                Bitmap bitmap = Bitmap.createBitmap(pixels, 0, mWidth, mWidth, mHeight, Bitmap.Config.RGB_565);
                LayoutInflater inflater = getLayoutInflater();
                // Inflated with no parent and never attached; ViewUtil.viewToBitmap must measure
                // and draw it on its own.
                View view = inflater.inflate(R.layout.share_poster_v2, null);
                ((ImageView) view.findViewById(R.id.iv_share_pic)).setImageBitmap(mPoster);
                ((ImageView) view.findViewById(R.id.iv_share_qrcode)).setImageBitmap(bitmap);
                TextView title = view.findViewById(R.id.tv_share_title);
                LinearLayout coupon = view.findViewById(R.id.ll_share_coupon);
                TextView tv_share_coupon = view.findViewById(R.id.tv_share_coupon);
                TextView tv_share_quanhoujia = view.findViewById(R.id.tv_share_quanhoujia);
                TextView tv_share_original_price = view.findViewById(R.id.tv_share_original_price);

                title.setText(getShareImageSpanTitle(mInfo.title));
                // Without a coupon, the coupon block and original price are INVISIBLE rather than
                // GONE, so the poster keeps the same layout either way.
                if (new BigDecimal(mInfo.coupon).compareTo(BigDecimal.ZERO) == 0) {   //coupon == 0  隐藏优惠券布局
                    coupon.setVisibility(View.INVISIBLE);
                    //处理quanhoujia的显示字符串
                    SpannableString s1 = new SpannableString(String.format("特价 ¥%s", getQuanhoujia()));
                    // Range 0 to 4 covers the two-character label, the space and the currency sign
                    // at 13dp; the amount after it keeps the layout's size.
                    s1.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_share_quanhoujia.setText(s1);
                    tv_share_original_price.setVisibility(View.INVISIBLE);
                } else {
                    coupon.setVisibility(View.VISIBLE);
                    // Only the first character of the formatted Rmb string is shrunk to 10dp, so
                    // the layout assumes that string begins with a one-character prefix.
                    SpannableString s2 = new SpannableString(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mInfo.coupon))));
                    s2.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_share_coupon.setText(s2);
                    //处理quanhoujia的显示字符串
                    SpannableString s3 = new SpannableString(String.format("券后价 ¥%s", getQuanhoujia()));
                    s3.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_share_quanhoujia.setText(s3);
                    //处理Price的显示字符串
                    tv_share_original_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    SpannableString spanString = new SpannableString(String.format("原价¥%s", CalculateUtil.round2AndSubZeroAndDot(String.valueOf(mInfo.price))));
                    spanString.setSpan(new AbsoluteSizeSpan(10, true), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_share_original_price.setText(spanString);
                }
                // Any exception from encoding, inflating or drawing drops to the catch, and the
                // listener then receives null.
                return ViewUtil.viewToBitmap(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so listeners may touch views and counters
            // directly.
            mListener.onFinish(bitmap);
        }
    }

    /**
     * These lifecycle overrides only report events to the performance agent around the super calls
     * and add no screen logic.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
