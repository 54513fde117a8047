/*
 * Builds a list of promotion banners fetched from the server, each opening its link in a web view.
 * onCreate runs initView to find the container layouts and image options, then getData requests
 * SelectPromotionInfo. The success callback stores the response in selectPromotionInfo and adds
 * one ImageView for each entry of data.res, tagged with its index. itemClick later reads that same
 * field and index to pick the url, so the stored response and the views must come from the same
 * request.
 */
package com.app.bfb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.SelectPromotionInfo;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.x5.X5WebViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit2.Call;

/**
 * 推广选择界面
 */
@Deprecated
@NBSInstrumented
public class SelectPromotion extends BaseActivity{
    public NBSTraceUnit _nbs_trace;

    /**
     * Written only in onSuccess and read by itemClick; it stays null until the first response
     * arrives.
     */
    private SelectPromotionInfo selectPromotionInfo;
    private LinearLayout liner;
    private RelativeLayout relativeLayout;
    /**
     * Options with a placeholder image, used for every banner load.
     */
    private DisplayImageOptions options;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_promotion);
        initView();
        // getData runs after initView because its callbacks use liner, relativeLayout and options.
        getData();
        NBSTraceEngine.exitMethod();
    }

    private void initView() {
        initParameter(true,getString(R.string.select_promotion),false,false);
        options = MainApplication.getSimpleOptions(R.mipmap.img_holder_square_big);
        liner = (LinearLayout) findViewById(R.id.linear);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative);
    }

    private void getData() {
        DataManager.getInstance().getPromotionInfo(new IHttpResponseListener<SelectPromotionInfo>() {
            @Override
            public void onSuccess(SelectPromotionInfo t) {
                selectPromotionInfo = t;
                // Only code 200 builds banners; any other code shows the server's msg as a toast
                // and leaves the list empty.
                if(selectPromotionInfo.code == 200){
                    // Example: three entries in res give three ImageViews tagged 0, 1 and 2, each
                    // 165 dp high with a 10 dp gap below, stacked in order in liner.
                    for(int i = 0 ;i<selectPromotionInfo.data.res.size();i++){
                        ImageView imageView = new ImageView(SelectPromotion.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(SelectPromotion.this,165));
                        layoutParams.setMargins(0,0,0,ScreenUtils.dip2px(SelectPromotion.this,10));
                        imageView.setLayoutParams(layoutParams);
                        // FIT_XY stretches the image to the full width and the fixed height
                        // whatever its aspect ratio.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The tag holds the entry's index so itemClick can look up its url.
                        imageView.setTag(i);
                        imageView.setOnClickListener(itemClick);
                        ImageLoader.getInstance().displayImage(selectPromotionInfo.data.res.get(i).img,imageView,options);
                        liner.addView(imageView);
                    }
                }else {
                    ToastUtil.showToast(SelectPromotion.this,selectPromotionInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                // On a failed request relativeLayout is hidden and no banners are added.
                ToastUtil.showToast(SelectPromotion.this,MainApplication.sInstance.getString(R.string.connected_error));
                relativeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A field initializer runs at construction, before onCreate, so this listener already exists
     * when onSuccess assigns it to each ImageView.
     */
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The tag is unboxed to find the entry; a click on the view tagged 2 opens the url of
            // res.get(2).
            X5WebViewActivity.startAction(SelectPromotion.this,selectPromotionInfo.data.res.get((Integer) v.getTag()).url);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Each lifecycle override below reports its transition to the NBS agent before or around the
     * superclass call.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
