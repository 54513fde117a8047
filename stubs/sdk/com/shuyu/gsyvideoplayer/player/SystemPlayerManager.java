// Stand-in for GSYVideoPlayer's SystemPlayerManager (com.shuyu.gsyvideoplayer), written from this
// app's calls: the system (MediaPlayer) engine, which is the one the stand-in player always uses.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager implements IPlayerManager {
}
