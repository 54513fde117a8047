// Stand-in for JMessage's message model: a text message of the in-memory IM (LocalImServer),
// made by Conversation.createSendTextMessage and sent by JMessageClient.sendMessage.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.api.BasicCallback;

public class Message {
    final int id;
    final String from;
    final String to;
    final MessageContent content;
    final long createTime = System.currentTimeMillis();
    BasicCallback onSendComplete;

    Message(int id, String from, String to, MessageContent content) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public UserInfo getFromUser() {
        return LocalImServer.getUser(from);
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }
}
