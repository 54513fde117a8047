// Stand-in for JMessage's text content, for the in-memory IM's text messages.
package cn.jpush.im.android.api.content;

public class TextContent extends MessageContent {
    private final String mText;

    public TextContent(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
