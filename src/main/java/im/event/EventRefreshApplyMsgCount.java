/*
 * Event object carrying a single count, fixed at construction.
 */
package im.event;

/**
 * 好友申请未读数
 */
public class EventRefreshApplyMsgCount {
    private int mCount;

    public EventRefreshApplyMsgCount(int count) {
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }
}
