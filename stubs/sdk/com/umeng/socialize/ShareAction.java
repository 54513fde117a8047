// Stand-in for U-Share's share builder, written from this app's calls. Nothing leaves the app:
// share() keeps what was shared in lastShared and tells the callback at once that it succeeded.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** 最近一次 share() 的内容，测试可读 */
    public static ShareAction lastShared;

    public SHARE_MEDIA platform;
    public String text;
    public Object media;
    public UMImage[] images;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        media = video;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        this.images = images;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        lastShared = this;
        if (mListener != null) {
            mListener.onResult(platform);
        }
    }
}
