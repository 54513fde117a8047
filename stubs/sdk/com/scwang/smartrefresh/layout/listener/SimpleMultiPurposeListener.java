// Stand-in for SimpleMultiPurposeListener (com.scwang.smartrefresh), written from this app's calls:
// refresh/load-more callbacks plus the header moves (old spelling onHeaderPulling/onHeaderReleasing),
// all empty for the app to override.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnRefreshLoadMoreListener {

    /** 手指下拉时：percent = offset / headerHeight */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    /** 松手后（刷新开始时 percent 为 1，收回时为 0） */
    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    public void onHeaderFinish(RefreshHeader header, boolean success) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}
