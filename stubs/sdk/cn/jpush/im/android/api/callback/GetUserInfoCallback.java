// Stand-in for JMessage's user-info callback, written from this app's calls: status 0 and the
// user, or a non-zero status and null.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
