/*
 * Merges ViewPager visibility hints and show/hide calls into one flag. It runs the subclass's
 * lazyLoad each time the fragment becomes visible, not just the first time.
 */
package com.app.bfb.fragment.newFragment;

import com.app.bfb.base.BaseFragment;

/**
 * 懒加载 Fragment：ViewPager 切换（setUserVisibleHint）或 show/hide（onHiddenChanged）时更新
 * isVisible，变为可见时调用 onVisible，默认执行 lazyLoad。子类在 lazyLoad 里自行判断视图是否就绪。
 */
public abstract class LazyFragment extends BaseFragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set before onVisible runs, so lazyLoad can read the current value.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (!hidden) {
            onVisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();
}
