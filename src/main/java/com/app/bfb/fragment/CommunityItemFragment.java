/*
 * Shows one page of a community tab as a RecyclerView list with pull-to-refresh and load-more, and
 * handles item clicks and sharing. getData picks one of two list requests depending on whether the
 * outer tab's tabid is 1, and its listeners fill the CommunityAdapter, keeping the page counter in
 * step with each request. Sharing a post saves its images and opens ShareCommodityDialog. Sharing
 * a goods entry loads a product image for each goods item, fetches a share link for that item's
 * type, draws a QR-code poster into a bitmap, and collects the posters in bitmapList.
 * createDefeated counts failed or skipped items, and once posters plus failures equal the goods
 * count, createSucceed opens the share dialog. Type 1 items wait for checkAuth before their
 * posters start.
 */
package com.app.bfb.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.ShareCommodityActivity2;
import com.app.bfb.activity.VideoPlayActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.adapter.CommunityAdapter;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.entites.CommunityItemDataInfo;
import com.app.bfb.entites.CommunityTabDataInfo;
import com.app.bfb.entites.FaddishGoodsInfo2;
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
import com.umeng.socialize.media.UMVideo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

/**
 * Expects arguments "position" (outer tab index), "index" (inner nav index) and a serializable
 * "tabInfo". onCreate reads them and every request and analytics label depends on them, so a
 * fragment created without them fails in onCreate or initConfig.
 */
public class CommunityItemFragment extends BaseFragment {

