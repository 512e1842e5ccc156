// Stand-in for SmartRefreshLayout 2.x's api.RefreshLayout: the handle a refresh/load-more
// listener receives, used to end the running refresh or load-more.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
