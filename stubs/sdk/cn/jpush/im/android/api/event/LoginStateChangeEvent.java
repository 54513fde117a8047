// Stand-in for JMessage's login-state event, written from this app's calls (MonitorObserver's
// onEventMainThread). Post one through cn.jpush.im.android.eventbus.EventBus to tell the
// receivers that the account was signed in elsewhere.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {
    private final UserInfo mMyInfo;

    public LoginStateChangeEvent(UserInfo myInfo) {
        mMyInfo = myInfo;
    }

    public UserInfo getMyInfo() {
        return mMyInfo;
    }
}
