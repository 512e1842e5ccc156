/*
 * Shows sales grouped by client, with a date chooser, one client search box and a list whose
 * single sort direction toggles on demand. Each trigger updates the client key, dates or direction
 * and calls saleClient with all of them. Results arrive in onSaleProductListSuccess, which
 * replaces the whole list each time because there is no paging. Client choices, sort toggles, row
 * taps and refresh requests come through onMessage. loadData needs the presenter created in
 * initView, so the order in onViewCreated matters.
 */
package com.melterio.saleform.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.KeywordBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.SaleDailyBean;
import com.melterio.saleform.dto.SaleProductBean;
import com.melterio.saleform.dto.SaleProductPageBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.SaleSearchPresenter;
import com.melterio.saleform.view.activity.task.SaleListActivity;
import com.melterio.saleform.view.activity.task.SearchActivity;
import com.melterio.saleform.view.base.BaseFragment;
import com.melterio.saleform.view.iview.ISaleSearchView;
import com.melterio.saleform.view.widgets.ChooseDateView;
import com.melterio.saleform.view.widgets.SearchEnabledView;
import com.melterio.saleform.view.widgets.hrecyclerview.SaleClientRecyclerView;

import java.util.List;

/**
 * @Description 搜索列表 - 分析模块 - 按客户
 */
public class SaleClientFragment extends BaseFragment implements ISaleSearchView {
    @BindView(R.id.cv_choose)
    ChooseDateView mChooseView;
    @BindView(R.id.mSearchView)
    SearchEnabledView mSearchView;     //输入客户名称搜索
    @BindView(R.id.rv_search_result)
    SaleClientRecyclerView mRvResult;

    @BindView(R.id.tv_history)
    TextView mTvHistory;

    private boolean isNewData = true; //true 为新数据，false 为仅排序变化
    /**
     * A null date sends no range; the chooser's hint is refreshed from each response's dates.
     */
    private String mStartDate;
    private String mEndDate;
    private String mOrder;
    /**
     * mClientKey is the client key sent to the presenter; mSearchKey is the text shown in the
     * box.
     */
    private String mClientKey, mSearchKey;  //客户


    private SaleSearchPresenter saleSearchPresenter;
    /**
     * Rows from the last response; the row-tap event reads a row's client from here by position.
     */
    private List<SaleProductBean> mResultList;
    public final static String ORDER_ASC = "asc";
    public final static String ORDER_DESC = "desc";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_client;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        loadData();
    }

    /**
     * 第一层级进入，不传递 keyword
     */
    private void loadData() {
        //第一级筛选进入
        isNewData = true;
        // Unlike date or sort changes, this also clears the client filter and hides its label, so
        // clearing the box returns the unfiltered list.
        mStartDate = null;
        mEndDate = null;
        mClientKey = null;
        mSearchKey = null;
        mOrder = null;
        mTvHistory.setVisibility(View.GONE);
        saleSearchPresenter.saleClient(mClientKey, mOrder, mStartDate, mEndDate);
    }

    private void initListener() {

        mChooseView.setOnSearchClickListener(new ChooseDateView.OnSearchListener() {
            @Override
            public void onSearchClick(String startDate, String endDate) {
                // New dates keep the current client key and direction.
                mStartDate = startDate;
                mEndDate = endDate;
                isNewData = true;
                saleSearchPresenter.saleClient(mClientKey, mOrder, mStartDate, mEndDate);
            }

            @Override
            public void onReset() {
                // Reset is handed to the search box's clear(); this listener itself neither
                // reloads nor resets the dates.
                mSearchView.clear();
            }
        });
    }

    private void initView() {
        saleSearchPresenter = new SaleSearchPresenter(this);
        mSearchView.setHint("客户名称");
        mSearchView.setOnSearchClickListener(new SearchEnabledView.OnSearchListener() {
            @Override
            public void onEditClick() {   //点击搜索按钮搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Page type 2 marks the client box; the type 69 branch in onMessage acts only on
                // position 2.
                intent.putExtra("mPageType", 2);
                intent.putExtra("mSearchKey", mSearchKey);
                startActivity(intent);
            }

            @Override
            public void onClear() {
                // Clearing reloads through loadData, which also drops the dates and the direction.
                loadData();

            }
        });
    }


    @Override
    public void onSaleProductListSuccess(SaleProductPageBean responseObject) {
        if (responseObject != null) {
            mChooseView.setHint(responseObject.getBegin_date(), responseObject.getEnd_date());
            mResultList = responseObject.getList();
            // The whole list is replaced, and isNewData tells setData whether this is a new filter
            // or only a sort change.
            mRvResult.setData(isNewData, mResultList, mOrder);

        }
    }

    @Override
    public void onSaleProductListFail(String msg) {
        ToastUtils.showCenterToast(msg);

    }

    @Override
    public void onSaleDailyListSuccess(SaleDailyBean responseObject) {

    }

    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        switch (event.getType()) {
            case 69:  //选择客户商品等
                if (event.getPosition() == 2) {
                    // Choosing a client resets the direction. The key falls back to the typed text
                    // when the keyword has no key, and commas show as slashes in the label, so
                    // "a,b" shows as "a/b".
                    mOrder = null;
                    KeywordBean bean = JSON.parseObject(event.getMsg(), KeywordBean.class);
                    if (bean == null) {
                        mSearchKey = null;
                        mClientKey = null;
                    } else {
                        mSearchKey = bean.getKeyword();
                        mClientKey = bean.getProductKey();
                    }

                    if (TextUtils.isEmpty(mClientKey) && !TextUtils.isEmpty(mSearchKey)) {
                        mClientKey = mSearchKey;
                    }

                    if (TextUtils.isEmpty(mClientKey)) {
                        mTvHistory.setVisibility(View.GONE);
                    } else {
                        mTvHistory.setText(mClientKey.replaceAll(",", "/"));
                        mTvHistory.setVisibility(View.VISIBLE);
                    }
                    mSearchView.setText(mSearchKey);
                    isNewData = true;
                    saleSearchPresenter.saleClient(mClientKey, mOrder, mStartDate, mEndDate);
                }
                break;
            case 51:  //切换排序
                // Direction cycles from unset to asc to desc and back to unset, and no sort field
                // is sent; for example, asc becomes desc and desc becomes null.
                mOrder = TextUtils.isEmpty(mOrder) ? ORDER_ASC : (ORDER_ASC.equals(mOrder) ? ORDER_DESC : null);
                isNewData = false;
                saleSearchPresenter.saleClient(mClientKey, mOrder, mStartDate, mEndDate);
                break;
            case 53:  //打开该客户的销售列表
                // Opens the sales list for the tapped row's client, carrying the current date
                // range so it covers the same period.
                Intent intent = new Intent(getActivity(), SaleListActivity.class);
                intent.putExtra("mEndDate", mEndDate);
                intent.putExtra("mStartDate", mStartDate);
                intent.putExtra("mSearchType", "client");
                intent.putExtra("mKeyword", mResultList.get(event.getPosition()).getClient());
                startActivity(intent);

                break;
            case 81: //刷新数据
                // Only refresh events with position 2 reload, keeping every current filter and the
                // direction.
                if (2 == event.getPosition()) {
                    saleSearchPresenter.saleClient(mClientKey, mOrder, mStartDate, mEndDate);
                }
                break;
            default:
                break;
        }
    }

}
