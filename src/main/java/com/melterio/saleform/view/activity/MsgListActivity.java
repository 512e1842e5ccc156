/*
 * Shows the notification list and opens a chosen message in the web view screen. initView builds
 * the presenter and an empty adapter, then asks the presenter for the list. The presenter answers
 * through getMsgSuccess or getMsgFail, which replace or extend the adapter's rows depending on
 * mPage. Tapping an item remembers its position and requests that message's details.
 * getMsgInfoSuccess then opens the message's url and marks the remembered row as read.
 */
package com.melterio.saleform.view.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.MsgListAdapter;
import com.melterio.saleform.dto.MsgBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.IMsgListPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IMsgListView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息通知
 */
public class MsgListActivity extends BaseActivity implements OnRefreshLoadMoreListener, IMsgListView {
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page counter: 1 means the next successful result replaces the list, and higher values append
     * to it. It is rolled back by one when a later page comes back empty or fails.
     */
    private int mPage = 1;
    private IMsgListPresenter mPresenter;
    private MsgListAdapter mAdapter;
    /**
     * Adapter position of the last tapped message, -1 until the first tap; getMsgInfoSuccess reads
     * it to mark that row as read.
     */
    private int checkPosition = -1;

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The presenter is created here rather than in initPresenter, and it must exist before the
        // click listener and loadData below use it.
        mPresenter = new IMsgListPresenter(this);
        mAdapter = new MsgListAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            mPresenter.getMsgInfo(mAdapter.getItem(position).getId());
            checkPosition = position;
        });
        loadData();
        // Pull to refresh and load more are switched off right after the first request, so
        // onRefresh and onLoadMore run only if something turns them back on.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void initData() {
        mTitleBar.setLeftListener(v -> finish());
        mTitleBar.setTitle("消息通知");
    }

    private void loadData() {
        mPresenter.getMsgList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.mPage++;
        this.loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.mPage = 1;
        this.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void getMsgSuccess(List<MsgBean> list) {
        if (this.mSmartRefreshLayout != null) {
            this.mSmartRefreshLayout.finishRefresh();
            this.mSmartRefreshLayout.finishLoadMore();
        }
        // A null or empty result leaves the list untouched. If page 3 comes back empty, mPage
        // drops back to 2, so the next load more lands on page 3 again.
        if (list != null && list.size() > 0) {
            if (mPage == 1) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
        } else {
            if (mPage > 1) {
                mPage--;
            }
        }
    }

    @Override
    public void getMsgFail(String info) {
        if (this.mSmartRefreshLayout != null) {
            this.mSmartRefreshLayout.finishRefresh();
            this.mSmartRefreshLayout.finishLoadMore();
        }
        if (mPage > 1) {
            mPage--;
        }
        ToastUtils.showCenterToast(info);
    }

    @Override
    public void getMsgInfoSuccess(MsgBean msgBean) {
        //跳转到web页面显示
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", msgBean.getTitle());
        intent.putExtra("url", msgBean.getUrl());
        startActivity(intent);
        // Skips the read mark when the list has fewer rows than the remembered position, for
        // example after a refresh replaced it with a shorter one.
        if (mAdapter.getData().size() > checkPosition) {
            mAdapter.getItem(checkPosition).setIs_read(1);
            mAdapter.notifyItemChanged(checkPosition);
        }
    }

    @Override
    public void getMsgInfoFail(String info) {
        ToastUtils.showCenterToast(info);
    }
}
