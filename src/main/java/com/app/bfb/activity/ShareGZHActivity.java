/*
 * Builds shareable poster images and lets the user share the selected one through the social share
 * SDK. On create it fetches a list of slide images, then a per-user URL whose image is downloaded
 * as a bitmap, and loadAndSaveImg combines each slide with that bitmap and an invite code into a
 * PNG in the external cache on a worker pool. When every worker has reported, the saved paths, in
 * slide order, go to CardAdapter, which shows them in a gallery-style RecyclerView. A share button
 * passes the file at the gallery's selected position to ShareAction, and a successful share posts
 * an award request whose type depends on the chosen platform.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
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
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.SlidesInfo;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.thread_pool.ThreadPoolProxyFactory;
import com.app.bfb.util.ImageUtils;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.Aes;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.view.recyclerview.GalleryLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

//分享公众号
@NBSInstrumented
public class ShareGZHActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_wx)
    TextView tv_wx;
    @BindView(R.id.tv_qzone)
    TextView tv_qzone;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    /**
     * Slide image URLs from the first request; one poster is built per entry, and the completion
     * checks in loadAndSaveImg compare the counters against this size.
     */
    private List<String> mImgUrls = new ArrayList<>();
    /**
     * URL returned by the second request; it is loaded as the bitmap drawn into every poster and
     * is also part of each cache file name.
     */
    private String mRegisterUrl;
    /**
     * Worker outcome counters; when their sum reaches mImgUrls.size(), every poster has been
     * attempted.
     */
    private int mCountSuccess;
    private int mCountFailed;
    /**
     * Saved poster paths keyed by slide index, so results that arrive out of order still come out
     * in slide order.
     */
    private SparseArray<String> mFilePaths = new SparseArray<>();
    /**
     * Null until posters are saved; after that it is the list given to the adapter and read by
     * share() and the big-image browser, so its indices match gallery positions.
     */
    private List<String> mListUrl;
    private GalleryLayoutManager mLayoutManager;
    private CardAdapter mCardAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after setup, so the whole creation is
        // measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_register);
        ButterKnife.bind(this);
        initParameter(true, getString(R.string.invite), false, false);
        // The adapter is created before any data exists; the request started on the next line
        // fills it later through setData.
        initRecyclerView();
        getGZHShareUrl();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that the callbacks of a share that opened another
        // app can be delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @OnClick({R.id.tv_wx, R.id.tv_wx_circle, R.id.tv_qq, R.id.tv_qzone})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Checks that the target app is installed before anything else: the two WEIXIN buttons
        // check one package and every other button checks the other, and a missing app returns
        // early with a toast.
        if (v.getId() == R.id.tv_wx || v.getId() == R.id.tv_wx_circle) {
            //判断是否安装微信
            if (!Util.isAppInstalled(this, "com.tencent.mm")) {
                ToastUtil.showToast(this, getString(R.string.not_install_wx));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else {
            //判断是否安装qq
            if (!Util.isAppInstalled(this, "com.tencent.mobileqq")) {
                ToastUtil.showToast(this, getString(R.string.not_install_qq));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }

        // The chosen platform is stored in mShareMedia because shareAward reads it later, from the
        // share callback, to pick the award type.
        switch (v.getId()) {
            case R.id.tv_wx:
                //分享到微信
                mShareMedia = SHARE_MEDIA.WEIXIN;
                Map<String, String> eventValue1 = new HashMap<>();
                eventValue1.put("Channel", "WeiXin");
                // Index is the one-based gallery position, so the first card is reported as 1.
                eventValue1.put("Index", String.valueOf(mLayoutManager.getCurSelectedPosition() + 1));
                MobEventUtil.MobEvent("Invitation-Share", eventValue1);
                break;
            case R.id.tv_wx_circle:
                //分享到朋友圈
                mShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                Map<String, String> eventValue2 = new HashMap<>();
                eventValue2.put("Channel", "PengYouQuan");
                eventValue2.put("Index", String.valueOf(mLayoutManager.getCurSelectedPosition() + 1));
                MobEventUtil.MobEvent("Invitation-Share", eventValue2);
                break;
            case R.id.tv_qzone:
                //分享到qq空间
                mShareMedia = SHARE_MEDIA.QZONE;
                break;
            case R.id.tv_qq:
                //分享到qq
                mShareMedia = SHARE_MEDIA.QQ;
                break;
            default:
                break;
        }
        // share() does nothing if no poster is loaded or nothing is selected.
        share(mShareMedia);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initRecyclerView() {
        // Spreads the share button chain and hides the QQ and QZONE buttons, so only the remaining
        // buttons fill the row.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.setHorizontalChainStyle(tv_wx.getId(), ConstraintSet.CHAIN_SPREAD);
        constraintSet.applyTo(constraintLayout);
        tv_qq.setVisibility(View.GONE);
        tv_qzone.setVisibility(View.GONE);

        mLayoutManager = new GalleryLayoutManager(0);
        mLayoutManager.attach(mRecyclerView, 0);
        mLayoutManager.setItemTransformer(new GalleryLayoutManager.ItemTransformer() {
            @Override
            public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
                // Centring the pivot makes items shrink around their middle rather than their
                // top-left corner.
                item.setPivotX(item.getWidth() / 2.0f);
                item.setPivotY(item.getHeight() / 2.0f);

                // Scale falls as the fraction grows: fraction 0 gives 1.0, fraction 0.5 gives 0.9,
                // and fraction 1 or -1 gives 0.8.
                float scale = 1 - Math.abs(fraction) * 0.2f;
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        // mListUrl is still null here; getItemCount treats that as zero items.
        mCardAdapter = new CardAdapter(mListUrl);
        mCardAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String uri) {
                Intent intent = new Intent(ShareGZHActivity.this, BigImageBrowseActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("TAG", 1);
                // The cast holds because mListUrl comes from sparseArray2List, which builds an
                // ArrayList; the browser receives the whole list plus the tapped position.
                intent.putStringArrayListExtra("DATA", (ArrayList<String>) mListUrl);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mCardAdapter);
    }

    /**
     * Chains two requests: the slide list (type 15), and only if that answers 200, the share URL,
     * which counts as success only with code 1. Any failure or other code dismisses hud and shows
     * a toast with the server message or a connection error.
     */
    private void getGZHShareUrl() {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", "15");
        DataManager.getInstance().getHomeBanner(params, new IHttpResponseListener<SlidesInfo>() {
            @Override
            public void onSuccess(final SlidesInfo info) {
                if (info.code == 200) {
                    Map<String, String> params = new TreeMap<>();
                    params.put("uid", StorageUserInfo.getUID());
                    //app名称
                    params.put("appname", "akb");
                    params.put("type", "2");
                    DataManager.getInstance().getShareGZHUrl(params, new IHttpResponseListener<BasicInfo>() {
                        @Override
                        public void onSuccess(BasicInfo basicInfo) {
                            if (basicInfo.code == 1) {
                                mRegisterUrl = basicInfo.data;
                                // Slide URLs are collected only after both requests succeed, so
                                // mImgUrls stays empty if either one fails.
                                List<SlidesInfo.data.slides> slides = info.data.slides;
                                for (SlidesInfo.data.slides info : slides) {
                                    mImgUrls.add(info.img);
                                }

                                // The share URL is fetched as an image; its bitmap and the invite
                                // code from the slide response go into every poster.
                                ImageLoader.getInstance().loadImage(mRegisterUrl, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        loadAndSaveImg(loadedImage, info.data.yaoqingma);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        // If that image fails to load, hud is dismissed and no
                                        // posters are built.
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        hud.dismiss();
                                    }
                                });

                            } else {
                                hud.dismiss();
                                ToastUtil.showToast(MainApplication.sInstance, basicInfo.msg);
                            }
                        }

                        @Override
                        public void onFailed(Call call, Throwable throwable) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });
                } else {
                    hud.dismiss();
                    ToastUtil.showToast(MainApplication.sInstance, info.msg);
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
     * Starts one pool task per slide URL. Each task makes or reuses a cached poster file and
     * updates the shared counters; the task whose outcome completes the count posts the final step
     * to the main thread.
     */
    private void loadAndSaveImg(final Bitmap bitmap, final String YQM) {
        // With no slides there is nothing to build, so hud is closed here and the adapter stays
        // empty.
        if (mImgUrls.isEmpty()) {
            hud.dismiss();
            return;
        }
        hud.show();
        for (int i = 0; i < mImgUrls.size(); i++) {
            final int position = i;
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    String filePath = "";
                    boolean isSave = true;
                    // Without external cache storage there is no path to write to, and the slide
                    // counts as failed.
                    if (MainApplication.sInstance.getExternalCacheDir() != null) {
                        // The name is the md5 of the share URL plus the slide URL, so a later run
                        // with the same pair finds the existing file, skips rendering and keeps
                        // isSave true.
                        filePath = MainApplication.sInstance.getExternalCacheDir().getAbsolutePath() + "/code/" + Aes.md5(mRegisterUrl + mImgUrls.get(position)) + ".png";
                        File file = new File(filePath);
                        if (!file.exists()) {
                            Bitmap img = ImageLoader.getInstance().loadImageSync(mImgUrls.get(position));
                            if (img != null) {
                                // The poster layout is inflated without being attached, then
                                // measured at exactly the screen width and height and laid out,
                                // because a view that was never attached to a window has no size
                                // for its drawing cache to capture.
                                View view = LayoutInflater.from(ShareGZHActivity.this).inflate(R.layout.gzh_qr_code, (ViewGroup) getWindow().getDecorView(), false);
                                view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(MainApplication.sInstance), View.MeasureSpec.EXACTLY)
                                        , View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(MainApplication.sInstance), View.MeasureSpec.EXACTLY));
                                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                view.requestLayout();
                                // The slide becomes the background, and the invite code text and
                                // the downloaded bitmap in the QR image view are drawn on top of
                                // it.
                                view.setBackground(new BitmapDrawable(MainApplication.sInstance.getResources(), img));
                                ImageView imageView = view.findViewById(R.id.qr_code_img);
                                TextView textView = view.findViewById(R.id.inviteTv);
                                textView.setText(YQM);
                                imageView.setImageBitmap(bitmap);
                                view.setDrawingCacheEnabled(true);
                                Bitmap resultImg = view.getDrawingCache();
                                // The save result decides success; a slide that fails to download
                                // also counts as a failure.
                                isSave = ImageUtils.save(resultImg, filePath, Bitmap.CompressFormat.PNG, true);
                            } else {
                                isSave = false;
                            }
                        }
                    } else {
                        isSave = false;
                    }
                    // Only successes get a path, so the keys in mFilePaths can have gaps.
                    if (isSave) {
                        mFilePaths.put(position, filePath);
                        mCountSuccess++;
                    } else {
                        mCountFailed++;
                    }
                    // If every slide failed, the activity shows an error and closes. Otherwise,
                    // once successes plus failures reach the total, the saved paths go to the
                    // adapter. For example, with 3 slides, two saved and one failed gives 2 + 1 =
                    // 3, so the gallery shows two posters. Both branches post to the main looper
                    // because hud, the toast and the adapter are touched from a pool thread.
                    if (mCountFailed == mImgUrls.size()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hud.dismiss();
                                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.error_occurred));
                                finish();
                            }
                        });
                    } else if (mCountSuccess + mCountFailed == mImgUrls.size()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hud.dismiss();
                                // Converting here fixes the list order by slide index; with paths
                                // at keys 0 and 2, the list holds two entries at indices 0 and 1.
                                mListUrl = sparseArray2List(mFilePaths);
                                mCardAdapter.setData(mListUrl);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shares the poster at the gallery's selected position. It needs a selection other than -1 and
     * at least one saved poster, and otherwise returns without feedback. The same file serves as
     * both the image and its thumbnail.
     */
    private void share(SHARE_MEDIA platform) {
        if (mLayoutManager.getCurSelectedPosition() != -1 && mListUrl != null && !mListUrl.isEmpty()) {
            File file = new File(mListUrl.get(mLayoutManager.getCurSelectedPosition()));
            UMImage image = new UMImage(this, file);
            image.setThumb(new UMImage(this, file));
            new ShareAction(this).setPlatform(platform)
                    .withMedia(image)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * Share SDK callbacks: start closes hud, success requests the award, and error and cancel show
     * toasts.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            hud.dismiss();
            Util.LogUtil.i("--------开始分享-------");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareAward();
            Util.LogUtil.i("------分享成功-----");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Trims the error text so it starts at the first full-width colon, colon included, and
            // ends before the next space. With no such colon, indexOf gives -1 and substring
            // throws; with no space after it, substring(0, -1) throws; both cases land in the
            // catch, which shows the raw message instead.
            try {
                String msg = t.toString();
                int index = msg.indexOf("：");
                msg = msg.substring(index);
                int lastIndex = msg.indexOf(" ");
                msg = msg.substring(0, lastIndex);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.share_defeated) + msg);
                Util.LogUtil.i("------分享失败-----" + msg);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.share_defeated) + t.getMessage());
                Util.LogUtil.i("------分享失败-----" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.operation_cancel));
        }
    };

    /**
     * Set on each share click and read by shareAward through getType.
     */
    private SHARE_MEDIA mShareMedia;

    /**
     * Reports a completed share with a type derived from mShareMedia; both response callbacks are
     * empty, so the outcome is ignored.
     */
    private void shareAward() {
        Map<String, String> params = new TreeMap<>();
        params.put("type", getType(mShareMedia));
        DataManager.getInstance().postShareAward(params, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {

            }

            @Override
            public void onFailed(Call call, Throwable throwable) {

            }
        });
    }

    /**
     * Maps platforms to type strings: WEIXIN gives 2, WEIXIN_CIRCLE gives 1, QQ gives 3, QZONE
     * gives 4, and any other platform keeps the default 1.
     */
    private String getType(SHARE_MEDIA platform) {
        String type = "1";
        switch (platform) {
            case WEIXIN:
                type = "2";
                break;
            case WEIXIN_CIRCLE:
                type = "1";
                break;
            case QQ:
                type = "3";
                break;
            case QZONE:
                type = "4";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Copies values in SparseArray order, which is ascending key order, and drops the keys. A null
     * input returns null and an empty array returns an empty list; for example, keys 0 and 2 yield
     * a two-element list.
     */
    public static <C> List<C> sparseArray2List(SparseArray<C> sparseArray) {
        if (sparseArray == null) {
            return null;
        }
        List<C> arrayList = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }
        return arrayList;
    }

    /**
     * This and the following lifecycle overrides only report events to the NBS agent around the
     * normal super calls.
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


    /**
     * Shows poster files from the list it is given; it keeps the list reference rather than making
     * its own copy.
     */
    class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        private List<String> mData;
        private OnItemClickListener<String> mListener;

        public CardAdapter(List<String> data) {
            mData = data;
        }

        /**
         * Replaces the list and redraws every item; it is called once poster generation ends.
         */
        public void setData(List<String> data) {
            mData = data;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener<String> listener) {
            this.mListener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.share_register_poster, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.bind(i, mData.get(i));
        }

        @Override
        public int getItemCount() {
            // Null data counts as empty, which covers the time before any posters exist.
            return mData == null ? 0 : mData.size();
        }


        @NBSInstrumented
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.iv_qrcode)
            ImageView mIvQrCode;
            @BindView(R.id.ll_qrcode)
            View mLlQrCode;
            @BindView(R.id.iv_background)
            ImageView mIvBackground;
            private int mPosition;
            private String mUri;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bind(int position, String uri) {
                mPosition = position;
                mUri = uri;
                // The file path is turned into a file URI string for the image loader, and the
                // placeholder shows while the image loads.
                ImageLoader.getInstance().displayImage(String.valueOf(Uri.fromFile(new File(uri))), mIvBackground, MainApplication.getSimpleOptions(R.mipmap.img_holder_square));
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a listener, taps do nothing.
                if (mListener != null) {
                    mListener.onItemClick(mPosition, mUri);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
}
