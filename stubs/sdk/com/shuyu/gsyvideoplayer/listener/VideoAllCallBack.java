// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer), written from this app's
// calls: only null is ever passed to setVideoAllCallBack, so it carries no callbacks.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
