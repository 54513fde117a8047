// Stand-in for GSYVideoManager (com.shuyu.gsyvideoplayer), written from this app's calls:
// releaseAllVideos stops the player that started last.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static StandardGSYVideoPlayer sCurrent;

    /** StandardGSYVideoPlayer.startPlayLogic 登记当前播放器 */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        sCurrent = player;
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) {
            sCurrent.release();
            sCurrent = null;
        }
    }
}
