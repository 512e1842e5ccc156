package com.melterio.saleform.view.activity.task;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.BaseInfoListAdapter;
import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.BaseInfoPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IBaseInfoView;
import com.melterio.saleform.view.widgets.TitleNavBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本数据管理：公司信息列表，点击编辑，右上角新增
 */
public class BaseInfoListActivity extends BaseActivity implements IBaseInfoView {
    private BaseInfoPresenter mPresenter;
    private BaseInfoListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_info_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BaseInfoPresenter(this);
    }

    @Override
    public void initView() {
        TitleNavBar titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftListener(v -> finish());
        titleBar.setTitle("基本数据管理");
        titleBar.setRightTitle("新增");
        titleBar.getRightTv().setOnClickListener(v -> startActivity(new Intent(this, BaseInfoCreateActivity.class)));
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and initData fills it. The empty view shows until data arrives
        // or when the list is empty.
        mAdapter = new BaseInfoListAdapter(this, new ArrayList<>());
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(View.inflate(this, R.layout.layout_empty_base_dialog, null));
        mAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(this, BaseInfoCreateActivity.class);
            // The tapped item is passed as "info". The "新增" button opens the same page without it.
            intent.putExtra("info", mAdapter.getData().get(position));
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        mPresenter.getBaseInfoList();
    }

    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        // 公司信息保存或删除后刷新
        if (event.getType() == 22) {
            mPresenter.getBaseInfoList();
        }
    }

    @Override
    public void getBaseListSuccess(List<BaseInfoBean> list) {
        // A null list becomes empty so the empty view shows instead of old rows.
        mAdapter.setNewData(list == null ? new ArrayList<>() : list);
    }

    @Override
    public void getBaseListFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void addInfoSuccess() {
    }

    @Override
    public void addInfoFail(String msg) {
    }

    @Override
    public void delInfoSuccess() {
    }

    @Override
    public void delInfoFail(String msg) {
    }
}
