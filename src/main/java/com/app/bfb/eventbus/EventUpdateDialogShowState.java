/*
 * Event carrying one showing flag, fixed at construction and read back through isShowing.
 */
package com.app.bfb.eventbus;

/**
 * 更新弹窗是否正在显示
 */
public class EventUpdateDialogShowState {
    private boolean mShowing;

    public EventUpdateDialogShowState(boolean showing) {
        mShowing = showing;
    }

    public boolean isShowing() {
        return mShowing;
    }
}
