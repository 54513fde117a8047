// Stand-in for RefreshLayout (com.scwang.smartrefresh), written from this app's calls: the type the
// refresh callbacks receive; only finishRefresh is called on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);
}
