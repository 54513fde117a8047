// Stand-in for JMessage's message content base, for the in-memory IM's text messages.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
