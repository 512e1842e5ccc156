/*
 * Screen that lists access applications and shows a website address, backed by IApplyPresenter.
 * initData asks the presenter for the list and the address, and the presenter answers through the
 * IApplyView callbacks below. Agree, reject and delete pass a row position to the presenter, and
 * the matching success callback updates that same row in the adapter. mPage decides whether a
 * result replaces or extends the list, and it is rolled back when a later page is empty or fails.
 * Two copy icons put text on the clipboard.
 */
package com.melterio.saleform.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.ApplyListAdapter;
import com.melterio.saleform.dto.ApplyBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.IApplyPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IApplyView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页申请查看管理
 */
public class ApplyListActivity extends BaseActivity implements OnRefreshLoadMoreListener, IApplyView {
    /**
     * Injected by ApplyListActivity_ViewBinding and set to null again by its unbind.
     */
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_website)
    TextView mTvWebsite;
    @BindView(R.id.iv_copy)
    ImageView mIvCopy;
    private IApplyPresenter mPresenter;
    /**
     * Goes up by one on load more and back to 1 on refresh. The presenter calls take no page
     * argument, so mPage only steers replace versus append and the rollbacks.
     */
    private int mPage = 1;
    private ApplyListAdapter mAdapter;
    /**
     * Backing list handed to the adapter, which setNewData and addData then update.
     */
    private List<ApplyBean> mData = new ArrayList<>();
    /**
     * Obtained in initView and used by onClick for both copy icons.
     */
    private ClipboardManager cm;

    @Override
    public void initView() {
        mTitleBar.setLeftListener((view) -> finish());
        mTitleBar.setTitle("网页端申请查看管理");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Load more is switched off, so only pull-to-refresh reaches these callbacks unless this
        // is changed.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mAdapter = new ApplyListAdapter(this, mData);
        mAdapter.bindToRecyclerView(mRecyclerView);
        View emptyView = View.inflate(this, R.layout.layout_empty_apply, null);
        mAdapter.setEmptyView(emptyView);
        // 列表点击事件
        mAdapter.setOnOptClickListener(new ApplyListAdapter.OptClick() {
            @Override
            public void onAgreeClick(int position, int userId) {
                mPresenter.agreeApply(position, userId);
            }

            @Override
            public void onRejectClick(int position, int userId) {
                mPresenter.refuseApply(position, userId);
            }

            @Override
            public void onDelClick(int position, int userId) {
                // Delete waits for confirmation, and the presenter is only called when the dialog
                // reports true for which.
                CommonDialog.Builder builder = new CommonDialog.Builder(ApplyListActivity.this);
                builder.setTitle("提示")
                        .setButton("取消", "确定")
                        .setDesc("确定删除该用户申请？")
                        .setOnClickListener((dialog, which) -> {
                            dialog.dismiss();
                            if (which) {
                                mPresenter.delApply(position, userId);
                            }
                        }).show();
            }
        });
        // 获取剪切板对象
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The WeChat icon copies a fixed id. The other icon copies whatever text getPCSiteS last put
     * in mTvWebsite.
     */
    @OnClick({R.id.iv_copy_wx, R.id.iv_copy})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_copy_wx:
                cm.setText("wx_service_example");
                ToastUtils.showCenterToast("客服微信号已复制！");
                break;
            case R.id.iv_copy:
                cm.setText(mTvWebsite.getText());
                ToastUtils.showCenterToast("地址已复制！");
                break;
        }
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * Both requests go out on every refresh or load more, so the address is fetched again each
     * time.
     */
    private void loadData() {
        mPresenter.getApplyList();
        mPresenter.pcWebsite();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new IApplyPresenter(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage += 1;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        loadData();
    }

    @Override
    public void getListSuccess(List<ApplyBean> list) {
        // Stops both indicators whichever one started the request. The null check skips this after
        // unbind has cleared the view.
        if (mSmartRefreshLayout != null){
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }

        // An empty first page still calls setNewData so the empty view appears. An empty later
        // page keeps the existing rows and steps mPage back; for example, an empty page 3 leaves
        // mPage at 2.
        if (mPage == 1 && list.isEmpty()){
            // 首次加载就空
            mAdapter.setNewData(list);
        }else if (list != null && list.size() > 0){
            // 加载有值
            if (mPage == 1){
                mAdapter.setNewData(list);
            }else {
                mAdapter.addData(list);
            }
        }else {
            // 加载无值
            if (mPage > 1){
                mPage-=1;
            }
        }
    }

    @Override
    public void getListFail(String msg) {
        if (mSmartRefreshLayout != null){
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        // Undoes the increment from onLoadMore so the next attempt asks for the same page again.
        if (mPage > 1){
            mPage-=1;
        }
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void optAgreeS(int position) {
        // Status 1 is set on agree and 2 on reject, and only that row is redrawn.
        mAdapter.getData().get(position).setStatus(1);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void optAgreeF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void optRejectS(int position) {
        mAdapter.getData().get(position).setStatus(2);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void optRejectF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void optDelS(int position) {
        // Removing a row shifts later positions down, so the whole list is redrawn instead of one
        // item.
        mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void optDelF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getPCSiteS(String msg) {
        // This text is what the iv_copy icon places on the clipboard.
        mTvWebsite.setText(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_list;
    }
}
