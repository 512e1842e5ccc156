/*
 * Shows the recycle-bin list of sales bills, loaded page by page from RecyclePresenter into a
 * SaleListAdapter inside a SmartRefreshLayout. A manage toggle turns on selection mode, and
 * checked bills can then be restored or permanently deleted after confirmation dialogs; the
 * presenter callbacks remove them from the list. mPage is the shared paging state: refresh sets it
 * to 1, load-more increments it, and the list callbacks undo the increment when a later page is
 * empty or fails. The four search filters stay in effect across page loads until the clear icon
 * resets them or a new search result arrives. loadData needs mPresenter, which initPresenter
 * creates.
 */
package com.melterio.saleform.view.activity.task;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.SaleListAdapter;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.RecyclePresenter;
import com.melterio.saleform.view.activity.SearchFormActivity;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IRecycleView;
import com.melterio.saleform.view.widgets.MyTextWatcher;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回收站页面
 */
public class RecycleActivity extends BaseActivity implements OnRefreshLoadMoreListener, IRecycleView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;

    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    @BindView(R.id.tv_1)
    TextView mTv1;

    @BindView(R.id.tv_2)
    TextView mTv2;

    @BindView(R.id.et_search_view_key)
    TextView mEtSearch;

    @BindView(R.id.iv_search_view_clear)
    ImageView mIvClear;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * One-based page index sent with every list request.
     */
    private int mPage = 1;
    private RecyclePresenter mPresenter;
    private SaleListAdapter mAdapter;
    /**
     * A null filter means no filter. All four are passed unchanged to the presenter on each load.
     */
    private String mSearchKey, mSearchType, mBeginDate, mEndDate;

    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> finish());
        mTitleBar.setTitle("回收站");
        //管理按钮
        mTitleBar.setRightTitle("管理");
        mTitleBar.getRightTv().setTextColor(getResources().getColor(R.color.white));
        mTitleBar.getRightTv().setBackgroundResource(R.drawable.bg_common_rounded_blue_5);

        //删除恢复按钮
        mTv1.setVisibility(View.VISIBLE);
        mTv1.setText("彻底删除");
        mTv2.setText("恢复");

        //搜索区域
        findViewById(R.id.ll_search_view).setVisibility(View.VISIBLE);

        //RecycleView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //刷新布局
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        //销售单列表适配器
        mAdapter = new SaleListAdapter(this, new ArrayList<>(), 1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        //空页面
        View emptyView = View.inflate(this, R.layout.layout_empty, null);
        mAdapter.setEmptyView(emptyView);
        //item点击事件
        mAdapter.setOnItemClickListener((view, position) -> ToastUtils.showCenterToast("如果要查看该销售单，请先选择恢复！"));

        //搜索框
        mEtSearch.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the search text is non-empty.
                mIvClear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

    }

    @Override
    public void initData() {
        loadData();
    }

    //加载销售单数据列表
    private void loadData() {
        mPresenter.getRecycleList(mSearchType, mSearchKey, mBeginDate, mEndDate, mPage);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new RecyclePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, page 2 becomes 3. If page 3 comes back empty or fails, the callback moves
        // it back to 2, so the next load-more asks for page 3 again.
        mPage++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        loadData();
    }

    @OnClick({R.id.tv_1, R.id.tv_2, R.id.tv_actionbar_right, R.id.iv_search_view_clear, R.id.et_search_view_key, R.id.tv_search_view_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search_view_key://打开搜索页面
                // Tapping the search field opens the search form screen with formPage set to 2
                // instead of allowing inline editing.
                Intent intent = new Intent(this, SearchFormActivity.class);
                intent.putExtra("formPage", 2);
                startActivity(intent);
                break;
            case R.id.iv_search_view_clear:
                // Clearing drops every filter, including type and dates, and reloads from page 1
                // to show the unfiltered list.
                mSearchKey = null;
                mSearchType = null;
                mBeginDate = null;
                mEndDate = null;
                mEtSearch.setText("");
                mPage = 1;
                loadData();
                break;
            case R.id.tv_actionbar_right:
                // The button's label holds the mode state: the manage label means normal mode.
                // Each tap switches the label, the bottom action bar and the adapter's delete mode
                // together.
                if ("管理".equals(mTitleBar.getRightTv().getText())) {
                    mTitleBar.getRightTv().setText("取消");
                    mLlBottom.setVisibility(View.VISIBLE);
                    mAdapter.setDeleteMode(true);
                } else {
                    mTitleBar.getRightTv().setText("管理");
                    mLlBottom.setVisibility(View.GONE);
                    mAdapter.setDeleteMode(false);
                }
                break;
            case R.id.tv_1: //彻底删除
                // Uses the bills currently checked in the adapter; with none checked, only a hint
                // toast is shown.
                List<SaleBean> delIds = mAdapter.getCheckIds();
                if (delIds.isEmpty()) {
                    ToastUtils.showCenterToast("请先选择销售单");
                } else {
                    // Permanent deletion needs two confirmations: the first dialog asks, and the
                    // second warns that the bills cannot be recovered. delComplete runs only if
                    // both are confirmed, and each dialog is dismissed whichever button is
                    // pressed.
                    new CommonDialog.Builder(this)
                            .setTitle("提示")
                            .setDesc("您是否要彻底删除选中的销售单？")
                            .setButton("取消", "确定")
                            .setOnClickListener((dialog, confirm) -> {
                                if (confirm) {
                                    new CommonDialog.Builder(this)
                                            .setTitle("提示")
                                            .setDesc("销售单彻底删除后将无法恢复，请您谨慎操作。")
                                            .setButton("取消", "确定删除")
                                            .setOnClickListener((d1, cf) -> {
                                                if (cf) {
                                                    mPresenter.delComplete(delIds);
                                                }
                                                d1.dismiss();
                                            })
                                            .show();
                                }
                                dialog.dismiss();
                            })
                            .show();
                }
                break;
            case R.id.tv_2:  //恢复
                List<SaleBean> ids = mAdapter.getCheckIds();
                if (ids.isEmpty()) {
                    ToastUtils.showCenterToast("请先选择要恢复的销售单");
                } else {
                    new CommonDialog.Builder(this)
                            .setTitle("提示")
                            .setDesc("您是否要恢复选中的销售单？")
                            .setButton("取消", "确定")
                            .setOnClickListener((dialog, confirm) -> {
                                if (confirm) {
                                    // Restores only after confirmation. The list captured at tap
                                    // time is what is sent.
                                    mPresenter.restore(ids);
                                }
                                dialog.dismiss();
                            })
                            .show();
                }
                break;
        }
    }

    @Override
    public void getListSuccess(List<SaleBean> datas) {
        // Guarded in case the view field has been cleared before the response arrives. Both finish
        // calls are made because the response may belong to either a refresh or a load-more.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        // An empty first page still replaces the data, so old rows are cleared and the empty view
        // appears.
        if (mPage == 1 && datas.isEmpty()) {
            mAdapter.setNewData(datas);
        } else {
            // A non-empty page 1 replaces the list and later pages are appended. An empty later
            // page adds nothing and steps mPage back, for example from 4 to 3.
            if (datas != null && datas.size() > 0) {
                if (mPage == 1) {
                    mAdapter.setNewData(datas);
                } else {
                    mAdapter.addData(datas);
                }
            } else {
                if (mPage > 1) {
                    mPage--;
                }
            }
        }
    }

    @Override
    public void getListFail(String msg) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        // A failure undoes a load-more increment; page 1 stays at 1.
        if (mPage > 1) {
            mPage--;
        }
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void reStoreSuccess(List<SaleBean> delList) {
        ToastUtils.showCenterToast("恢复成功");
        // Restored bills are removed locally without a reload, which relies on SaleBean equality
        // for removeAll. The EventBus post lets subscribers elsewhere react to the restore;
        // deletion posts nothing.
        mAdapter.getData().removeAll(delList);
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MessageEvent(25));
    }

    @Override
    public void reStoreFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void delSuccess(List<SaleBean> delList) {
        ToastUtils.showCenterToast("删除成功");
        mAdapter.getData().removeAll(delList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void delFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with RESULT_OK and a non-null Intent applies new filters; anything
        // else leaves the current list untouched.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            mSearchKey = data.getStringExtra("keyword");
            mSearchType = data.getStringExtra("search_type");
            mBeginDate = data.getStringExtra("begin_date");
            mEndDate = data.getStringExtra("end_date");
            // Without a keyword the search type is dropped, so only the date range filters the
            // list.
            if (TextUtils.isEmpty(mSearchKey)) {
                mSearchType = null;
            }
            mEtSearch.setText(TextUtils.isEmpty(mSearchKey) ? "" : mSearchKey);
            // A new search always starts again from page 1.
            mPage = 1;
            loadData();
        }
    }
}
