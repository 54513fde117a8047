/*
 * Shows a paged, pull-to-refresh list of grouped goods items and turns a share tap into one
 * QR-code poster per goods entry. getData fills FaddishGoodAdapter; item taps go to startAction,
 * and share taps go to startShare. startShare sends entries whose laiyuan_type is "1" through
 * checkAuth and loopGetTaobaoShareInfo, and sends all other entries straight to getShareData. Each
 * link request ends in initQrcodePoster or createDefeated, which share bitmapList and
 * defeatedNumber to decide when the ShareCommodityDialog opens. A "faddishGoodsMessageOpen"
 * broadcast fetches newer items into insertionData, and the newMessage banner prepends them on tap
 * or pull.
 */
package com.app.bfb.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.ShareCommodityActivity2;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.adapter.FaddishGoodAdapter;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.entites.FaddishGoodsInfo;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.thread_pool.ThreadPoolProxyFactory;
import com.app.bfb.util.BroadCastManager;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.FileUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.view.CenterAlignImageSpan;
import com.app.bfb.view.date.DateUtils;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lcodecore.tkrefreshlayout.footer.EndView;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class FaddishGoods extends BaseFragment {
    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.all_title)
    View allTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.newMessage)
    RelativeLayout newMessage;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.top_btn)
    ImageView topBtn;
    Unbinder unbinder;
    private boolean mIsLoadMoreNoData;
    private FaddishGoodAdapter faddishGoodAdapter;
    /**
     * Holds newer items fetched by getNewestData until disposeMessage prepends them to the
     * adapter; LocalReceiver empties it before each new fetch.
     */
    private List<FaddishGoodsInfo.data.items> insertionData = new ArrayList<>();
    private LocalReceiver mReceiver;
    /**
     * Last page number requested. getData pre-increments it, so a fresh load sends page 1, and a
     * failed load-more decrements it back so the same page is asked for again.
     */
    private int page = 0;
    private EndView mEndView;
    private LoadingView mLoadingView;
    /**
     * fileList, bitmapList and defeatedNumber are per-share accumulators: a share is complete when
     * bitmapList.size() plus defeatedNumber equals data.goodsInfo.size(), for example 3 entries
     * with 2 posters and 1 failure.
     */
    private List<File> fileList = new ArrayList<>();
    private List<Bitmap> bitmapList = new ArrayList<>();
    private int defeatedNumber = 0;
    /**
     * Indexes of goods entries with laiyuan_type "1"; these are held back until checkAuth has run
     * and are then handled by loopGetTaobaoShareInfo.
     */
    private List<Integer> mTaobaoGoodIndex = new ArrayList<>();
    /**
     * Both counters mirror the number part of values stored as "count_millis" through
     * StorageUserInfo; needAuth and checkNeedToast reload them before they are incremented.
     */
    private int mTBShareAuthCount;
    private int mTBShareAuthToastCount;
    /**
     * Adapter position of the item being shared; onActivityResult uses it to find the item again,
     * and loopGetTaobaoShareInfo uses it to read the row's view type.
     */
    public int mCurrentSharePosition;
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Vertical scroll distance added up from onScrolled dy values since the last toTop; once it
     * exceeds screenHeight, topBtn is shown.
     */
    private int sumY;
    private int screenHeight;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be bound before initConfig touches the fields; getData(2) then loads page
        // 1, and the receiver is registered last.
        View view = inflater.inflate(R.layout.faddish_goods_rv, container, false);
        unbinder = ButterKnife.bind(this, view);
        initConfig(view);
        getData(2);
        registerBroadcast();
        return view;
    }

    private void initConfig(View view) {
        screenHeight = ScreenUtils.getScreenHeight(mContext);
        View fakeStateBar = ViewUtil.getFakeStateBar(view);
        if (fakeStateBar != null) {
            // Resources.getColor(int, Theme) exists from API 23 onward; below that the
            // one-argument form is used and the bar is colored black instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        backBtn.setVisibility(View.GONE);
        titleText.setText(R.string.burst);
        faddishGoodAdapter = new FaddishGoodAdapter(mContext);

        // Gives every row a 10dp top offset, which spaces the items apart, including one above the
        // first row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, ScreenUtils.dip2px(10), 0, 0);
            }
        });
        mRecyclerView.setAdapter(faddishGoodAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mEndView = new EndView(getActivity());
        mLoadingView = new LoadingView(getActivity());

        // Load-more always requests the next page. A pull with the newMessage banner visible only
        // merges the pending items and ends the refresh at once, without a network request.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (newMessage.getVisibility() == View.VISIBLE) {
                    disposeMessage();
                    refresh.finishRefresh(0);
                } else {
                    getData(2);
                }
            }
        });

        // For example, with screenHeight 1920, scrolling down 2000px shows topBtn, and scrolling
        // back up 150px (sumY 1850) hides it again. Any scroll stop with item 0 first visible also
        // hides it, whatever sumY holds.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                sumY = sumY + dy;
                if (sumY > screenHeight) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        faddishGoodAdapter.setOnItemClickListener(new FaddishGoodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type, FaddishGoodsInfo.data.items data) {
                startAction(position, type, data);
            }

            @Override
            public void onShareClick(int position, int type, FaddishGoodsInfo.data.items data) {
                // Both lists are emptied before each share so posters and files from an earlier
                // share do not count toward this share's completion check.
                bitmapList.clear();
                fileList.clear();
                startShare(position, type, data);
            }
        });
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTop();
            }
        });
    }

    /**
     * The jump through scrollToPositionWithOffset is not added up as dy in onScrolled, so sumY is
     * zeroed here by hand to match the new top position.
     */
    private void toTop() {
        sumY = 0;
        mRecyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        topBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one checkAuth passes to X5WebViewActivity.startActionForResult.
        // RESULT_CANCELED (0) becomes tag "4" and any other result becomes tag "2". The held-back
        // entries of the item at mCurrentSharePosition then continue into poster creation.
        if (requestCode == 1) {
            String value = "2";
            if (resultCode == 0) {
                ToastUtil.showToastSequence(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.auth_fail));
                value = "4";
            } else {
                ToastUtil.showToastSequence(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.auth_success));
            }
            loopGetTaobaoShareInfo(faddishGoodAdapter.getData().get(mCurrentSharePosition), value);
        }
    }

    @OnClick(R.id.newMessage)
    public void onViewClicked() {
        disposeMessage();
    }

    /**
     * 处理新消息
     */
    private void disposeMessage() {
        faddishGoodAdapter.addData(0, insertionData);
        faddishGoodAdapter.notifyDataSetChanged();
        newMessage.setVisibility(View.GONE);
        toTop();
        Intent intent = new Intent();
        intent.setAction("faddishGoodsMessageClose");
        BroadCastManager.getInstance().sendBroadCast(mContext, intent);
    }

    /**
     * Sends the fields of goodsInfo entry 0 with tag "2" and routes on the response code. 200
     * continues with tag "2". -10004 opens info.msg in X5WebViewActivity when needAuth allows it,
     * and the flow resumes in onActivityResult; otherwise it continues with tag "4". -10005 may
     * show a toast first, then continues with "4", as do all other codes and network failures.
     */
    private void checkAuth(FaddishGoodsInfo.data.items data) {
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", data.goodsInfo.get(0).data_id);
        params.put("price", String.valueOf(data.goodsInfo.get(0).discount_price));
        params.put("sale", String.valueOf(data.goodsInfo.get(0).sell));
        params.put("coupon", String.valueOf(data.goodsInfo.get(0).price_jian));
        params.put("shopTitle", data.goodsInfo.get(0).nick);
        params.put("fanli_je", data.goodsInfo.get(0).fanli_je);
        params.put("title", data.goodsInfo.get(0).goods_title);
        params.put("img", data.goodsInfo.get(0).img);
        params.put("tag", "2");
        DataManager.getInstance().getAuth_Command_ShareLink(params, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo info) {
                if (info.code == 200) {
                    loopGetTaobaoShareInfo(data, "2");
                } else if (info.code == -10004) {
                    if (needAuth()) {
                        X5WebViewActivity.startActionForResult(FaddishGoods.this, info.msg, 1);
                        mTBShareAuthCount += 1;
                        // Saves the new count with the current time, for example "2_" followed by
                        // the millisecond timestamp, which needAuth splits again on "_".
                        StorageUserInfo.setTBShareAuth(mTBShareAuthCount + "_" + System.currentTimeMillis());
                    } else {
                        loopGetTaobaoShareInfo(data, "4");
                    }
                } else if (info.code == -10005) {
                    if (checkNeedToast()) {
                        ToastUtil.showToast(MainApplication.sInstance, info.msg);
                        mTBShareAuthToastCount += 1;
                        StorageUserInfo.setTBShareAuthToast(mTBShareAuthToastCount + "_" + System.currentTimeMillis());
                    }
                    loopGetTaobaoShareInfo(data, "4");
                } else {
                    loopGetTaobaoShareInfo(data, "4");
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                loopGetTaobaoShareInfo(data, "4");
            }
        });
    }

    /**
     * Returns true when nothing is stored. Otherwise it splits "count_millis", reloads
     * mTBShareAuthCount, and returns false when the count is above 3 or DateUtils.isSameDay
     * accepts the stored time. For example, "4_…" gives false whatever the date. The stored value
     * must have two numeric parts, or parseInt, parseLong or the array index throws.
     */
    private boolean needAuth() {
        boolean needAuth = true;
        String value = StorageUserInfo.getTBShareAuth();
        if (!TextUtils.isEmpty(value)) {
            String[] strings = value.split("_");
            mTBShareAuthCount = Integer.parseInt(strings[0]);
            if (Integer.parseInt(strings[0]) > 3 || DateUtils.isSameDay(new Date(Long.parseLong(strings[1])))) {
                needAuth = false;
            }
        }
        return needAuth;
    }


    /**
     * Uses the same "count_millis" rule as needAuth, but on the toast key and
     * mTBShareAuthToastCount, and decides whether the -10005 message is shown.
     */
    private boolean checkNeedToast() {
        boolean needAuth = true;
        String value = StorageUserInfo.getTBShareAuthToast();
        if (!TextUtils.isEmpty(value)) {
            String[] strings = value.split("_");
            mTBShareAuthToastCount = Integer.parseInt(strings[0]);
            if (Integer.parseInt(strings[0]) > 3 || DateUtils.isSameDay(new Date(Long.parseLong(strings[1])))) {
                needAuth = false;
            }
        }
        return needAuth;
    }

    /**
     * 创建淘宝图片
     */
    private void loopGetTaobaoShareInfo(FaddishGoodsInfo.data.items data, String value) {
        for (int i : mTaobaoGoodIndex) {
            String url;
            if (faddishGoodAdapter.getItemViewType(mCurrentSharePosition) != 1) {
                url = data.goodsInfo.get(i).img;
            } else {
                url = data.shareimg;
            }
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
            int finalI = i;
            if (bitmap == null) {
                ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        getShareData(data, finalI, loadedImage, value);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        createDefeated(data, finalI);
                    }
                });
            } else {
                getShareData(data, i, bitmap, value);
            }
        }
    }


    /**
     * 根据产品类型获取分享数据
     */
    private void getShareData(FaddishGoodsInfo.data.items data, int i, Bitmap loadedImage, String value) {
        switch (data.goodsInfo.get(i).laiyuan_type) {
            case "1":
                getTaoBaoLink(data, loadedImage, i, value);
                break;
            case "2":
                getShareJDLink(data, loadedImage, i);
                break;
            case "3":
                createLink(loadedImage, i, data);
                MobEventUtil.postStatics("1");
                break;
        }
    }

    /**
     * Runs on a pool thread. It encodes url as a QR code of 112dp square with UTF-8, error
     * correction level H and no margin, then renders the poster layout around it into a bitmap.
     * For example, at 3x density w = h = 336, so the pixel array holds 112,896 ints.
     */
    private void initQrcodePoster(String url, Bitmap shareImg, FaddishGoodsInfo.data.items data, int index) {
        //生成二维码
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                int w = ScreenUtils.dip2px(mContext, 112);
                int h = ScreenUtils.dip2px(mContext, 112);
                QRCodeWriter writer = new QRCodeWriter();
                Map<EncodeHintType, Object> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 0);
                try {
                    BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, w, h, hints);
                    int[] pixels = new int[w * h];
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            // Pixels are stored row by row at y * w + x: set modules become 0
                            // (black in RGB_565) and unset ones -1 (opaque white).
                            if (bitMatrix.get(x, y)) {
                                pixels[y * w + x] = 0;
                            } else {
                                pixels[y * w + x] = -1;
                            }
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.RGB_565);
                    // A missing product image counts as a failure for this index, as does any
                    // exception thrown while encoding or building the poster.
                    if (bitmap != null && shareImg != null) {
                        View inflate = getLayoutInflater().inflate(R.layout.share_poster_v2, null);
                        ImageView ivShareImg = inflate.findViewById(R.id.iv_share_pic);
                        ImageView ivQrCode = inflate.findViewById(R.id.iv_share_qrcode);
                        TextView tvTitle = inflate.findViewById(R.id.tv_share_title);
                        LinearLayout llCoupon = inflate.findViewById(R.id.ll_share_coupon);
                        TextView tvQuan = inflate.findViewById(R.id.tv_share_coupon);
                        TextView tvQuanHouJia = inflate.findViewById(R.id.tv_share_quanhoujia);
                        TextView tvYuanJia = inflate.findViewById(R.id.tv_share_original_price);
                        ivShareImg.setImageBitmap(shareImg);
                        ivQrCode.setImageBitmap(bitmap);
                        tvTitle.setText(getShareImageSpanTitle(Integer.parseInt(data.goodsInfo.get(index).laiyuan_type), data.goodsInfo.get(index).goods_title));
                        // A zero price_jian hides the coupon box and the original price and shows
                        // a single special-price line. The price shown is discount_price minus
                        // price_jian, passed through round2AndSubZeroAndDot, and the span over
                        // characters 0 to 4 sizes the label and its currency sign at 13sp.
                        if (new BigDecimal(data.goodsInfo.get(index).price_jian).compareTo(BigDecimal.ZERO) == 0) {
                            llCoupon.setVisibility(View.INVISIBLE);
                            SpannableString techeStr = new SpannableString(String.format("特价 ¥%s", CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(data.goodsInfo.get(index).discount_price, data.goodsInfo.get(index).price_jian))));
                            techeStr.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, 33);
                            tvQuanHouJia.setText(techeStr);
                            tvYuanJia.setVisibility(View.INVISIBLE);
                        } else {
                            llCoupon.setVisibility(View.VISIBLE);
                            // Only the first character of the coupon text is set to 10sp. The
                            // after-coupon line is discount_price minus price_jian, for example
                            // 29.9 − 10 = 19.9, and its span over 0 to 5 covers the label and
                            // currency sign.
                            SpannableString spannableString = new SpannableString(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.goodsInfo.get(index).price_jian))));
                            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, 33);
                            tvQuan.setText(spannableString);
                            SpannableString houJia = new SpannableString(String.format("券后价 ¥%s", CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(data.goodsInfo.get(index).discount_price, data.goodsInfo.get(index).price_jian))));
                            houJia.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, 33);
                            tvQuanHouJia.setText(houJia);
                            tvYuanJia.getPaint().setFlags(17);
                            // The span from 2 to 3 covers only the currency sign after the
                            // two-character label, which it sets to 10sp.
                            SpannableString yuanjia = new SpannableString(String.format("原价¥%s", CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.goodsInfo.get(index).discount_price))));
                            yuanjia.setSpan(new AbsoluteSizeSpan(10, true), 2, 3, 33);
                            tvYuanJia.setText(yuanjia);
                        }
                        Bitmap bour = ViewUtil.viewToBitmap(inflate);
                        boolean finished;
                        // Several pool tasks may append at once, so the add and the completion
                        // check share one lock with createDefeated. Otherwise two tasks could
                        // both, or neither, see the last poster arrive.
                        synchronized (bitmapList) {
                            bitmapList.add(bour);
                            finished = (data.goodsInfo.size() - defeatedNumber) == bitmapList.size();
                        }
                        if (mActivity != null)
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The label counts posters plus failures so far, so it reports
                                    // how many entries are done.
                                    hud.setLabel("正在生成第" + (bitmapList.size() + defeatedNumber) + "张");
                                }
                            });
                        if (finished) {
                            createSucceed(data);
                        }
                    } else {
                        createDefeated(data, index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    createDefeated(data, index);
                }
            }
        });
    }

    /**
     * 图片生成成功
     *
     * @param data 商品数据
     */
    private void createSucceed(FaddishGoodsInfo.data.items data) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareCommodityDialog shareCommodityDialog = new ShareCommodityDialog(mActivity, bitmapList, new ShareCommodityDialog.OnOperateListener() {
                        @Override
                        public void onShare(final SHARE_MEDIA share_media, final ShareCommodityDialog shareCommodityDialog) {
                            // Each listed target first checks that its app package is installed;
                            // if not, it shows a toast and returns while the dialog stays open.
                            switch (share_media) {
                                case WEIXIN:
                                    if (!Util.isAppInstalled(mActivity, "com.tencent.mm")) {
                                        ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                        return;
                                    }
                                    break;
                                case WEIXIN_CIRCLE:
                                    if (!Util.isAppInstalled(mActivity, "com.tencent.mm")) {
                                        ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                        return;
                                    }
                                    break;
                                case QZONE:
                                    if (!Util.isAppInstalled(mActivity, "com.tencent.mobileqq")) {
                                        ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                        return;
                                    }
                                    break;
                                case QQ:
                                    if (!Util.isAppInstalled(mActivity, "com.tencent.mobileqq")) {
                                        ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                        return;
                                    }
                                    break;
                            }
                            shareCommodityDialog.dismiss();
                            List<UMImage> umBitmapList = new ArrayList<>();
                            for (int i = 0; i < bitmapList.size(); i++) {
                                UMImage umImage = new UMImage(getActivity(), bitmapList.get(i));
                                umBitmapList.add(umImage);
                            }
                            // With one poster, or for QZONE, the images go out through ShareAction
                            // with the first image as its own thumbnail. With several posters for
                            // the other targets, they are saved to files first and then sent by an
                            // explicit intent.
                            if (umBitmapList.size() == 1 || share_media == SHARE_MEDIA.QZONE) {
                                UMImage[] imageData = new UMImage[umBitmapList.size()];
                                umBitmapList.toArray(imageData);
                                imageData[0].setThumb(imageData[0]);
                                new ShareAction(getActivity())
                                        .setPlatform(share_media)
                                        .withMedias(imageData)
                                        .share();
                                return;
                            }
                            hud.show();
                            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < bitmapList.size(); i++) {
                                        // Each poster is compressed with a limit of 2048 through
                                        // FileUtil and decoded again before saving. Names take
                                        // USER_SHARE_IMG plus the current millisecond time, and
                                        // the files are appended to fileList for the intent built
                                        // next.
                                        Bitmap newBitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(FileUtil.compressBitmapToBytes(bitmapList.get(i), 2048)), null, null);
                                        File file = Util.saveImageToGallery(newBitmap, ShareCommodityActivity2.USER_SHARE_IMG + System.currentTimeMillis());
                                        fileList.add(file);
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hud.dismiss();
                                            Intent intent = new Intent();
                                            ComponentName comp = null;
                                            switch (share_media) {
                                                case WEIXIN:
                                                    comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                                    break;
                                                case QQ:
                                                    comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                                                    break;
                                                case WEIXIN_CIRCLE:
                                                    comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                                                    break;
                                            }
                                            intent.setComponent(comp);
                                            intent.setType("image/*");

                                            // For WEIXIN_CIRCLE the component is replaced by the
                                            // app's launcher activity with MAIN and LAUNCHER, so
                                            // the saved files are not attached and the app is only
                                            // opened. The other targets receive every file as
                                            // EXTRA_STREAM with SEND_MULTIPLE.
                                            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                                                intent.setAction("android.intent.action.MAIN");
                                                intent.addCategory("android.intent.category.LAUNCHER");
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } else {
                                                intent.setAction("android.intent.action.SEND_MULTIPLE");
                                                ArrayList<Uri> imageUris = new ArrayList<>();
                                                for (File f : fileList) {
                                                    imageUris.add(Uri.fromFile(f));
                                                }
                                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onSaveAlbum(ShareCommodityDialog popup) {
                            hud.show();
                            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < bitmapList.size(); i++) {
                                        Bitmap newBitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(FileUtil.compressBitmapToBytes(bitmapList.get(i), 2048)), null, null);
                                        File file = Util.saveImageToGallery(newBitmap, ShareCommodityActivity2.USER_SHARE_IMG + System.currentTimeMillis());
                                        fileList.add(file);
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < fileList.size(); i++) {
                                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileList.get(i).getPath())));
                                            }
                                            hud.dismiss();
                                            popup.setSaveSuccess();
                                        }
                                    });
                                }
                            });
                        }
                    });
                    shareCommodityDialog.show();
                    // defeatedNumber is reset here so the next share starts counting from zero;
                    // bitmapList and fileList are emptied at the next share tap instead.
                    defeatedNumber = 0;
                    hud.dismiss();
                    hud.setLabel(null);
                    ClipboardUtil.copy(mContext, data.contents);
                }
            });
        }
    }

    /**
     * 图片生成失败
     *
     * @param data  商品数据
     * @param index 产品索引
     */
    private void createDefeated(FaddishGoodsInfo.data.items data, int index) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean finished;
                    synchronized (bitmapList) {
                        defeatedNumber++;
                        finished = (data.goodsInfo.size() - defeatedNumber) == bitmapList.size();
                    }
                    if (finished) {
                        defeatedNumber = 0;
                        hud.dismiss();
                        // The dialog opens from here if at least one poster exists, whichever
                        // goods failed last.
                        if (bitmapList.size() > 0) {
                            createSucceed(data);
                        }
                    }
                    ToastUtil.showToast(mContext, "生成第" + (bitmapList.size() + 1) + "张失败");
                }
            });
        }
    }

    /**
     * Measures the TextView unconstrained to learn its baseline, then sizes the chosen icon as a
     * baseline-by-baseline square; "1" and "2" have their own icons, and every other type gets the
     * default.
     */
    private ImageSpan getImageSpan(String type, TextView textView) {
        Drawable drawable;
        switch (type) {
            case "1":
                drawable = getResources().getDrawable(R.mipmap.ic_little_tb);
                break;
            case "2":
                drawable = getResources().getDrawable(R.mipmap.ic_little_jd);
                break;
            default:
                drawable = getResources().getDrawable(R.mipmap.ic_little_pdd);
                break;
        }
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        drawable.setBounds(0, 0, textView.getBaseline(), textView.getBaseline());
        return new ImageSpan(drawable);
    }


    /**
     * Puts a one-character placeholder in front of the title and covers it with an icon span: type
     * 2 and type 3 have their own icons, and every other type gets the default. For example, title
     * "Cup" becomes "1Cup" with the icon over index 0.
     */
    private SpannableString getShareImageSpanTitle(int type, String title) {
        CenterAlignImageSpan imageSpan;
        switch (type) {
            case 2:
                imageSpan = new CenterAlignImageSpan(MainApplication.sInstance, R.mipmap.ic_jd_share_poster, 1, ScreenUtils.dip2px(5));
                break;
            case 3:
                imageSpan = new CenterAlignImageSpan(MainApplication.sInstance, R.mipmap.ic_pdd_share_poster, 1, ScreenUtils.dip2px(5));
                break;
            default:
                imageSpan = new CenterAlignImageSpan(MainApplication.sInstance, R.mipmap.ic_tb_share_poster, 1, ScreenUtils.dip2px(5));
                break;
        }
        String firstStr = "1";
        SpannableString spannableString = new SpannableString(firstStr + title);
        spannableString.setSpan(imageSpan, 0, firstStr.length(), 33);
        return spannableString;
    }


    /**
     * 处理商品点击
     */
    private void startAction(int position, int type, FaddishGoodsInfo.data.items info) {
        if (info.type.equals("1")) {
            if (StorageUserInfo.getRegisterState()) {
                X5WebViewActivity.startAction(mContext, info.goodsInfo.get(0).url);
            } else {
                startActivity(new Intent(getContext(), RegisterFragmentActivity.class));
            }
        } else {
            switch (info.goodsInfo.get(type).laiyuan_type) {
                case "1":
                    CommodityDetail.actionStart(mContext, info.goodsInfo.get(type).img, info.goodsInfo.get(type).goods_title, info.goodsInfo.get(type).discount_price, info.goodsInfo.get(type).sell, info.goodsInfo.get(type).price_jian, info.goodsInfo.get(type).data_id, info.goodsInfo.get(type).nick, info.goodsInfo.get(type).fanli_je, false);
                    break;
                case "2":
                    JDCommodityDetail.actionStart(mContext, info.goodsInfo.get(type), false);
                    break;
                case "3":
                    getPtData(info.goodsInfo.get(type).data_id, info.goodsInfo.get(type).img);
                    break;
            }
        }
    }

    /**
     * Needs a registered user; everyone else is sent to RegisterFragmentActivity. Rows of view
     * type 1 take only entry 0 and use data.shareimg as their image, and other rows take every
     * entry with its own img. laiyuan_type "1" entries are only collected here; all others start
     * their link requests at once with tag "2".
     */
    private void startShare(int position, int type, FaddishGoodsInfo.data.items data) {
        if (StorageUserInfo.getRegisterState()) {
            hud.setLabel("正在生成第1张");
            hud.show();
            mCurrentSharePosition = position;
            mTaobaoGoodIndex.clear();
            if (type == 1) {
                if (TextUtils.equals(data.goodsInfo.get(0).laiyuan_type, "1")) {
                    mTaobaoGoodIndex.add(0);
                } else {
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(data.shareimg);
                    if (bitmap == null) {
                        ImageLoader.getInstance().loadImage(data.shareimg, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                getShareData(data, 0, loadedImage, "2");
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                createDefeated(data, 0);
                            }
                        });
                    } else {
                        getShareData(data, 0, bitmap, "2");
                    }
                }
            } else {
                for (int i = 0; i < data.goodsInfo.size(); i++) {
                    FaddishGoodsInfo.data.items.goodsInfo goodsInfo = data.goodsInfo.get(i);
                    if (TextUtils.equals(goodsInfo.laiyuan_type, "1")) {
                        mTaobaoGoodIndex.add(i);
                    } else {
                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(goodsInfo.img);
                        int finalI = i;
                        if (bitmap == null) {
                            ImageLoader.getInstance().loadImage(goodsInfo.img, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    getShareData(data, finalI, loadedImage, "2");
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    createDefeated(data, finalI);
                                }
                            });
                        } else {
                            getShareData(data, i, bitmap, "2");
                        }
                    }
                }
            }
            // checkAuth runs once per share and only when at least one held-back entry exists; its
            // response then handles every collected index together.
            if (!mTaobaoGoodIndex.isEmpty()) {
                checkAuth(data);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(mActivity, RegisterFragmentActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 获取数据
     *
     * @param type 2 初始化或下拉刷新数据，1 上拉加载更多
     */
    private void getData(int type) {
        Map<String, String> params = new TreeMap<>();
        if (type == 2) {
            page = 0;
        }
        params.put("page", String.valueOf(++page));
        params.put("pageSize", "10");
        params.put("webtype", "2");
        DataManager.getInstance().getFaddishGoodsInfo(params, new IHttpResponseListener<FaddishGoodsInfo>() {
            @Override
            public void onSuccess(FaddishGoodsInfo info) {
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                if (info.data != null && info.data.items != null && info.code == 200) {
                    MainApplication.sInstance.setShowTbFanli(info.data.if_see == 1);
                    if (type == 2) {
                        // The list is replaced only when info.equals returns false for the current
                        // adapter list.
                        List<FaddishGoodsInfo.data.items> data = faddishGoodAdapter.getData();
                        Util.LogUtil.i("-----------------" + info.equals(data));
                        if (!info.equals(data)) {
                            faddishGoodAdapter.setData(info.data.items);
                            // A refresh replaces the whole list, so every row is redrawn.
                            faddishGoodAdapter.notifyDataSetChanged();
                        }
                    } else if (type == 1) {
                        faddishGoodAdapter.addData(info.data.items);
                        faddishGoodAdapter.notifyItemRangeInserted((page - 1) * 10, info.data.items.size());
                    }
                    // Fewer than 10 items, the page size sent above, turns load-more off. For
                    // example, a page of 7 items means no further pages are requested.
                    setLoadMore(info.data.items.size());
                } else {
                    if (type == 1) {
                        page--;
                    }
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(mContext, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                if (type == 1) {
                    page--;
                }
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(mContext, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Asks for items newer than the given baokuan_id, which LocalReceiver takes from the first
     * row. A non-empty result shows the banner and appends to insertionData; an empty one hides
     * the banner.
     */
    private void getNewestData(String id) {
        Map<String, String> params = new TreeMap<>();
        params.put("baokuan_id", id);
        params.put("webtype", "2");
        DataManager.getInstance().getFaddishGoodsInfo(params, new IHttpResponseListener<FaddishGoodsInfo>() {
            @Override
            public void onSuccess(FaddishGoodsInfo info) {
                if (info.data != null && info.data.items != null && info.code == 200) {
                    MainApplication.sInstance.setShowTbFanli(info.data.if_see == 1);
                    if (!info.data.items.isEmpty()) {
                        newMessage.setVisibility(View.VISIBLE);
                        insertionData.addAll(info.data.items);
                    } else {
                        newMessage.setVisibility(View.GONE);
                    }
                } else {
                    MainApplication.sInstance.setShowTbFanli(false);
                    ToastUtil.showToast(mContext, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                MainApplication.sInstance.setShowTbFanli(false);
                ToastUtil.showToast(mContext, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }


    /**
     * 设置上拉加载
     */
    private void setLoadMore(int number) {
        if (number < 10) {
            mIsLoadMoreNoData = true;
            refresh.setNoMoreData(true);
        } else {
            mIsLoadMoreNoData = false;
            refresh.setNoMoreData(false);
        }
    }

    /**
     * Shows the hud for the length of the request. On code 200 it opens PTCommodityDetail with the
     * fetched info, passing an empty string when img is null or empty.
     */
    public void getPtData(String shopId, String img) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("pid", shopId);
        DataManager.getInstance().getPtCommodityInfo(params, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo info) {
                hud.dismiss();
                if (info.code == 200) {
                    PTCommodityDetail.actionStart(mContext, shopId, TextUtils.isEmpty(img) ? "" : img, info, false);
                } else {
                    ToastUtil.showToast(mContext, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(mContext, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }


    /**
     * A non-zero coupon sends shopid, coupon and the given shopUrl; a zero coupon sends only a
     * product-page URL built from shopId. coupon must parse as a BigDecimal. The returned URL is
     * opened through KeplerApiManager, with mOpenAppAction reporting the outcome.
     */
    private void getJDLink(String shopUrl, String shopId, String coupon, String fanli_je) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        IHttpResponseListener httpResponseListener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo info) {
                hud.dismiss();
                if (info.code == 200 && info.data.url != null) {
                    KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, info.data.url, mKeplerAttachParameter, mOpenAppAction);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        if (new BigDecimal(coupon).compareTo(BigDecimal.ZERO) != 0) {
            params.put("shopid", shopId);
            params.put("coupon", coupon);
            params.put("url", shopUrl);
        } else {
            params.put("url", String.format("https://item.m.jd.com/product/%s.html", shopId));
        }
        params.put("fanli_je", fanli_je);
        DataManager.getInstance().getJDUrl(params, httpResponseListener);
    }


    /**
     * 根据网络请求 生成商品京东链接
     */
    private void getShareJDLink(FaddishGoodsInfo.data.items data, Bitmap loadedImage, int index) {
        Map<String, String> params = new TreeMap<>();
        IHttpResponseListener responseListener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo info) {
                if (info.code == 200 && info.data != null && info.data.url != null) {
                    initQrcodePoster(info.data.url, loadedImage, data, index);
                } else {
                    ToastUtil.showToast(mContext, info.msg);
                    createDefeated(data, index);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                ToastUtil.showToast(mActivity, MainApplication.sInstance.getString(R.string.network_error_2));
                createDefeated(data, index);
            }
        };
        if (new BigDecimal(data.goodsInfo.get(index).price_jian).compareTo(BigDecimal.ZERO) != 0) {
            params.put("shopid", data.goodsInfo.get(index).data_id);
            params.put("coupon", String.valueOf(data.goodsInfo.get(index).price_jian));
            params.put("url", data.goodsInfo.get(index).url);
        } else {
            params.put("url", String.format("https://item.m.jd.com/product/%s.html", data.goodsInfo.get(index).data_id));
        }
        params.put("fanli_je", String.valueOf(data.goodsInfo.get(index).fanli_je));
        DataManager.getInstance().getJDUrl(params, responseListener);
    }


    /**
     * A null fanli_je is sent as an empty string. On code 200, short_url becomes the poster's QR
     * content; otherwise the entry counts as failed and the toast shows the zero-based index.
     */
    private void createLink(Bitmap loadedImage, int index, FaddishGoodsInfo.data.items data) {
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", data.goodsInfo.get(index).data_id);
        params.put("fanli_je", data.goodsInfo.get(index).fanli_je != null ? data.goodsInfo.get(index).fanli_je : "");
        DataManager.getInstance().getPtShareLink(params, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(PTUrlInfo info) {
                if (info.code == 200) {
                    initQrcodePoster(info.data.short_url, loadedImage, data, index);
                } else {
                    createDefeated(data, index);
                    ToastUtil.showToast(mActivity, "生成第" + index + "张图片失败，原因：" + info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                ToastUtil.showToast(mActivity, MainApplication.sInstance.getString(R.string.network_error_2));
                createDefeated(data, index);
            }
        });
    }

    /**
     * 生成淘宝商品分享链接
     */
    private void getTaoBaoLink(FaddishGoodsInfo.data.items data, Bitmap mBitmap, int index, String tag) {
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", data.goodsInfo.get(index).data_id);
        params.put("price", String.valueOf(data.goodsInfo.get(index).discount_price));
        params.put("sale", String.valueOf(data.goodsInfo.get(index).sell));
        params.put("coupon", String.valueOf(data.goodsInfo.get(index).price_jian));
        params.put("shopTitle", data.goodsInfo.get(index).nick);
        params.put("fanli_je", data.goodsInfo.get(index).fanli_je);
        params.put("title", data.goodsInfo.get(index).goods_title);
        params.put("img", data.goodsInfo.get(index).img);
        params.put("tag", tag);
        DataManager.getInstance().getAuth_Command_ShareLink(params, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo info) {
                if (info.code == 200) {
                    initQrcodePoster(info.data.url, mBitmap, data, index);
                } else if (info.code == -10004 || info.code == -10005) {
                    getTaoBaoLink(data, mBitmap, index, "4");
                } else {
                    ToastUtil.showToast(mActivity, "生成第" + index + "张图片失败，原因：" + info.msg);
                    createDefeated(data, index);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                ToastUtil.showToast(mActivity, MainApplication.sInstance.getString(R.string.network_error_2));
                createDefeated(data, index);
            }
        });
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // Any exception while registering is only printed, and the fragment then gets no new-item
        // notices.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("faddishGoodsMessageOpen");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(mActivity, mReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered in onDestroy rather than onDestroyView, so it stays
        // registered while the view is torn down and rebuilt.
        BroadCastManager.getInstance().unregisterReceiver(mActivity, mReceiver);
    }

    /**
     * Reacts only to "faddishGoodsMessageOpen"; intents with a null action or any other action are
     * ignored.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "faddishGoodsMessageOpen":
                        // Pending items are cleared before each fetch so a repeated broadcast does
                        // not add duplicates. The request uses the first item of the current list,
                        // so nothing is fetched while that list is empty.
                        insertionData.clear();
                        if (faddishGoodAdapter.getData().isEmpty()) {
                            break;
                        }
                        String baokuan_id = faddishGoodAdapter.getData().get(0).baokuan_id;
                        getNewestData(baokuan_id);
                        break;
                }
            }
        }
    }

    /**
     * onStatus is wrapped in runOnUiThread before it shows a toast or starts an activity. Status 3
     * opens the URL in X5WebViewActivity, three other codes show a message, and any other status
     * does nothing.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == 3) {
                        X5WebViewActivity.startAction(mContext, url, false);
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
