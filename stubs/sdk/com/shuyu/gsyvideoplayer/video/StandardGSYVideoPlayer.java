// Stand-in for StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer), written from this app's calls:
// setUp, setThumbImageView, title/back/fullscreen views, startPlayLogic, onVideoPause/onVideoResume.
// A FrameLayout with an android.widget.VideoView, the thumb (shown until the video is prepared) and
// a top bar with back button and title; a fullscreen button sits bottom right.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final VideoView mVideoView;
    private final FrameLayout mThumb;
    private final TextView mTitle;
    private final ImageView mBack;
    private final ImageView mFullscreen;
    private String mUrl;
    private boolean mPlaying;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumb = new FrameLayout(context);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBack = new ImageView(context);
        mBack.setImageResource(android.R.drawable.ic_menu_revert);
        mBack.setVisibility(GONE);
        top.addView(mBack, new LinearLayout.LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine();
        mTitle.setVisibility(GONE);
        top.addView(mTitle);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mFullscreen = new ImageView(context);
        mFullscreen.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullscreen, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));

        // 画面准备好后才收起封面
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mThumb.setVisibility(GONE);
            }
        });
    }

    /**
     * The cacheWithPlay flag is ignored in this stub, which later hands the URL straight to an
     * android.widget.VideoView. In GSYVideoPlayer, passing true caches the video to local storage
     * while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle.setText(title);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumb.removeAllViews();
        mThumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public ImageView getBackButton() {
        return mBack;
    }

    public ImageView getFullscreenButton() {
        return mFullscreen;
    }

    /** 没有按视频尺寸自动全屏，忽略 */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    /** 没有手势（进度/音量/亮度），忽略 */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** 播放器不回报事件，回调无处可用 */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    /**
     * Playback here always goes through the VideoView on this view, and a null URL returns
     * silently. The library routes playback through its manager and the player engine chosen
     * there.
     */
    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        GSYVideoManager.setCurrent(this);
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
        mPlaying = true;
    }

    public void onVideoPause() {
        if (mPlaying) {
            mVideoView.pause();
        }
    }

    public void onVideoResume() {
        if (mPlaying) {
            mVideoView.start();
        }
    }

    /** GSYVideoManager.releaseAllVideos 调用 */
    public void release() {
        mVideoView.stopPlayback();
        mPlaying = false;
    }
}
