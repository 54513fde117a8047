/*
 * Plays a single video full screen. actionStart packs url, image and title into the intent, and
 * onCreate reads them back to set up the player, its thumbnail and its controls before starting
 * playback. OrientationUtils tracks the screen orientation, and the back key can use it, through
 * the hidden full-screen button, before the activity finishes. Pause, resume and destroy are
 * forwarded to the player and the shared video manager. The remaining lifecycle overrides only add
 * instrumentation calls around super.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

@NBSInstrumented
public class VideoPlayActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;

    /**
     * The extra keys here must match the ones init reads: url, image and title.
     */
    public static void actionStart(Activity activity, String url, String img, String title) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("image", img);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The no-title feature and full-screen flag are applied before setContentView, since a
        // window feature cannot be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        // Picks the system player engine through a static setter, so it applies to the playback
        // started afterwards in init.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        init();
        NBSTraceEngine.exitMethod();
    }

    private void init() {

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String image = intent.getStringExtra("image");
        String title = intent.getStringExtra("title");

        videoPlayer.setUp(url, true, title);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        videoPlayer.setThumbImageView(imageView);
        // The thumbnail view is created in code, and ImageLoader fills it asynchronously with
        // options built around the img_holder_banner resource.
        ImageLoader.getInstance().displayImage(image, imageView, MainApplication.getImageLoaderOptionsWithoutDisplayer(R.mipmap.img_holder_banner));

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // Kept in a field because the full-screen button listener, onBackPressed and onDestroy all
        // use it.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.setAutoFullWithSize(true);
        // The button is hidden but keeps its listener, because onBackPressed calls performClick on
        // it and that still runs resolveByClick.
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                orientationUtils.resolveByClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Starts playback only after the source, thumbnail and button listeners are in place.
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the shared manager, not just this activity's player.
        GSYVideoManager.releaseAllVideos();
        // The field is still null if onCreate did not reach init.
        if (orientationUtils != null) orientationUtils.releaseListener();
    }


    @Override
    public void onBackPressed() {
        // When the screen type is 0, back only triggers the orientation toggle and the activity
        // stays open. Any other value clears the player callbacks and finishes normally.
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Callbacks are dropped first so that no player callback reaches this activity while it
        // closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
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
        // The begin and end instrumentation calls bracket super, so the restart is measured around
        // the platform call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
}
