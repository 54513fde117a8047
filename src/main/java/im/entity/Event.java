/*
 * Carries an EventType and a Conversation, with getters only. Builder.build fills a fresh Event
 * from the builder's current values, and any value not set stays null.
 */
package im.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * IM 内部事件（经 JMessage 的 EventBus 发送）
 */
public class Event {
    private EventType mType;
    private Conversation mConversation;

    public EventType getType() {
        return mType;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public static class Builder {
        private EventType type;
        private Conversation conversation;

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            this.conversation = conversation;
            return this;
        }

        /**
         * Each call returns a new Event, so one builder can produce several.
         */
        public Event build() {
            Event event = new Event();
            event.mType = type;
            event.mConversation = conversation;
            return event;
        }
    }
}
