// Stand-in for GSYVideoPlayer's IPlayerManager (com.shuyu.gsyvideoplayer), written from this app's
// calls: the bound of PlayerFactory.setPlayManager's class argument.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