    /**
     * Index into tabInfo.data choosing the outer tab. withinSite is the index into that tab's nav
     * list. Both stay fixed for the fragment's life.
     */
    private int outerSite;
    private int withinSite;
    /**
     * Number of the last list page requested. getData increments it before sending a list request,
     * and the listeners step it back when a load-more fails, so the next load-more asks for the
     * same page again.
     */
    private int page = 0;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.top_btn)
    ImageView topBtn;
    /**
     * Sum of every dy reported since the last toTop. When it passes screenHeight the back-to-top
     * button appears.
     */
    private int sumY;
    private int screenHeight;

    /**
     * Adapter position of the goods entry whose share is in progress. startShare stores it so that
     * onActivityResult can find the same entry when the authorization page returns.
     */
    public int mCurrentSharePosition;

    /**
     * Set once in initConfig to whether the outer tab's tabid is 1. It selects the goods list or
     * the post list for share counts and guards both the receiver registration and its removal.
     */
    private Boolean isFaddishGoods;

    /**
     * Files written for the current multi-image share or album save. The intent built in
     * createSucceed turns exactly this list into stream Uris.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Share images for the current operation. Loader callbacks, pool threads and the UI thread all
     * add to it, so additions and completion checks run under synchronized(bitmapList). The same
     * list object is handed to ShareCommodityDialog.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Goods items of the current share that produced no poster, either because they failed or
     * because they were skipped as status 1. A share is complete when posters plus defeatedNumber
     * equal data.goods.size(). createSucceed and the completing call in createDefeated reset it to
     * 0.
     */
    private int defeatedNumber = 0;

    private CommunityAdapter communityAdapter;
    Unbinder unbinder;

    private CommunityTabDataInfo tabInfo;
    @BindView(R.id.newMessage)
    RelativeLayout newMessage;
    @BindView(R.id.no_data)
    View noData;
    private LocalReceiver mReceiver;
    /**
     * Indices of the type 1 goods in the entry being shared. startShare fills it and
     * loopGetTaobaoShareInfo walks it once checkAuth has settled which tag to use.
     */
    private List<Integer> mTaobaoGoodIndex = new ArrayList<>();
    /**
     * Counts the authorization pages opened, and mTBShareAuthToastCount counts authorization
     * toasts. needAuth and checkNeedToast reload each from its stored "count_millis" string before
     * it is incremented and saved again.
     */
    private int mTBShareAuthCount;
    private int mTBShareAuthToastCount;

    /**
     * Runs before onCreateView. The three argument values must be in place before initConfig reads
     * tabInfo.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        outerSite = bundle.getInt("position", 0);
        withinSite = bundle.getInt("index", 0);
        tabInfo = (CommunityTabDataInfo) bundle.getSerializable("tabInfo");
    }

    /**
     * Inflates and binds the layout, sets up the list, then starts the first load as a refresh so
     * that page resets and page 1 is requested.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.community_item_rv, container, false);
        unbinder = ButterKnife.bind(this, view);
        initConfig();
        getData(2, null);
        // Only tab 1 listens for the new-message banner. onDestroyView unregisters under the same
        // condition.
        if (isFaddishGoods) {
            registerBroadcast();
        }
        return view;
    }

    /**
     * Wires the adapter, layout manager, spacing, refresh and load-more callbacks, scroll
     * tracking, item click handlers and the top button. It must run after ButterKnife.bind,
     * because every bound view is used here.
     */
    private void initConfig() {
        // Every later branch between the goods list and the post list reads this flag or repeats
        // the same tabid test.
        isFaddishGoods = tabInfo.data.get(outerSite).tabid == 1;
        screenHeight = ScreenUtils.getScreenHeight(mContext);
        communityAdapter = new CommunityAdapter(mContext, tabInfo, outerSite, withinSite);
        communityAdapter.setFaddishGoods(isFaddishGoods);
        mRecyclerView.setAdapter(communityAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds 12dp on the left, right and top of every item, and 12dp at the bottom only for the
        // last one. For example, with 5 items only position 4 gets the bottom gap, so the list
        // ends with a margin without doubling the spacing between items.
        RecyclerView.ItemDecoration itemDecoration1 = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = ScreenUtils.dip2px(12.0F);
                outRect.right = ScreenUtils.dip2px(12.0F);
                outRect.top = ScreenUtils.dip2px(12.0F);
                // Compares against the size of whichever adapter list this tab shows, because the
                // adapter keeps separate lists for goods and posts.
                if (parent.getChildLayoutPosition(view) == (tabInfo.data.get(outerSite).tabid == 1 ? communityAdapter.getFaddishGoodsData().size() : communityAdapter.getCommunityData().size()) - 1) {
                    outRect.bottom = ScreenUtils.dip2px(12.0F);
                }
            }
        };
        mRecyclerView.addItemDecoration(itemDecoration1);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When the new-message banner is showing, a pull-to-refresh also hides it and
                // jumps to the top, so the fresh content is seen from its first row.
                if (newMessage.getVisibility() == View.VISIBLE) {
                    newMessage.setVisibility(View.GONE);
                    toTop();
                }
                getData(2, null);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Type 1 asks for the page after the last one loaded. The listener appends the
                // results instead of replacing the list.
                getData(1, null);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the scroll settles with the first row visible, the button is hidden even if
                // sumY still exceeds the screen height.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates signed deltas, so scrolling back up lowers the sum. With
                // screenHeight 1920, for example, the button shows once the net downward scroll
                // passes 1920 px and hides again below that.
                sumY = sumY + dy;
                if (sumY > screenHeight) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        communityAdapter.setOnItemClickListener(new CommunityAdapter.OnItemClickListener() {
            @Override
            public void onFaddishGoodsClick(int position, int index, FaddishGoodsInfo2.DataBean data) {
                // The analytics label is "outer tab number - 1", where the outer tab number is
                // outerSite + 1.
                MobEventUtil.MobEvent("Community-ItemClick", "Tab-Position", (outerSite + 1) + "-" + 1);
                // Entries with status 1 show a toast instead of opening a detail page.
                if (data.goods.get(index).status != 1) {
                    startAction(position, index, data);
                } else {
                    ToastUtil.showToast("该商品已下架");
                }
            }

            @Override
            public void onFaddishGoodsShareClick(int position, int index, FaddishGoodsInfo2.DataBean data) {
                MobEventUtil.MobEvent("Community-ShareItem", "Tab-Position", (outerSite + 1) + "-" + 1);
                // Clears the previous share's images and files so that they don't count toward
                // this share's completion test.
                bitmapList.clear();
                fileList.clear();
                startShare(position, index, data);
            }

            @Override
            public void onCommunityShareClick(int positions, int index, List<CommunityItemDataInfo.DataBean> data) {
                // A user who is not registered is sent to RegisterFragmentActivity and nothing is
                // shared.
                if (StorageUserInfo.getRegisterState()) {
                    // Checks whether any nav entry is named 全部, which decides how withinSite maps
                    // to the label index. For nav [全部, A, B] with withinSite 2 the label ends in
                    // "-2". For nav [A, B] with withinSite 1 it ends in "-2" too, because the
                    // label counts from 1 when no 全部 entry exists. The 全部 entry itself is always
                    // labelled 0.
                    Boolean isContain = false;
                    for (int i = 0; i < tabInfo.data.get(outerSite).nav.size(); i++) {
                        if (tabInfo.data.get(outerSite).nav.get(i).typename.equals("全部")) {
                            isContain = true;
                        }
                    }
                    if (tabInfo.data.get(outerSite).nav.get(withinSite).typename.equals("全部")) {
                        MobEventUtil.MobEvent("Community-ShareItem", "Tab-Position", (outerSite + 1) + "-" + 0);
                    } else if (isContain) {
                        MobEventUtil.MobEvent("Community-ShareItem", "Tab-Position", (outerSite + 1) + "-" + withinSite);
                    } else {
                        MobEventUtil.MobEvent("Community-ShareItem", "Tab-Position", (outerSite + 1) + "-" + (withinSite + 1));
                    }
                    // A post with a video link is shared as a video with its first image as the
                    // thumbnail. Otherwise its images are collected and shared.
                    if (!TextUtils.isEmpty(data.get(positions).link)) {
                        shareVideo(data.get(positions).link, data.get(positions).content, data.get(positions).imgs.get(0));
                    } else {
                        // The progress dialog opened here is closed by createSucceed.
                        hud.show();
                        // Runs on a new thread because loadImageSync blocks until the image is
                        // loaded or fails.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Images that load synchronously are saved at once. Each null
                                // result starts an asynchronous load, and pending counts those
                                // loads plus this loop. Success and failure of a load and the end
                                // of the loop each count it down, and whichever brings it to 0
                                // opens the dialog, once, in any order.
                                SparseArray<String> mFilePaths = new SparseArray<>();
                                bitmapList.clear();
                                fileList.clear();
                                final AtomicInteger pending = new AtomicInteger(1);
                                for (int i = 0; i < data.get(positions).imgs.size(); i++) {
                                    String url = data.get(positions).imgs.get(i);
                                    // A null result falls back to the asynchronous loader, whose
                                    // callbacks count the image down.
                                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                                    if (bitmap == null) {
                                        pending.incrementAndGet();
                                        final int finalI = i;
                                        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                                synchronized (bitmapList) {
                                                    bitmapList.add(loadedImage);
                                                }
                                                // Each loaded image is written to the gallery under
                                                // the share prefix plus the current millisecond.
                                                File file = Util.saveImageToGallery(loadedImage, ShareCommodityActivity2.USER_SHARE_IMG + System.currentTimeMillis());
                                                mFilePaths.put(finalI, file.getPath());
                                                if (pending.decrementAndGet() == 0) {
                                                    createSucceed(data.get(positions).content, positions, String.valueOf(data.get(positions).id));
                                                }
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                super.onLoadingFailed(imageUri, view, failReason);
                                                // A failed image is simply left out, so the dialog
                                                // can open with fewer images than the post has.
                                                if (pending.decrementAndGet() == 0) {
                                                    createSucceed(data.get(positions).content, positions, String.valueOf(data.get(positions).id));
                                                }
                                            }
                                        });
                                    } else {
                                        synchronized (bitmapList) {
                                            bitmapList.add(bitmap);
                                        }
                                        File file = Util.saveImageToGallery(bitmap, ShareCommodityActivity2.USER_SHARE_IMG + System.currentTimeMillis());
                                        mFilePaths.put(i, file.getPath());
                                    }
                                }
                                // Removes the loop's own count. For example, with 3 images of
                                // which 1 loads asynchronously, pending goes 1 → 2 during the loop
                                // and back to 1 here, and the callback then takes it to 0 and
                                // opens the dialog. If every image loaded synchronously, this line
                                // reaches 0 itself.
                                if (pending.decrementAndGet() == 0) {
                                    createSucceed(data.get(positions).content, positions, String.valueOf(data.get(positions).id));
                                }
                            }
                        }).start();
                    }
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(mActivity, RegisterFragmentActivity.class);
                    mActivity.startActivity(intent2);
                }
            }

            @Override
            public void onCommunityClick(int position, int index, List<CommunityItemDataInfo.DataBean> data) {
                // Builds the same 全部-based label index as the share handler so that click and
                // share events line up.
                Boolean isContain = false;
                for (int i = 0; i < tabInfo.data.get(outerSite).nav.size(); i++) {
                    if (tabInfo.data.get(outerSite).nav.get(i).typename.equals("全部")) {
                        isContain = true;
                    }
                }

                if (tabInfo.data.get(outerSite).nav.get(withinSite).typename.equals("全部")) {
                    MobEventUtil.MobEvent("Community-ItemClick", "Tab-Position", (outerSite + 1) + "-" + 0);
                } else if (isContain) {
                    MobEventUtil.MobEvent("Community-ItemClick", "Tab-Position", (outerSite + 1) + "-" + withinSite);
                } else {
                    MobEventUtil.MobEvent("Community-ItemClick", "Tab-Position", (outerSite + 1) + "-" + (withinSite + 1));
                }
                // A video post opens the player with its link, its first image as the cover and
                // its content text. An image post opens the preview at the tapped image.
                if (!TextUtils.isEmpty(data.get(position).link)) {
                    VideoPlayActivity.actionStart(mActivity, data.get(position).link, data.get(position).imgs.get(0), data.get(position).content);
                } else {
                    // Copied into a final local because the download listener below is an
                    // anonymous class that captures it.
                    final Boolean finalIsContain = isContain;
                    ImagePreview
                            .getInstance()
                            .setContext(mActivity)

                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(index)

                            .setImageList(data.get(position).imgs)

                            // 强制使用原图加载
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)

                            // 保存图片的文件夹名称
                            .setFolderName("/aikebao".replace("/", ""))

                            .setZoomTransitionDuration(500)

                            // 是否支持点击关闭大图
                            .setEnableClickClose(true)

                            // 是否支持拖动关闭大图
                            .setEnableDragClose(true)

                            // 是否显示关闭按钮
                            .setShowCloseButton(false)

                            // 是否显示下载按钮
                            .setShowDownButton(true)

                            // 是否显示指示器
                            .setShowIndicator(true)

                            // 加载图片失败时的占位图片
                            .setErrorPlaceHolder(R.drawable.load_failed)

                            .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                                @Override
                                public void onClick() {
                                    // Logs a picture-save event with the same tab label as the
                                    // click that opened this preview.
                                    if (tabInfo.data.get(outerSite).nav.get(withinSite).typename.equals("全部")) {
                                        MobEventUtil.MobEvent("Community-PictureSave", "Tab-Position", (outerSite + 1) + "-" + 0);
                                    } else if (finalIsContain) {
                                        MobEventUtil.MobEvent("Community-PictureSave", "Tab-Position", (outerSite + 1) + "-" + withinSite);
                                    } else {
                                        MobEventUtil.MobEvent("Community-PictureSave", "Tab-Position", (outerSite + 1) + "-" + (withinSite + 1));
                                    }
                                }
                            })

                            // 开启大图浏览界面
                            .start();
                }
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
     * Resets sumY because the list jumps back to offset 0. stopScroll comes first so that a
     * running fling can't move the list again after the jump.
     */
    private void toTop() {
        sumY = 0;
        mRecyclerView.stopScroll();
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        manager.scrollToPositionWithOffset(0, 0);
        topBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // 提示条随视图销毁，接收者也随之注销（页面被 ViewPager 移出时只销毁视图）
        if (isFaddishGoods && mReceiver != null) {
            BroadCastManager.getInstance().unregisterReceiver(mActivity, mReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            String tag;
            if (resultCode == 0) {
                ToastUtil.showToastSequence(MainApplication.sInstance, MainApplication
                        .sInstance.getString(R.string.auth_fail));
                tag = "4";
            } else {
                ToastUtil.showToastSequence(MainApplication.sInstance, MainApplication
                        .sInstance.getString(R.string.auth_success));
                tag = "2";
            }
            // Reads from the goods list because only goods shares reach the authorization page.
            FaddishGoodsInfo2.DataBean data1 = communityAdapter.getFaddishGoodsData().get(mCurrentSharePosition);
            loopGetTaobaoShareInfo(data1, tag, mCurrentSharePosition);
        }
    }

    @OnClick({R.id.newMessage, R.id.top_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.newMessage:
                disposeMessage();
                break;
            case R.id.top_btn:
                toTop();
                break;
        }
    }

    /**
     * Scrolls to the top and hides the banner, then sends "faddishGoodsMessageClose" through
     * BroadCastManager before reloading the list as a refresh.
     */
    private void disposeMessage() {
        toTop();
        newMessage.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setAction("faddishGoodsMessageClose");
        BroadCastManager.getInstance().sendBroadCast(mContext, intent);
        getData(2, null);
    }

    /**
     * Probes authorization once per share using goods item 0, with tag "2". A 200 response lets
     * the type 1 posters continue with "2". A -10004 response either opens the authorization page,
     * which continues in onActivityResult, or continues with "4". A -10005 response may show a
     * toast and continues with "4", as do other codes and network failures.
     */
    private void checkAuth(final FaddishGoodsInfo2.DataBean data, final int position) {
        Map<String, String> params = new TreeMap<>();
        // Always uses item 0 of the entry, whichever indices are type 1.
        params.put("shopid", data.goods.get(0).data_id);
        params.put("price", String.valueOf(data.goods.get(0).open_data.price));
        params.put("sale", String.valueOf(data.goods.get(0).open_data.sell));
        params.put("coupon", String.valueOf(data.goods.get(0).open_data.quan_price));
        params.put("shopTitle", data.goods.get(0).open_data.nick);
        params.put("fanli_je",
                String.valueOf(data.goods.get(0).open_data.fanli_je));
        params.put("title", data.goods.get(0).open_data.title);
        params.put("img", data.goods.get(0).open_data.img);
        params.put("tag", "2");
        DataManager.getInstance().getAuth_Command_ShareLink(params, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo info) {
                if (info.code == 200) {
                    loopGetTaobaoShareInfo(data, "2", position);
                } else if (info.code == -10004) {
                    if (needAuth()) {
                        X5WebViewActivity.startActionForResult(mActivity, info.msg, 1);
                        // Counts the page as opened and stores "count_millis", which is the format
                        // needNeedAuth and checkNeedToast parse.
                        mTBShareAuthCount++;
                        StorageUserInfo.
                                setTBShareAuth(mTBShareAuthCount + "_" + System.currentTimeMillis());
                    } else {
                        loopGetTaobaoShareInfo(data, "4", position);
                    }
                } else if (info.code == -10005) {
                    if (checkNeedToast()) {
                        ToastUtil.showToast(MainApplication.sInstance, info.msg);
                        mTBShareAuthToastCount++;
                        StorageUserInfo.setTBShareAuthToast(mTBShareAuthToastCount + "_" + System.currentTimeMillis());
                    }
                    loopGetTaobaoShareInfo(data, "4", position);
                } else {
                    loopGetTaobaoShareInfo(data, "4", position);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                loopGetTaobaoShareInfo(data, "4", position);
            }
        });
    }

    /**
     * 同一天内不再自动拉起授权页面，累计超过3次后也不再拉起
     */
    private boolean needAuth() {
        // Returns true when nothing is stored. A stored value such as "4_<millis>" returns false
        // because 4 > 3, and so does any value whose timestamp falls on today.
        boolean needAuth = true;
        String tbShareAuth = StorageUserInfo.getTBShareAuth();
        if (!TextUtils.isEmpty(tbShareAuth)) {
            String[] split = tbShareAuth.split("_");
            // Loads the stored count into the field so that the increment in checkAuth continues
            // from it rather than from 0.
            mTBShareAuthCount = Integer.parseInt(split[0]);
            if (Integer.parseInt(split[0]) > 3 || DateUtils.isSameDay(new Date(Long.parseLong(split[1])))) {
                needAuth = false;
            }
        }
        return needAuth;
    }

    /**
     * 同一天内不再提示授权，累计超过3次后也不再提示
     */
    private boolean checkNeedToast() {
        // Same rule as needAuth, applied to the separate toast record. An empty record allows the
        // toast.
        boolean needToast = true;
        String tbShareAuthToast = StorageUserInfo.getTBShareAuthToast();
        if (!TextUtils.isEmpty(tbShareAuthToast)) {
            String[] split = tbShareAuthToast.split("_");
            // Also restores mTBShareAuthToastCount, which checkAuth increments and saves when the
            // toast is shown.
            mTBShareAuthToastCount = Integer.parseInt(split[0]);
            if (Integer.parseInt(split[0]) > 3 || DateUtils.isSameDay(new Date(Long.parseLong(split[1])))) {
                needToast = false;
            }
        }
        return needToast;
    }

    private void loopGetTaobaoShareInfo(FaddishGoodsInfo2.DataBean data, String tag, int position) {
        // Starts one thread for each type 1 index. Each thread loads that item's open_data.img,
        // not the entry's imgs list, and moves on to the link request with the tag chosen by
        // checkAuth or onActivityResult.
        for (Integer index : mTaobaoGoodIndex) {
            // One slot per goods entry: each thread keeps its own product image.
            Bitmap[] bitmap = new Bitmap[1];
            String url = data.goods.get(index).open_data.img;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread. A null result falls back to the asynchronous
                    // loader, whose failure counts as a failed poster.
                    bitmap[0] = ImageLoader.getInstance().loadImageSync(url);
                    if (bitmap[0] == null) {
                        final int finalI = index;
                        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                getShareData(data, position, finalI, loadedImage, tag);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                createDefeated(true, data, position, finalI);
                            }
                        });
                    } else {
                        getShareData(data, position, index, bitmap[0], tag);
                    }
                }
            }).start();
        }
    }

    /**
     * Routes a loaded product image to the link request for the item's type: 1 asks for a command
     * link with the given tag, 2 builds a product URL and 3 requests a short share link. Each path
     * ends in initQrcodePoster or createDefeated, and a type outside 1 to 3 makes no call.
     */
    private void getShareData(FaddishGoodsInfo2.DataBean data, int position, int index, Bitmap bitmap, String tag) {
        switch (data.goods.get(index).type) {
            case 1:
                //淘宝
                getTaoBaoLink(data, bitmap, position, index, tag);
                break;
            case 2:
                //京东
                getShareJDLink(data, bitmap, position, index);
                break;
            case 3:
                //拼多多
                createLink(bitmap, position, index, data);
                MobEventUtil.postStatics("1");
                break;
        }
    }

    /**
     * Runs on the shared pool thread. It encodes the link as a 112dp square QR code with high
     * error correction and no quiet margin, inflates the poster layout with the product image, QR
     * code, title and prices, and renders it to a bitmap for bitmapList.
     */
    private void initQrcodePoster(final String url, final Bitmap productBitmap, final FaddishGoodsInfo2.DataBean data, final int position, final int index) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                final int QR_WIDTH = ScreenUtils.dip2px(mContext, 112.0F);
                final int QR_HEIGHT = ScreenUtils.dip2px(mContext, 112.0F);
                QRCodeWriter writer = new QRCodeWriter();
                try {
                    Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    hints.put(EncodeHintType.MARGIN, 0);
                    //生成二维码矩阵信息
                    BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
                    //定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
                    int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

                    // Fills the pixel array row by row at index y * QR_WIDTH + x. With a width of
                    // 336, for example, module (2, 1) lands at 338. Set modules become black and
                    // clear ones white.
                    for (int y = 0; y < QR_HEIGHT; y++) {
                        for (int x = 0; x < QR_WIDTH; x++) {
                            //记录黑块信息
                            if (martix.get(x, y)) {
                                pixels[y * QR_WIDTH + x] = 0x00000000;
                            } else {
                                pixels[y * QR_WIDTH + x] = 0xffffffff;
                            }
                        }
                    }
                    // Builds an RGB_565 bitmap from the array. Alpha is dropped in this format, so
                    // the zero value of set modules shows as opaque black.
                    Bitmap bitmap = Bitmap.createBitmap(pixels, 0, QR_WIDTH, QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);
                    // A missing QR bitmap or product image counts as a failed poster instead of
                    // producing a poster without a picture.
                    if (bitmap != null && productBitmap != null) {
                        View view = getLayoutInflater().inflate(R.layout.share_poster_v2, null);
                        ((ImageView) view.findViewById(R.id.iv_share_pic)).setImageBitmap(productBitmap);
                        ((ImageView) view.findViewById(R.id.iv_share_qrcode)).setImageBitmap(bitmap);
                        TextView title = view.findViewById(R.id.tv_share_title);
                        LinearLayout couponLayout = view.findViewById(R.id.ll_share_coupon);
                        TextView coupons = view.findViewById(R.id.tv_share_coupon);
                        TextView quanhoujia = view.findViewById(R.id.tv_share_quanhoujia);
                        TextView originalPrice = view.findViewById(R.id.tv_share_original_price);
                        title.setText(getShareImageSpanTitle(data.goods.get(index).type, String.valueOf(data.goods.get(index).open_data.title)));
                        // With a zero coupon the coupon block and original price are hidden and
                        // the price reads "特价 ¥x". The span over characters 0 to 4 covers the
                        // label, the space and ¥, leaving the number at the view's own size.
                        if (new BigDecimal(data.goods.get(index).open_data.quan_price).compareTo(BigDecimal.ZERO) == 0) {
                            couponLayout.setVisibility(View.INVISIBLE);
                            SpannableString number = new SpannableString(String.format("特价 ¥%s", CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.goods.get(index).open_data.quanhoujia))));
                            number.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            quanhoujia.setText(number);
                            originalPrice.setVisibility(View.INVISIBLE);
                        } else {
                            couponLayout.setVisibility(View.VISIBLE);
                            // The coupon amount is formatted through the R.string.Rmb template,
                            // and only its first character is shrunk to 10sp.
                            SpannableString money = new SpannableString(String.format(getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.goods.get(index).open_data.quan_price))));
                            money.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            coupons.setText(money);

                            SpannableString number = new SpannableString(String.format("券后价 ¥%s", CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.goods.get(index).open_data.quanhoujia))));

                            // Characters 0 to 5 are the three-character label, the space and ¥.
                            number.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            quanhoujia.setText(number);
                            // Replaces the paint flags with strike-through and anti-aliasing, so
                            // the original price is drawn crossed out.
                            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                            SpannableString prices = new SpannableString(String.format("原价¥%s", CalculateUtil.round2AndSubZeroAndDot(String.valueOf(data.goods.get(index).open_data.price))));
                            // Only the ¥ at index 2 is shrunk, and the digits that follow keep the
                            // view's size.
                            prices.setSpan(new AbsoluteSizeSpan(10, true), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            originalPrice.setText(prices);
                        }
                        boolean finished;
                        // Adds the poster and tests completion under one lock, so the size
                        // compared is the one this add produced. With 3 goods and 1 failure, for
                        // example, the test succeeds when the second poster arrives, since 3 - 1
                        // == 2.
                        synchronized (bitmapList) {
                            bitmapList.add(ViewUtil.viewToBitmap(view));
                            finished = data.goods.size() - defeatedNumber == bitmapList.size();
                        }
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The progress label shows posters plus failures, the number
                                    // of items processed so far.
                                    hud.setLabel("正在生成第" + (bitmapList.size() + defeatedNumber) + "张");
                                }
                            });
                        }
                        if (finished) {
                            createSucceed(data.content, position, String.valueOf(data.id));
                        }
                    } else {
                        createDefeated(true, data, position, index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    createDefeated(true, data, position, index);
                }
            }
        });
    }

    /**
     * Shows the share dialog on the UI thread over the current bitmapList, then resets
     * defeatedNumber, closes and clears the progress dialog, and puts the share text with its HTML
     * markup removed on the clipboard. Nothing happens if the fragment is no longer attached to an
     * activity.
     */
    private void createSucceed(String str, int position, String id) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ShareCommodityDialog(mActivity, bitmapList, new ShareCommodityDialog.OnOperateListener() {
                        @Override
                        public void onShare(final SHARE_MEDIA share_media, final ShareCommodityDialog shareCommodityDialog) {
                            // Each of the four targets checks that its app package is installed.
                            // If it isn't, a toast is shown and the method returns before the
                            // count or any files change.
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
                                case QQ:
                                    if (!Util.isAppInstalled(mActivity, "com.tencent.mobileqq")) {
                                        ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                        return;
                                    }
                                    break;
                                case QZONE:
                                    if (!Util.isAppInstalled(mActivity, "com.tencent.mobileqq")) {
                                        ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                        return;
                                    }
                                    break;
                            }
                            // The share count is bumped locally on whichever list this tab shows.
                            // getData then reports the share with the item id. The report
                            // keeps page, so the next load-more asks for the page after the
                            // last one loaded.
                            if (isFaddishGoods) {
                                List<FaddishGoodsInfo2.DataBean> data = communityAdapter.getFaddishGoodsData();
                                data.get(position).share_count = data.get(position).share_count + 1;
                            } else {
                                List<CommunityItemDataInfo.DataBean> data = communityAdapter.getCommunityData();
                                data.get(position).share_count = data.get(position).share_count + 1;
                            }
                            communityAdapter.notifyItemChanged(position);
                            getData(2, id);
                            shareCommodityDialog.dismiss();
                            // Clears fileList first so that the intent below lists only the files
                            // saved for this share.
                            fileList.clear();
                            List<UMImage> images = new ArrayList<>();
                            for (int i = 0; i < bitmapList.size(); i++) {
                                UMImage image = new UMImage(mActivity, bitmapList.get(i));
                                images.add(image);
                            }
                            // 多张图片时通过系统分享发送，单张或QQ空间通过友盟分享
                            if (images.size() != 1 && share_media != SHARE_MEDIA.QZONE) {
                                hud.show();
                                ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < bitmapList.size(); i++) {
                                            // Each bitmap is compressed to bytes with FileUtil,
                                            // decoded again and saved to the gallery under a
                                            // timestamped name before it is shared.
                                            File file = Util.saveImageToGallery(NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(FileUtil.compressBitmapToBytes(bitmapList.get(i), 2048)), null, null), ShareCommodityActivity2.USER_SHARE_IMG + System.currentTimeMillis());
                                            fileList.add(file);
                                        }
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hud.dismiss();
                                                Intent shareIntent = new Intent();
                                                ComponentName comp;
                                                // Chooses the share activity component by target.
                                                // Targets outside the three cases get a null
                                                // component.
                                                switch (share_media) {
                                                    case WEIXIN:
                                                        //微信好友
                                                        comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                                        break;
                                                    case WEIXIN_CIRCLE:
                                                        //微信朋友圈
                                                        comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                                                        break;
                                                    case QQ:
                                                        //QQ
                                                        comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                                                        break;
                                                    default:
                                                        comp = null;
                                                }
                                                shareIntent.setComponent(comp);
                                                shareIntent.setType("image/*");
                                                // For WEIXIN_CIRCLE the component is replaced by the
                                                // app's launcher activity and ACTION_MAIN, so no
                                                // image stream is attached to this intent.
                                                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                    shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                                                    shareIntent.setAction(Intent.ACTION_MAIN);
                                                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(shareIntent);
                                                } else {
                                                    // The other targets receive every saved file as a
                                                    // file Uri in EXTRA_STREAM.
                                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                                                    for (File f : fileList) {
                                                        imageUris.add(Uri.fromFile(f));
                                                    }
                                                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                                                    startActivity(shareIntent);
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                UMImage[] imagesArray = new UMImage[images.size()];
                                images.toArray(imagesArray);
                                // The first image is its own thumbnail.
                                imagesArray[0].setThumb(imagesArray[0]);
                                new ShareAction(mActivity).setPlatform(share_media).withMedias(imagesArray).share();
                            }
                        }

                        @Override
                        public void onSaveAlbum(final ShareCommodityDialog shareCommodityDialog) {
                            hud.show();
                            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < bitmapList.size(); i++) {
                                        File file = Util.saveImageToGallery(NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(FileUtil.compressBitmapToBytes(bitmapList.get(i), 2048)), null, null), ShareCommodityActivity2.USER_SHARE_IMG + System.currentTimeMillis());
                                        fileList.add(file);
                                    }
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < fileList.size(); i++) {
                                                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileList.get(i).getPath())));
                                            }
                                            hud.dismiss();
                                            shareCommodityDialog.setSaveSuccess();
                                        }
                                    });
                                }
                            });
                        }
                    }).show();
                    // The counter is reset after the dialog opens, so the next share starts
                    // counting failures from 0.
                    defeatedNumber = 0;
                    hud.dismiss();
                    hud.setLabel(null);
                    // The text placed on the clipboard is also stored through StorageUserInfo, in
                    // the same form.
                    ClipboardUtil.copy(mContext, String.valueOf(Html.fromHtml(str)));
                    StorageUserInfo.setUserSeekClipboardContent(String.valueOf(Html.fromHtml(str)));
                }
            });
        }
    }

    /**
     * Counts one goods item as failed or skipped on the UI thread. isShow is false only for the
     * status 1 items that startShare skips, which adds no toast. When failures plus posters reach
     * the goods count it ends the share. Nothing is counted while no activity is attached.
     */
    private void createDefeated(final Boolean isShow, final FaddishGoodsInfo2.DataBean data, final int position, final int index) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean finished;
                    synchronized (bitmapList) {
                        defeatedNumber++;
                        // With 3 goods, 1 poster and a second failure, for example, 3 - 2 == 1
                        // ends the share. If all 3 fail, 3 - 3 == 0 also ends it, and only the
                        // progress dialog closes.
                        finished = data.goods.size() - defeatedNumber == bitmapList.size();
                    }
                    if (finished) {
                        defeatedNumber = 0;
                        hud.dismiss();
                        // After a failure, the share dialog opens if at least one poster exists,
                        // whichever goods failed last. With no posters, the progress dialog just
                        // closes.
                        if (bitmapList.size() > 0) {
                            createSucceed(data.content, position, String.valueOf(data.id));
                        }
                    }
                    if (isShow) {
                        // The failure toast numbers the item as the next poster, bitmapList.size()
                        // + 1, not by its goods index.
                        ToastUtil.showToast(mContext, "生成第" + (bitmapList.size() + 1) + "张失败");
                    }
                }
            });
        }
    }

    /**
     * Picks a small icon for type string "1", "2" or any other value. It measures the TextView
     * unconstrained and sizes the icon to a square whose side equals the text baseline, so a
     * baseline of 40 px gives a 40 × 40 icon.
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
        textView.measure(View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED), View
                .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        drawable.setBounds(0, 0, textView.getBaseline(), textView.getBaseline());
        return new ImageSpan(drawable);
    }

    /**
     * Builds a poster title whose first character is a placeholder that the span draws as the
     * platform icon for type 2 or 3, with any other type using the default icon.
     */
    private SpannableString getShareImageSpanTitle(int type, String title) {
        CenterAlignImageSpan span;
        switch (type) {
            case 2:
                span = new CenterAlignImageSpan(MainApplication.sInstance, R.mipmap.ic_jd_share_poster, ImageSpan.ALIGN_BASELINE, ScreenUtils.dip2px(5.0F));
                break;
            case 3:
                span = new CenterAlignImageSpan(MainApplication.sInstance, R.mipmap.ic_pdd_share_poster, ImageSpan.ALIGN_BASELINE, ScreenUtils.dip2px(5.0F));
                break;
            default:
                span = new CenterAlignImageSpan(MainApplication.sInstance, R.mipmap.ic_tb_share_poster, ImageSpan.ALIGN_BASELINE, ScreenUtils.dip2px(5.0F));
                break;
        }
        SpannableString spannableString = new SpannableString("1" + title);
        // 用平台图标替换开头的占位字符
        spannableString.setSpan(span, 0, "1".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Opens the share dialog with an empty image list for a video post. A share wraps the video
     * link in a UMVideo with the post text as title and description and the cover image URL as
     * thumbnail, after the same install checks used for image shares.
     */
    private void shareVideo(String url, String content, String imgs) {
        new ShareCommodityDialog(mActivity, new ArrayList<Bitmap>(), new ShareCommodityDialog.OnOperateListener() {
            @Override
            public void onShare(final SHARE_MEDIA share_media, ShareCommodityDialog shareCommodityDialog) {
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
                    case QQ:
                        if (!Util.isAppInstalled(mActivity, "com.tencent.mobileqq")) {
                            ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                            return;
                        }
                        break;
                    case QZONE:
                        if (!Util.isAppInstalled(mActivity, "com.tencent.mobileqq")) {
                            ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                            return;
                        }
                        break;
                }
                UMVideo video = new UMVideo(url);
                video.setTitle(content);
                video.setThumb(new UMImage(mActivity, imgs));
                video.setDescription(content);
                new ShareAction(mActivity)
                        .setPlatform(share_media)
                        .withText(content)
                        .withMedia(video)
                        .share();
                shareCommodityDialog.dismiss();
            }

            @Override
            public void onSaveAlbum(ShareCommodityDialog shareCommodityDialog) {

            }
        }).show();
    }

    /**
     * Opens the detail screen matching the goods type. Type 1 passes open_data fields together
     * with data.imgs at the same index, so imgs and goods must line up by index. Type 3 first
     * fetches details through getPtData, and other types do nothing.
     */
    private void startAction(int position, int index, FaddishGoodsInfo2.DataBean data) {
        switch (data.goods.get(index).type) {
            case 1:
                CommodityDetail.actionStart(mContext,
                        data.imgs.get(index),
                        data.goods.get(index).open_data.title,
                        data.goods.get(index).open_data.price,
                        String.valueOf(data.goods.get(index).open_data.sell),
                        data.goods.get(index).open_data.quan_price,
                        data.goods.get(index).open_data.data_id,
                        data.goods.get(index).open_data.nick,
                        String.valueOf(data.goods.get(index).open_data.fanli_je),
                        false);
                break;
            case 2:
                JDCommodityDetail.actionStart(mContext, data.goods.get(index).open_data, false);
                break;
            case 3:
                getPtData(data.goods.get(index).data_id, data.imgs.get(index));
                break;
        }
    }

    /**
     * Starts poster generation for every goods item of the entry. Status 1 items are counted as
     * silent failures, type 1 items are deferred, and the rest load their data.imgs picture and go
     * straight to getShareData with tag "2". For goods [type 1, status 1, type 3], for example,
     * index 1 fails silently, index 2 proceeds, and index 0 waits for checkAuth.
     */
    private void startShare(int position, int index, FaddishGoodsInfo2.DataBean data) {
        if (StorageUserInfo.getRegisterState()) {
            // The label starts at the first poster. initQrcodePoster updates it as items finish.
            hud.setLabel("正在生成第1张");
            hud.show();

            // Stored before any request so that onActivityResult can resume the type 1 items of
            // this entry.
            mCurrentSharePosition = position;
            mTaobaoGoodIndex.clear();
            for (int i = 0; i < data.goods.size(); i++) {
                if (data.goods.get(i).status != 1) {
                    if (data.goods.get(i).type == 1) {
                        mTaobaoGoodIndex.add(i);
                        continue;
                    }
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(data.imgs.get(i));
                    if (bitmap == null) {
                        final int finalI = i;
                        ImageLoader.getInstance().loadImage(data.imgs.get(i), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                getShareData(data, position, finalI, loadedImage, "2");
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                createDefeated(true, data, position, finalI);
                            }
                        });
                    } else {
                        getShareData(data, position, i, bitmap, "2");
                    }
                } else {
                    createDefeated(false, data, position, i);
                }
            }
            // checkAuth runs only when the entry has at least one type 1 item, because only those
            // wait for its result.
            if (!mTaobaoGoodIndex.isEmpty()) {
                checkAuth(data, position);
            }
        } else {
            Intent intent2 = new Intent();
            intent2.setClass(mActivity, RegisterFragmentActivity.class);
            mActivity.startActivity(intent2);
        }
    }

    /**
     * type 2 refreshes the list and type 1 appends the next page. A non-null baokuanId instead
     * reports a share: its response is not applied to the list, although the goods listener still
     * updates the rebate flag.
     */
    private void getData(int type, String baokuanId) {

        IHttpResponseListener communityListener = new IHttpResponseListener<CommunityItemDataInfo>() {
            @Override
            public void onSuccess(CommunityItemDataInfo info) {
                // Both indicators are finished whichever action started the request, with no
                // delay.
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                // Only a successful plain list request changes the adapter. A share report returns
                // here with the list untouched.
                if (info.code == 200 && baokuanId == null) {
                    if (type == 2) {
                        if (!info.equals(communityAdapter.getCommunityData())) {
                            communityAdapter.setCommunityData(info.data);
                            // A refresh replaces the whole list, so every row is redrawn.
                            communityAdapter.notifyDataSetChanged();
                        }
                    } else if (type == 1) {
                        communityAdapter.addCommunityData(info.data);
                        // The insert position assumes pages of 10 rows. After page was raised to
                        // 3, for example, the new rows start at position 20.
                        communityAdapter.notifyItemRangeInserted((page - 1) * 10, info.data.size());
                    }
                    setLoadMore(info.data.size(), type);
                } else if (info.code != 200 && type == 1) {
                    // A rejected load-more rolls page back so that the next attempt asks for the
                    // same page.
                    page--;
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                if (type == 1) {
                    page--;
                }
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };

        IHttpResponseListener faddishGoodsListener = new IHttpResponseListener<FaddishGoodsInfo2>() {
            @Override
            public void onSuccess(FaddishGoodsInfo2 info) {
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                if (info.code == 200) {
                    // The rebate display flag is stored application-wide from ext on every
                    // successful goods response, share reports included.
                    MainApplication.sInstance.setShowTbFanli(info.ext == 1);
                    if (baokuanId == null) {
                        if (type == 2) {
                            if (!info.equals(communityAdapter.getFaddishGoodsData())) {
                                communityAdapter.setFaddishGoodsData(info.data);
                                communityAdapter.notifyDataSetChanged();
                            }
                        } else if (type == 1) {
                            communityAdapter.addFaddishGoodsData(info.data);
                            communityAdapter.notifyItemRangeInserted((page - 1) * 10, info.data.size());
                        }
                        setLoadMore(info.data.size(), type);
                    }
                } else if (type == 1) {
                    page--;
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                if (type == 1) {
                    page--;
                }
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        };
        Map<String, String> map = new TreeMap<>();
        // Type 2 is a refresh and restarts at page 1, after the increment below. Type 1 is a
        // load-more and asks for the next page. page is advanced before the response arrives.
        // A share report (baokuanId set) asks for page 1 and leaves page alone, as it leaves the
        // list alone.
        if (type == 2 && baokuanId == null) {
            page = 0;
        }
        // The goods tab always sends type "0". Other tabs send their nav typeid, and a typeid of
        // -1 leaves the type parameter out.
        map.put("tab", String.valueOf(tabInfo.data.get(outerSite).tabid));
        if (tabInfo.data.get(outerSite).tabid == 1) {
            map.put("type", "0");
        } else {
            if (tabInfo.data.get(outerSite).nav.get(withinSite).typeid != -1) {
                map.put("type", String.valueOf(tabInfo.data.get(outerSite).nav.get(withinSite).typeid));
            }
        }
        map.put("pagesize", CommunityFragment.pagSize);
        // A refresh sets page to 0, so the request sends "1". A load-more after it sends "2". A
        // share report always sends "1" and leaves page unchanged.
        map.put("page", String.valueOf(baokuanId == null ? ++page : 1));
        if (baokuanId != null) {
            map.put("share", "1");
            map.put("baokuanId", baokuanId);
        }
        // The same tabid test chooses the endpoint and the listener type, so a response always
        // reaches the list it belongs to.
        if (tabInfo.data.get(outerSite).tabid == 1) {
            DataManager.getInstance().getFaddishGoodsData(map, faddishGoodsListener);
        } else {
            DataManager.getInstance().getCommunityItemData(map, communityListener);
        }
    }

    /**
     * Fewer than 10 rows marks the last page. A refresh with 0 rows swaps the list for the empty
     * view. A load-more with, say, 7 rows keeps the list and disables further loading, while 10
     * rows leave load-more enabled.
     */
    private void setLoadMore(int size, int type) {
        if (size < 10) {
            if (size == 0 && type == 2) {
                mRecyclerView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
            }
            refresh.setNoMoreData(true);
        } else {
            refresh.setNoMoreData(false);
        }
    }

    /**
     * Shows the progress dialog and requests the goods details by pid. On code 200 it opens the
     * detail screen with the image, or "" when there is none, and otherwise it shows the server
     * message. Every outcome closes the dialog.
     */
    public void getPtData(final String pid, final String imgs) {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("pid", pid);
        DataManager.getInstance().getPtCommodityInfo(map, new IHttpResponseListener<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo info) {
                hud.dismiss();
                if (info.code == 200) {
                    PTCommodityDetail.actionStart(mContext, pid, TextUtils.isEmpty(imgs) ? "" : imgs, info, false);
                } else {
                    ToastUtil.showToast(mContext, info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(mContext, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Asks for a share URL for a type 2 item and turns it into a poster. A response counts as
     * success only with code 200 and a non-null data.url. Any other response, or a network
     * failure, shows a toast and counts the item as failed.
     */
    private void getShareJDLink(final FaddishGoodsInfo2.DataBean data, final Bitmap bitmap, final int position, final int index) {
        Map<String, String> map = new TreeMap<>();
        IHttpResponseListener iHttpResponseListener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo info) {
                if (info.code == 200 && info.data != null && info.data.url != null) {
                    initQrcodePoster(info.data.url, bitmap, data, position, index);
                } else {
                    ToastUtil.showToast(mContext, info.msg);
                    createDefeated(true, data, position, index);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                ToastUtil.showToast(mActivity, MainApplication.sInstance
                        .getString(R.string.network_error_2));
                createDefeated(true, data, position, index);
            }
        };
        // With a non-zero coupon the request carries shopid, the coupon value and the coupon URL.
        // Without a coupon it sends a product page URL formatted from data_id instead. fanli_je is
        // sent in both cases.
        if (new BigDecimal(data.goods.get(index).open_data.quan_price).compareTo(
                BigDecimal.ZERO) != 0) {
            //有优惠券
            map.put("shopid", data.goods.get(index).data_id);
            map.put("coupon", String.valueOf(data.goods.get(index).open_data.quan_price));
            map.put("url", data.goods.get(index).open_data.lq_url);
        } else {
            //没有优惠券
            map.put("url", String.format("https://item.m.jd.com/product/%s.html", data.goods.get(index).data_id));
        }
        map.put("fanli_je", String
                .valueOf(data.goods.get(index).open_data.fanli_je));
        DataManager.getInstance().getJDUrl(map, iHttpResponseListener);
    }

    /**
     * Requests a short share link for a type 3 item. fanli_je is sent only when the item has a
     * non-zero coupon and is otherwise an empty string. On success the short URL becomes the
     * poster's QR code.
     */
    private void createLink(final Bitmap bitmap, final int position, final int index, final FaddishGoodsInfo2.DataBean data) {
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", data.goods.get(index).data_id);
        map.put("fanli_je", new BigDecimal(data.goods.get(index).open_data.quan_price).compareTo(
                BigDecimal.ZERO) != 0 ? String.valueOf(data.goods.get(index).open_data.fanli_je) : "");
        DataManager.getInstance().getPtShareLink(map, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(PTUrlInfo info) {
                if (info.code == 200) {
                    initQrcodePoster(info.data.short_url, bitmap, data, position, index);
                } else {
                    createDefeated(true, data, position, index);
                    // The toast numbers the item by its raw goods index, which starts at 0.
                    ToastUtil.showToast(mActivity, "生成第" + index + "张图片失败，原因：" + info.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                ToastUtil.showToast(mActivity, MainApplication.sInstance
                        .getString(R.string.network_error_2));
                createDefeated(true, data, position, index);
            }
        });
    }

    /**
     * Requests a command link for one type 1 item with the given tag. Code 200 goes on to the
     * poster. Codes -10004 and -10005 repeat the request with tag "4". Any other code, or a
     * network failure, shows a toast and counts the item as failed.
     */
    private void getTaoBaoLink(final FaddishGoodsInfo2.DataBean data, final Bitmap bitmap, final int position, final int index, String tag) {
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", data.goods.get(index).data_id);
        params.put("price", String.valueOf(data.goods.get(index).open_data.price));
        params.put("sale", String.valueOf(data.goods.get(index).open_data.sell));
        params.put("coupon", String.valueOf(data.goods.get(index).open_data.quan_price));
        params.put("shopTitle", data.goods.get(index).open_data.nick);
        params.put("fanli_je",
                String.valueOf(data.goods.get(index).open_data.fanli_je));
        params.put("title", data.goods.get(index).open_data.title);
        params.put("img", data.goods.get(index).open_data.img);
        params.put("tag", tag);
        DataManager.getInstance().getAuth_Command_ShareLink(params, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo info) {
                if (info.code == 200) {
                    initQrcodePoster(info.data.url, bitmap, data, position, index);
                } else {
                    if (info.code == -10004 || info.code == -10005) {
                        getTaoBaoLink(data, bitmap, position, index, "4");
                    } else {
                        ToastUtil.showToast(mActivity, "生成第" + index + "张图片失败，原因：" + info.msg);
                        createDefeated(true, data, position, index);
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                ToastUtil.showToast(mActivity, MainApplication.sInstance
                        .getString(R.string.network_error_2));
                createDefeated(true, data, position, index);
            }
        });
    }

    /**
     * Listens only for "faddishGoodsMessageOpen" through BroadCastManager. An exception during
     * registration is printed and not rethrown.
     */
    private void registerBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("faddishGoodsMessageOpen");
            mReceiver = new LocalReceiver();
            //注册本地广播监听器
            BroadCastManager.getInstance().registerReceiver(mActivity, mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes the new-message banner visible when the open action arrives. It is registered only on
     * the goods tab and removed in onDestroyView, so the bound banner view exists while it can
     * receive. An intent with no action is ignored.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "faddishGoodsMessageOpen":
                    newMessage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
