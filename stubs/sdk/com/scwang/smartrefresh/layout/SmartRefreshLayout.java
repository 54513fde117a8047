// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), written from this app's calls:
// finishRefresh/finishLoadMore (and the old spelling finishLoadmore), setNoMoreData, setEnableLoadMore,
// setEnableRefresh, setEnablePureScrollMode, setRefreshContent and the listener setters.
// A FrameLayout around its content: pulling the content down past the header height refreshes,
// reaching the bottom of the content (or swiping up on content that cannot scroll) loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * A FrameLayout with no header or footer views. A pull only shifts the content down by half the
 * drag past the touch slop. The multi-purpose listener gets null where the library passes its
 * header. finishRefresh and finishLoadMore only clear flags and play no closing animation.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private SimpleMultiPurposeListener mMultiListener;
    private View mContent;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mPureScroll;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPulling;
    private boolean mWasAtBottom;
    private float mDownY;
    private final int mTouchSlop;
    private final int mHeaderHeight;

    // 内容滚到底部时（从不在底部变为在底部）加载更多
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            boolean atBottom = content != null && content.isShown()
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1);
            if (atBottom && !mWasAtBottom) {
                loadMore();
            }
            mWasAtBottom = atBottom;
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (delayed > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRefresh(0);
                }
            }, delayed);
            return this;
        }
        boolean wasRefreshing = mRefreshing;
        mRefreshing = false;
        if (wasRefreshing && mMultiListener != null) {
            mMultiListener.onHeaderFinish(null, true);
            mMultiListener.onHeaderReleasing(null, 0f, 0, mHeaderHeight, mHeaderHeight);
        }
        return this;
    }

    public RefreshLayout finishLoadMore(int delayed) {
        if (delayed > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoading = false;
                }
            }, delayed);
        } else {
            mLoading = false;
        }
        return this;
    }

    public RefreshLayout finishLoadmore() {
        return finishLoadMore(0);
    }

    /**
     * Here the flag only stops further load-more calls. The library also shows its footer's
     * no-more-data state, and this stub draws no footer.
     */
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    /** 纯滚动模式：既不刷新也不加载 */
    public void setEnablePureScrollMode(boolean enabled) {
        // The library's pure scroll mode still lets the content bounce on over-scroll. Here
        // canPull turns down every pull, so the content does not move at all.
        mPureScroll = enabled;
    }

    /** 换掉内容视图：旧内容移出，新内容（从原父布局取下）放进来 */
    public void setRefreshContent(View content) {
        if (content == getContent()) {
            mContent = content;
            return;
        }
        View old = getContent();
        if (old != null && old.getParent() == this) {
            removeView(old);
        }
        if (content.getParent() != this) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mContent = content;
        mWasAtBottom = false;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiListener = listener;
    }

    /** 开始刷新（下拉松手超过头部高度时调用），通知刷新监听 */
    public boolean autoRefresh() {
        // The library animates the header open and calls onRefresh after that animation. Here both
        // listeners run at once, inside this call, and no header moves.
        if (!mEnableRefresh || mPureScroll || mRefreshing) {
            return false;
        }
        mRefreshing = true;
        if (mMultiListener != null) {
            mMultiListener.onHeaderReleasing(null, 1f, mHeaderHeight, mHeaderHeight, mHeaderHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiListener != null) {
            mMultiListener.onRefresh(this);
        }
        return true;
    }

    private void loadMore() {
        if (!mEnableLoadMore || mPureScroll || mNoMoreData || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiListener != null) {
            mMultiListener.onLoadMore(this);
        }
    }

    /** 设置过的内容，否则第一个可见的子视图 */
    private View getContent() {
        if (mContent != null) {
            return mContent;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull(float dy) {
        View content = getContent();
        return dy > mTouchSlop && mEnableRefresh && !mPureScroll && !mRefreshing
                && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mPulling && mDownY - ev.getY() > mTouchSlop) {
            View content = getContent();
            if (content != null && !content.canScrollVertically(1)) {
                loadMore();
            }
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - mDownY)) {
            mPulling = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        int offset = (int) Math.max(0, (dy - mTouchSlop) / 2);
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && canPull(dy)) {
                    mPulling = true;
                }
                if (mPulling) {
                    content.setTranslationY(offset);
                    if (mMultiListener != null) {
                        mMultiListener.onHeaderPulling(null, offset / (float) mHeaderHeight, offset, mHeaderHeight, mHeaderHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    content.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= mHeaderHeight) {
                        autoRefresh();
                    } else if (mMultiListener != null) {
                        mMultiListener.onHeaderReleasing(null, 0f, 0, mHeaderHeight, mHeaderHeight);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }
}
