// Stand-in for JMessage's user-list callback, written from this app's calls: status 0 and the
// list, or a non-zero status and null.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

public abstract class GetUserInfoListCallback {
    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList);
}
