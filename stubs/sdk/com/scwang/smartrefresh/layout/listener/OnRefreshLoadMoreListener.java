// Stand-in for OnRefreshLoadMoreListener (com.scwang.smartrefresh), written from this app's calls:
// both callbacks in one listener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
