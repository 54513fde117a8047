// Stand-in for JMessage's conversation model, written from this app's calls: a single chat of the
// logged-in user with one other user, held by the in-memory IM (LocalImServer).
package cn.jpush.im.android.api.model;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.content.TextContent;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    final String owner;
    final String target;
    final List<Message> messages = new ArrayList<>();

    Conversation(String owner, String target) {
        this.owner = owner;
        this.target = target;
    }

    /** 为当前登录用户建立（或取已有的）与 username 的单聊；未登录时为 null */
    public static Conversation createSingleConversation(String username, String appKey) {
        return LocalImServer.conversation(username, true);
    }

    public String getTargetId() {
        return target;
    }

    public String getTargetAppKey() {
        return JCoreInterface.getAppKey();
    }

    public UserInfo getTargetInfo() {
        return LocalImServer.getUser(target);
    }

    /** 对方昵称，没有昵称时为用户名 */
    public String getTitle() {
        UserInfo info = getTargetInfo();
        return info == null || info.nickname.isEmpty() ? target : info.nickname;
    }

    public List<Message> getAllMessage() {
        synchronized (LocalImServer.class) {
            return new ArrayList<>(messages);
        }
    }

    public Message getLatestMessage() {
        synchronized (LocalImServer.class) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public Message createSendTextMessage(String text) {
        return new Message(LocalImServer.nextMessageId(), owner, target, new TextContent(text));
    }
}
