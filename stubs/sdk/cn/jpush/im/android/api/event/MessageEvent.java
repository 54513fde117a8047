// Stand-in for JMessage's new-message event: posted through cn.jpush.im.android.eventbus.EventBus
// when a message reaches the user who is logged in.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message mMessage;

    public MessageEvent(Message message) {
        mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }
}
