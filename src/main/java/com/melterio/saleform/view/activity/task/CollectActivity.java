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
import com.melterio.saleform.presenter.CollectPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.ICollectView;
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
 * 收藏夹页面
 */
public class CollectActivity extends BaseActivity implements OnRefreshLoadMoreListener, ICollectView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;

    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    @BindView(R.id.tv_1)
    TextView mTv1;

    @BindView(R.id.tv_2)
    TextView mTv2;

    /**
     * The search field only opens the search page. Its text is set from that page's result.
     */
    @BindView(R.id.et_search_view_key)
    TextView mEtSearch;

    @BindView(R.id.iv_search_view_clear)
    ImageView mIvClear;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Pages start at 1. Load-more increments first, and the page is rolled back when a later page
     * is empty or fails.
     */
    private int mPage = 1;
    private CollectPresenter mPresenter;
    private SaleListAdapter mAdapter;
    /**
     * Filters returned by the search page. All null means the unfiltered list.
     */
    private String mSearchKey, mSearchType, mBeginDate, mEndDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CollectPresenter(this);
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> finish());
        mTitleBar.setTitle("收藏夹");
        mTitleBar.setRightTitle("管理");
        mTitleBar.getRightTv().setTextColor(getResources().getColor(R.color.white));
        mTitleBar.getRightTv().setBackgroundResource(R.drawable.bg_common_rounded_blue_5);

        mTv1.setVisibility(View.GONE);
        mTv2.setText("取消收藏");

        findViewById(R.id.ll_search_view).setVisibility(View.VISIBLE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter = new SaleListAdapter(this, new ArrayList<>(), 2);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(View.inflate(this, R.layout.layout_empty, null));
        mAdapter.setOnItemClickListener((view, position) -> {
            SaleBean bean = mAdapter.getData().get(position);
            // Sales with status "delete" are in the recycle bin and are not opened.
            if ("delete".equals(bean.getStatus())) {
                ToastUtils.showCenterToast("该销售单在回收站中！");
                return;
            }
            Intent intent = new Intent(this, SaleShareActivity.class);
            intent.putExtra("mSaleBean", bean);
            // "formCollect" marks events from the share page, so onMessage reloads only for sales
            // opened here.
            intent.putExtra("mFormPage", "formCollect");
            intent.putExtra("position", position);
            startActivity(intent);
        });

        mEtSearch.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is search text.
                mIvClear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        mPresenter.getCollectList(mSearchType, mSearchKey, mBeginDate, mEndDate, mPage);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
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
            case R.id.et_search_view_key:
            case R.id.tv_search_view_search:
                Intent intent = new Intent(this, CollectSearchActivity.class);
                intent.putExtra("type", 0);
                // Request code 102 is the one checked in onActivityResult.
                startActivityForResult(intent, 102);
                break;
            case R.id.iv_search_view_clear:
                // Clearing resets all four filters, not just the keyword, and reloads from page 1.
                mSearchKey = null;
                mSearchType = null;
                mBeginDate = null;
                mEndDate = null;
                mEtSearch.setText("");
                mPage = 1;
                loadData();
                break;
            case R.id.tv_actionbar_right:
                // The right-hand title holds the mode, and "管理" means not managing. Tapping flips
                // the title, the bottom bar and the adapter's delete mode together.
                boolean manage = "管理".equals(mTitleBar.getRightTv().getText());
                mTitleBar.getRightTv().setText(manage ? "取消" : "管理");
                mLlBottom.setVisibility(manage ? View.VISIBLE : View.GONE);
                mAdapter.setDeleteMode(manage);
                break;
            case R.id.tv_2: //取消收藏
                // The checked items are captured here, so confirming cancels exactly this list.
                List<SaleBean> list = mAdapter.getCheckIds();
                if (list.isEmpty()) {
                    ToastUtils.showCenterToast("请先选择销售单");
                    return;
                }
                new CommonDialog.Builder(this)
                        .setTitle("提示")
                        .setDesc("您是否要取消收藏选中的销售单？")
                        .setButton("取消", "确定")
                        .setOnClickListener((dialog, confirm) -> {
                            if (confirm) {
                                mPresenter.cancelCollect(list);
                            }
                            dialog.dismiss();
                        })
                        .show();
                break;
        }
    }

    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        int type = event.getType();
        // 从收藏夹打开的销售单被修改、取消收藏、删除或改了颜色后重新加载
        if (type == 37 || ((type == 34 || type == 35 || type == 82) && "formCollect".equals(event.getMsg()))) {
            mPage = 1;
            loadData();
        }
    }

    @Override
    public void getListSuccess(List<SaleBean> datas) {
        // Both finish calls run on every result because the same handler serves refresh and
        // load-more.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        // Page 1 replaces the data, with null treated as empty. Later pages append. An empty later
        // page steps back, so if page 3 is empty, mPage returns to 2 and the next load-more asks
        // for 3 again.
        if (mPage == 1) {
            mAdapter.setNewData(datas == null ? new ArrayList<>() : datas);
        } else if (datas != null && datas.size() > 0) {
            mAdapter.addData(datas);
        } else {
            mPage--;
        }
    }

    @Override
    public void getListFail(String msg) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        // A failed later page steps back one page. mPage never drops below 1.
        if (mPage > 1) {
            mPage--;
        }
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void cancelSuccess(List<SaleBean> list) {
        ToastUtils.showCenterToast("取消收藏成功");
        // Removes the cancelled items locally instead of reloading, matching them by SaleBean
        // equality.
        mAdapter.getData().removeAll(list);
        mAdapter.notifyDataSetChanged();
        // 首页列表的收藏标记随之刷新
        EventBus.getDefault().post(new MessageEvent(25));
    }

    @Override
    public void cancelFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void addSuccess() {
    }

    @Override
    public void addFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the search page applies. A cancelled search keeps the current
        // filters.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            mSearchKey = data.getStringExtra("keyword");
            // The search type is dropped when the keyword is empty, but the dates are kept either
            // way.
            mSearchType = TextUtils.isEmpty(mSearchKey) ? null : data.getStringExtra("search_type");
            mBeginDate = data.getStringExtra("begin_date");
            mEndDate = data.getStringExtra("end_date");
            mEtSearch.setText(TextUtils.isEmpty(mSearchKey) ? "" : mSearchKey);
            mPage = 1;
            loadData();
        }
    }
}
