// Stand-in for SmartRefreshLayout 2.x's listener.OnRefreshLoadMoreListener: called when the user
// pulls down to refresh and when the list reaches its end to load more.
package com.scwang.smart.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
