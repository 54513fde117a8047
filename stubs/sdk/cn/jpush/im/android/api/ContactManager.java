// Stand-in for JMessage's contact manager, written from this app's calls, on the in-memory IM
// (model.LocalImServer): friends are made by sendInvitationRequest from one user and
// acceptInvitation by the other; callbacks are answered at once.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.LocalImServer;
import cn.jpush.im.api.BasicCallback;

public class ContactManager {

    public static void getFriendList(GetUserInfoListCallback callback) {
        if (LocalImServer.getMyInfo() == null) {
            callback.gotResult(LocalImServer.ERR_NOT_LOGGED_IN, LocalImServer.message(LocalImServer.ERR_NOT_LOGGED_IN), null);
        } else {
            callback.gotResult(LocalImServer.OK, LocalImServer.message(LocalImServer.OK), LocalImServer.getFriendList());
        }
    }

    public static void sendInvitationRequest(String username, String appKey, String reason, BasicCallback callback) {
        int code = LocalImServer.invite(username);
        callback.gotResult(code, LocalImServer.message(code));
    }

    public static void acceptInvitation(String username, String appKey, BasicCallback callback) {
        int code = LocalImServer.accept(username);
        callback.gotResult(code, LocalImServer.message(code));
    }
}
