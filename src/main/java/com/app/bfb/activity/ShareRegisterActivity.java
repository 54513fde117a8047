/*
 * Builds invite posters and shares the selected one through the Umeng share SDK. On create it asks
 * the server for a register link and a list of background image URLs. It turns the link into a QR
 * bitmap, then one pool task per background downloads the image, draws it with the QR code into a
 * full-screen layout and saves it as a PNG in the external cache. When every task has reported,
 * the saved paths go to a gallery-style RecyclerView on the main thread. A share button then
 * shares the poster at the gallery's current position; once the SDK reports success, the chosen
 * platform's type is posted to the server.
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
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.ShareRegisterUrlInfo;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.thread_pool.ThreadPoolProxyFactory;
import com.app.bfb.util.ImageUtils;
import com.app.bfb.util.QRCodeUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.Aes;
import com.app.bfb.view.recyclerview.GalleryLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 推广好友
 */
@NBSInstrumented
public class ShareRegisterActivity extends BaseActivity {
    /**
     * Tracing handle for the networkbench agent; it is declared here and not used in this class.
     */
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CardAdapter mCardAdapter;

    private GalleryLayoutManager mLayoutManager;

    /**
     * Filled in server order in getRegisterShareUrl; the index of each entry is the key that its
     * poster path gets in mFilePaths.
     */
    private List<String> mImgUrls = new ArrayList<>();//图片链接集合
    /**
     * The success and failure counters are raised by pool tasks; when their sum reaches
     * mImgUrls.size(), all tasks have finished.
     */
    private int mCountSuccess;//文件操完成成功的计数
    private int mCountFailed;//文件处理失败
    private Bitmap mQRCodeBitmap;//二维码Bitmap
    /**
     * Keyed by image index, so even if tasks finish out of order, converting to a list keeps the
     * server's order and leaves out failed images.
     */
    private SparseArray<String> mFilePaths = new SparseArray<>();//保存图片存储路径

    /**
     * Null until every poster task has reported; share() treats null as "not ready" and does
     * nothing.
     */
    private List<String> mListUrl;//生成海报的图片路径（临时文件路径）
    private String mRegisterUrl;
    /**
     * Set by onClick before share() and read again by shareAward when the SDK reports success, so
     * it must still hold the platform that was shared to.
     */
    private SHARE_MEDIA mShareMedia;

