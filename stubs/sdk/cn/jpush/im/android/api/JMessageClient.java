// Stand-in for JMessage's client entry, written from this app's calls: a small in-memory IM in
// this process (model.LocalImServer), no server. Users exist after register(username, password);
// login/logout switch the current user. Callbacks are answered at once on the calling thread.
// Events (LoginStateChangeEvent, MessageEvent) reach the receivers given to registerEventReceiver
// through cn.jpush.im.android.eventbus.EventBus, by their onEvent/onEventMainThread methods.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class JMessageClient {

    public static void register(String username, String password, BasicCallback callback) {
        int code = LocalImServer.register(username, password);
        callback.gotResult(code, LocalImServer.message(code));
    }

    public static void login(String username, String password, BasicCallback callback) {
        int code = LocalImServer.login(username, password);
        callback.gotResult(code, LocalImServer.message(code));
    }

    public static void logout() {
        LocalImServer.logout();
    }

    public static UserInfo getMyInfo() {
        return LocalImServer.getMyInfo();
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        int code = LocalImServer.updateMyInfo(field, info);
        callback.gotResult(code, LocalImServer.message(code));
    }

    /** 状态 0 + 用户；未登录或用户不存在时为非 0 状态 + null */
    public static void getUserInfo(String username, GetUserInfoCallback callback) {
        int code;
        UserInfo info = null;
        if (LocalImServer.getMyInfo() == null) {
            code = LocalImServer.ERR_NOT_LOGGED_IN;
        } else {
            info = LocalImServer.getUser(username);
            code = info == null ? LocalImServer.ERR_NO_SUCH_USER : LocalImServer.OK;
        }
        callback.gotResult(code, LocalImServer.message(code), info);
    }

    public static Conversation getSingleConversation(String username, String appKey) {
        return LocalImServer.conversation(username, false);
    }

    public static List<Conversation> getConversationList() {
        return LocalImServer.getConversationList();
    }

    public static void sendMessage(Message message) {
        LocalImServer.send(message);
    }

    public static void registerEventReceiver(Object receiver) {
        EventBus.getDefault().register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }
}
