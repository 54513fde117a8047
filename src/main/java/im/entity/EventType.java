package im.entity;

/**
 * IM 事件类型
 */
public enum EventType {
    createConversation
}