    /**
     * Receives the SDK's lifecycle callbacks for each ShareAction started in share().
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA media) {
            hud.dismiss();
            Util.LogUtil.i("--------开始分享-------");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The award request runs only after the SDK reports success, not on cancel or error.
            shareAward();
            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.share_succeed));
            Util.LogUtil.i("------分享成功-----");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast tries to pull a short reason out of the error text, from its full-width
            // colon up to the next space; for text "Error：abc def" it shows "：abc".
            try {
                String str = t.toString();
                // With no full-width colon, indexOf gives -1 and substring(-1) throws; with no
                // space after it, substring(0, -1) throws. Either case reaches the catch below.
                String str_substring = str.substring(str.indexOf("："));
                String shareName = str_substring.substring(0, str_substring.indexOf(" "));
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.share_defeated) + shareName);
                Util.LogUtil.i("------分享失败-----" + shareName);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.share_defeated) + t.getMessage());
                Util.LogUtil.i("------分享失败-----" + t.getMessage());
            }
        }

        /**
         * @param platform 平台名称
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.operation_cancel));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace opened here is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_register);
        ButterKnife.bind(this);
        initParameter(true, getString(R.string.share_make), false, false);
        initRecyclerView();
        // Starts the async chain: fetch URLs, make QR, build posters, fill the adapter.
        getRegisterShareUrl();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the result of the external share screen through this forwarding call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @OnClick({R.id.tv_qq, R.id.tv_qzone, R.id.tv_wx, R.id.tv_wx_circle})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The two tv_wx buttons need package "com.tencent.mm" installed, and the two QQ-type
        // buttons need "com.tencent.mobileqq"; if it is missing, a toast is shown and nothing is
        // shared.
        if (v.getId() == R.id.tv_wx || v.getId() == R.id.tv_wx_circle) {
            if (!Util.isAppInstalled(this, "com.tencent.mm")) {
                ToastUtil.showToast(this, getString(R.string.not_install_wx));
                // Every early return must close the click trace first, just as the normal path
                // does at the end.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else {
            if (!Util.isAppInstalled(this, "com.tencent.mobileqq")) {
                ToastUtil.showToast(this, getString(R.string.not_install_qq));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }

        // Maps each button id to its SHARE_MEDIA constant. Any other id leaves the previous value,
        // or null on the first click, in place.
        switch (v.getId()) {
            case R.id.tv_qq:
                mShareMedia = SHARE_MEDIA.QQ;
                break;
            case R.id.tv_qzone:
                mShareMedia = SHARE_MEDIA.QZONE;
                break;
            case R.id.tv_wx:
                mShareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.tv_wx_circle:
                mShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
                break;
        }
        // If the posters are not ready yet, share() returns and the click does nothing.
        share(mShareMedia);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initRecyclerView() {
        mLayoutManager = new GalleryLayoutManager(0);
        mLayoutManager.attach(mRecyclerView, 0);
        //  Scale效果
        mLayoutManager.setItemTransformer(new GalleryLayoutManager.ItemTransformer() {
            @Override
            public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
                // The pivot is the item's centre, so it shrinks evenly toward the middle.
                item.setPivotX(item.getWidth() / 2.0f);
                item.setPivotY(item.getHeight() / 2.0f);
                float scale;
                // scale = 1 - |fraction| * 0.2. The centred item (fraction 0) is drawn at 1.0; at
                // fraction ±0.5 it is 0.9 and at ±1 it is 0.8.
                scale = 1 - Math.abs(fraction) * 0.2f;
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        // mListUrl is still null here, so the adapter shows no items until loadAndSaveImg calls
        // setData.
        mCardAdapter = new CardAdapter(mListUrl);
        mCardAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String url) {
                Intent intent = new Intent(ShareRegisterActivity.this, BigImageBrowseActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("TAG", 2);
                // The cast holds because mListUrl comes from sparseArray2List, which builds an
                // ArrayList.
                intent.putStringArrayListExtra("DATA", (ArrayList<String>) mListUrl);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mCardAdapter);
    }

    /**
     * 获取注册推广链接和海报背景图片
     */
    private void getRegisterShareUrl() {
        hud.show();
        DataManager.getInstance().getRegisterShareUrl(new IHttpResponseListener<ShareRegisterUrlInfo>() {
            @Override
            public void onSuccess(ShareRegisterUrlInfo shareRegisterUrlInfo) {
                hud.dismiss();
                // Only code 200 counts as success; any other code shows the server's msg and goes
                // no further.
                if (shareRegisterUrlInfo.code == 200) {
                    /**
                     * 注册推广链接，用于生成二维码
                     */
                    mRegisterUrl = shareRegisterUrlInfo.data.url;
                    /**
                     * 海报背景图片url
                     */
                    for (ShareRegisterUrlInfo.DataBean.ImgBean bean : shareRegisterUrlInfo.data.img) {
                        // Every shareimg is added without a null check, so the size of mImgUrls is
                        // exactly the number of img entries.
                        mImgUrls.add(bean.shareimg);
                    }
                    /**
                     * 生成二维码图片
                     */
                    hud.show();
                    // The QR bitmap is a square of 125dp on each side, converted to pixels for
                    // this device.
                    QRCodeUtil.getQRCodeBitmap(mRegisterUrl, ScreenUtils.dip2px(MainApplication.sInstance, 125f), ScreenUtils.dip2px(MainApplication.sInstance, 125f), new QRCodeUtil.TaskFinishListener() {
                        @Override
                        public void onFinish(Bitmap bitmap) {
                            hud.dismiss();
                            // A null bitmap means QR generation failed; no posters are built, so
                            // mListUrl stays null and sharing does nothing.
                            if (bitmap != null) {
                                mQRCodeBitmap = bitmap;
                                loadAndSaveImg(mQRCodeBitmap);
                            } else {
                                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.generate_QR_defeated));
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, shareRegisterUrlInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }

        });
    }

    /**
     * 保存邀请好友推广海报
     *
     * @param qrCodeBitmap 二维码图片
     */
    private void loadAndSaveImg(final Bitmap qrCodeBitmap) {
        // With no backgrounds there is nothing to build, no task runs, and the list stays empty.
        if (mImgUrls.isEmpty()) {
            return;
        }
        hud.show();
        // Each image gets its own pool task; position is copied into a final local so each task
        // keeps its own index.
        for (int i = 0; i < mImgUrls.size(); i++) {
            final int position = i;
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    boolean result = true;
                    // Without an external cache directory there is nowhere to save, so this image
                    // counts as failed.
                    if (MainApplication.sInstance.getExternalCacheDir() != null) {

                        // The file name is Aes.md5 of the register URL joined with this image URL,
                        // stored under "/code/" in the external cache.
                        String path = MainApplication.sInstance.getExternalCacheDir().getAbsolutePath() + "/code/" + Aes.md5(mRegisterUrl + mImgUrls.get(position)) + ".png";
                        // If a file already exists at that path, the download and drawing are
                        // skipped, and result stays true, so the file counts as a success.
                        if (!new File(path).exists()) {
                            /**
                             * 检测背景图是否下载成功
                             */
                            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(mImgUrls.get(position));
                            if (bitmap != null) {
                                View view = LayoutInflater.from(ShareRegisterActivity.this).inflate(R.layout.generate_qr_code, (ViewGroup) getWindow().getDecorView(), false);
                                // The poster layout is measured at exactly the screen's width and
                                // height, then laid out at that size. The drawing cache needs a
                                // laid-out size, or it has nothing to draw.
                                int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(MainApplication.sInstance), View.MeasureSpec.EXACTLY);
                                int heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(MainApplication.sInstance), View.MeasureSpec.EXACTLY);
                                view.measure(widthSpec, heightSpec);
                                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                view.requestLayout();
                                view.setBackground(new BitmapDrawable(MainApplication.sInstance.getResources(), bitmap));
                                ((ImageView) view.findViewById(R.id.qr_code_img)).setImageBitmap(qrCodeBitmap);
                                // The drawing cache renders the view, background and QR code
                                // together, into one bitmap that is saved as PNG.
                                view.setDrawingCacheEnabled(true);
                                result = ImageUtils.save(view.getDrawingCache(), path, Bitmap.CompressFormat.PNG, true);
                            } else {
                                result = false;
                            }
                        }
                        // Only saved files get a path, so failed indices leave gaps in mFilePaths
                        // that the list conversion skips.
                        if (result) {
                            mFilePaths.put(position, path);
                            mCountSuccess++;
                        } else {
                            mCountFailed++;
                        }
                    } else {
                        mCountFailed++;
                    }

                    /**
                     * 所有背景图都下载失败
                     */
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
                                // Assigning mListUrl here, on the main thread, is what makes
                                // share() and item clicks start working.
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
     * 实现分享
     */
    private void share(SHARE_MEDIA shareMedia) {
        // Guards against clicks that arrive before any poster list has been published.
        if (mListUrl == null) {
            return;
        }
        // The poster shared is the one the gallery has centred; that index selects a path in
        // mListUrl.
        File file = new File(mListUrl.get(mLayoutManager.getCurSelectedPosition()));
        UMImage image = new UMImage(this, file);
        // The same file serves as both the shared image and its thumbnail.
        image.setThumb(new UMImage(this, file));
        // The result arrives in shareListener, which dismisses the progress display on start and
        // requests the award on success.
        new ShareAction(this).setPlatform(shareMedia).withMedia(image).setCallback(shareListener).share();
    }

    /**
     * 分享得红包
     */
    private void shareAward() {
        // The request carries one entry, "type", whose value comes from the platform last chosen
        // in onClick.
        Map<String, String> map = new TreeMap<>();
        map.put("type", getType(mShareMedia));
        // Both response callbacks are empty, so the outcome of the award request is never shown or
        // acted on.
        DataManager.getInstance().postShareAward(map, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
            }

            @Override
            public void onFailed(Call call, Throwable t) {
            }
        });
    }

    /**
     * Maps WEIXIN_CIRCLE, WEIXIN, QQ and QZONE to "1", "2", "3" and "4". Any other value,
     * including one never set, stays at "1".
     */
    private String getType(SHARE_MEDIA shareMedia) {
        String type = "1";// 分享类型1朋友圈 2微信好友 3QQ好友 4QQ空间
        switch (shareMedia) {
            case WEIXIN_CIRCLE:
                type = "1";
                break;
            case WEIXIN:
                type = "2";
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
     * Shows one poster per path. Passing a list to setData replaces the current list and redraws
     * every item.
     */
    class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        private List<String> mData;
        private OnItemClickListener<String> mListener;

        public CardAdapter(List<String> data) {
            this.mData = data;
        }

        public void setData(List<String> data) {
            mData = data;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener<String> listener) {
            this.mListener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_register_poster, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the adapter is safe before any posters exist.
            return mData == null ? 0 : mData.size();
        }

        @NBSInstrumented
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.ll_qrcode)
            View mLlQrCode;
            @BindView(R.id.iv_background)
            ImageView mIvBackground;
            @BindView(R.id.iv_qrcode)
            ImageView mIvQrCode;
            /**
             * The position and path are saved at bind time so a click reports the item this holder
             * last showed.
             */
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
                // The local path becomes a file URI string so that the image loader can read it
                // from disk.
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(uri)) + "", mIvBackground, MainApplication.getSimpleOptions(R.mipmap.img_holder_square));
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A click with no listener set does nothing, but the trace is still closed.
                if (mListener != null) {
                    mListener.onItemClick(mPosition, mUri);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }

    /**
     * SparseArray.valueAt walks keys in ascending order, so values come out sorted by key. For
     * keys {0, 2} the result is [value0, value2]. A null input gives null.
     */
    public static <C> List<C> sparseArray2List(SparseArray<C> sparseArray) {
        if (sparseArray == null)
            return null;
        List<C> arrayList = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }
        return arrayList;
    }

    /**
     * This lifecycle override and those below it report the event to the networkbench agent and
     * then call super.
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
        // The begin and end calls surround super.onRestart so the agent can time it.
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
