/*
 * Lists new-user tutorial videos fetched from the server in a pull-to-refresh list and lets the
 * user play or share each one. onCreate builds the list, its spacing and the adapter, then shows
 * the progress indicator and calls getData. getData also runs on every pull-to-refresh and, on
 * success, replaces the contents of the shared list. NewGuideAdapter reads that same list instance
 * and reports image and share taps through OnOperateListener. The activity opens the video player
 * for an image tap and a share dialog for a share tap; after a share it calls addShareCount to
 * report it.
 */
package com.app.bfb.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.entites.CommunityItemDataInfo;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.util.MobEventUtil;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class NewGuideActivityV2 extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private NewGuideAdapter mAdapter;
    /**
     * The adapter keeps this exact list object, so getData must change it in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old items.
     */
    private List<CommunityItemDataInfo.DataBean> mData = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide_v2);
        ButterKnife.bind(this);
        View view = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (view != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        ViewUtil.setStatusBarTextColor(this, true);
        initParameter(true, getString(R.string.new_guide), false, false);

        // Only pull-down refresh is used; paging is turned off, so the whole list comes from a
        // single request.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gives every item 15dp side margins and 12dp above it. Only the last item, at position
        // size minus one, also gets 12dp below; with 10 items, position 9 gets the bottom gap.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = ScreenUtils.dip2px(15);
                outRect.right = ScreenUtils.dip2px(15);
                outRect.top = ScreenUtils.dip2px(12);
                if (parent.getChildLayoutPosition(view) == mData.size() - 1) {
                    outRect.bottom = ScreenUtils.dip2px(12);
                }
            }
        });
        mAdapter = new NewGuideAdapter(mData);
        mAdapter.setOnOperateListener(new NewGuideAdapter.OnOperateListener<CommunityItemDataInfo.DataBean>() {
            @Override
            public void onItemClick(int position, CommunityItemDataInfo.DataBean obj) {
                // Logs the tap with a one-based index, so position 0 is sent as "1". It then opens
                // the player with the video link, the first image and the content text, which
                // requires imgs to hold at least one entry.
                MobEventUtil.MobEvent("UserGuide-Video", "Index", String.valueOf(position + 1));
                VideoPlayActivity.actionStart(NewGuideActivityV2.this, obj.link, obj.imgs.get(0), obj.content);
            }

            @Override
            public void onShare(final int position, final CommunityItemDataInfo.DataBean data) {
                // The dialog is given an empty bitmap list, and all the share handling happens in
                // its onShare callback.
                ShareCommodityDialog dialog = new ShareCommodityDialog(NewGuideActivityV2.this, new ArrayList<Bitmap>(), new ShareCommodityDialog.OnOperateListener() {
                    @Override
                    public void onShare(SHARE_MEDIA type, ShareCommodityDialog dialog) {
                        // WeChat and Moments need the WeChat package, and QQ and Qzone need the QQ
                        // package. If the package is missing, a toast is shown and the method
                        // returns, leaving the dialog open and counting no share. Other platforms
                        // go ahead without a check.
                        switch (type) {
                            case WEIXIN:
                                if (!Util.isAppInstalled(NewGuideActivityV2.this, "com.tencent.mm")) {
                                    ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                    return;
                                }
                                break;
                            case WEIXIN_CIRCLE:
                                if (!Util.isAppInstalled(NewGuideActivityV2.this, "com.tencent.mm")) {
                                    ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                    return;
                                }
                                break;
                            case QQ:
                                if (!Util.isAppInstalled(NewGuideActivityV2.this, "com.tencent.mobileqq")) {
                                    ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                    return;
                                }
                                break;
                            case QZONE:
                                if (!Util.isAppInstalled(NewGuideActivityV2.this, "com.tencent.mobileqq")) {
                                    ToastUtil.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                        // The shared video uses the item's link, its content as both title and
                        // description, and its first image as the thumbnail.
                        UMVideo video = new UMVideo(data.link);
                        video.setTitle(data.content);//视频的标题
                        video.setThumb(new UMImage(NewGuideActivityV2.this, data.imgs.get(0)));//视频的缩略图
                        video.setDescription(data.content);//视频的描述
                        new ShareAction(NewGuideActivityV2.this)
                                .setPlatform(type)
                                .withText("hello")  //分享的文字
                                .withMedia(video)
                                .share();
                        // The dialog closes and the share is counted right after the share call is
                        // issued. No share result callback is attached, so the count does not
                        // depend on the outcome.
                        dialog.dismiss();
                        addShareCount(data.id);
                    }

                    @Override
                    public void onSaveAlbum(ShareCommodityDialog dialog) {
                    }
                });
                dialog.show();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The progress indicator shown here is dismissed in both getData callbacks; later
        // refreshes run those same dismiss calls.
        hud.show();
        getData();
        NBSTraceEngine.exitMethod();
    }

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
     * Requests the tutorial video list with its query parameters held in key order by a TreeMap.
     * Whether the call succeeds or fails, the reply ends the refresh animation and hides the
     * progress indicator.
     */
    private void getData() {
        Map<String, String> map = new TreeMap<>();
        map.put("tab", "3");//tab=3表示新人教程，type=1表示视频
        map.put("type", "1");
        DataManager.getInstance().getNewUserGuide(map, new IHttpResponseListener<CommunityItemDataInfo>() {
            @Override
            public void onSuccess(CommunityItemDataInfo data) {
                hud.dismiss();
                // Passing 0 ends the pull-to-refresh state with no delay.
                mRefreshLayout.finishRefresh(0);
                // Only code 200 replaces the items; any other code shows the server message and
                // keeps the previous list on screen. The first notify, right after clear, tells
                // the adapter the old rows are gone before the new ones are added and announced.
                if (data.code == 200) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mData.addAll(data.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(data.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                mRefreshLayout.finishRefresh(0);
                // A network failure keeps the current list and only shows a general connection
                // error.
                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * A static class, so it holds no activity reference. It shares the activity's list and keeps
     * one optional listener, which its view holders can reach because they are inner classes.
     */
    static class NewGuideAdapter extends RecyclerView.Adapter<NewGuideAdapter.ViewHolder> {

        private List<CommunityItemDataInfo.DataBean> mData;

        public NewGuideAdapter(List<CommunityItemDataInfo.DataBean> data) {
            mData = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The holder gets the bean and its position, so a click can report both without
            // looking them up again.
            holder.bind(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mData == null ? 0 : mData.size();
        }

        @NBSInstrumented
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_share)
            TextView tvShare;
            private int mPosition;
            private CommunityItemDataInfo.DataBean mData;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            /**
             * Stores the position and bean for onClick, loads the first image through the shared
             * image loader using placeholder-based display options, and shows the content text and
             * the share count.
             */
            public void bind(int position, CommunityItemDataInfo.DataBean dataBean) {
                mPosition = position;
                mData = dataBean;
                ImageLoader.getInstance().displayImage(dataBean.imgs.get(0), ivImg, MainApplication.getDisplayerStrokeOptions(R.mipmap.img_holder_banner, 5));
                tvTitle.setText(dataBean.content);
                tvShare.setText(String.valueOf(dataBean.share_count));
            }

            @OnClick({R.id.iv_img, R.id.tv_share})
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.iv_img:
                        if (mOnOperateListener != null) {
                            mOnOperateListener.onItemClick(mPosition, mData);
                        }
                        break;
                    case R.id.tv_share:
                        if (mOnOperateListener != null) {
                            mOnOperateListener.onShare(mPosition, mData);
                        }
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }

        /**
         * Adds a share callback to the item-click callback, so a single listener handles both
         * kinds of tap.
         */
        interface OnOperateListener<T> extends OnItemClickListener<T> {
            void onShare(int position, T data);
        }

        private OnOperateListener mOnOperateListener;

        public void setOnOperateListener(OnOperateListener operateListener) {
            mOnOperateListener = operateListener;
        }
    }

    /**
     * Reports a share of the given item id through the community endpoint, using the same tab and
     * type as getData plus share=1. Both response callbacks are empty, so the result is not used
     * and the displayed count only changes on the next load.
     */
    private void addShareCount(int id) {
        Map<String, String> params = new TreeMap<>();
        params.put("tab", "3");
        params.put("type", "1");
        params.put("share", "1");//分享操作
        params.put("baokuanId", String.valueOf(id));//曝款Id
        DataManager.getInstance().getCommunityItemData(params, new IHttpResponseListener() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailed(Call call, Throwable t) {

            }
        });
    }
}
