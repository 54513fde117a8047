// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer), written from this app's
// calls: the app picks the system engine, which is the only one the stand-in has (the player plays
// through android.widget.VideoView), so there is nothing to switch.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
    }
}
