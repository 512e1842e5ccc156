/*
 * Shows per-product sales for an optional date range and product keyword, with one sort order that
 * cycles. Every query goes through SaleSearchPresenter.saleProduct with mProductKey, mOrder and
 * the dates. The result arrives in onSaleProductListSuccess, which fills the list and puts the
 * reported range on the date chooser. Keywords are chosen in SearchActivity and come back as
 * message type 69; sort taps, detail taps and refreshes also arrive through onMessage.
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
import com.melterio.saleform.view.widgets.hrecyclerview.SaleProductRecyclerView;

import java.util.List;

/**
 * @describe : 商品相关
 */
public class SaleProductFragment extends BaseFragment implements ISaleSearchView {

    public static final String ORDER_ASC = "asc";
    public static final String ORDER_DESC = "desc";

    @BindView(R.id.cv_choose)
    ChooseDateView mChooseView;
    @BindView(R.id.mSearchView)
    SearchEnabledView mSearchView;
    @BindView(R.id.tv_history)
    TextView mTvHistory;
    @BindView(R.id.rv_search_result)
    SaleProductRecyclerView mRvResult;

    private String mStartDate;
    private String mEndDate;

    /**
     * Key sent to the presenter; mSearchKey is the text shown in the search view, and the key
     * falls back to that text when the search returns no product key.
     */
    private String mProductKey;
    private String mSearchKey;
    private String mOrder;
    private boolean isNewData = true;

    private SaleSearchPresenter saleSearchPresenter;
    private List<SaleProductBean> mResultList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_product;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        loadData();
    }

    /**
     * Clears every filter and the sort, then queries with nulls only; the chooser hint then shows
     * whatever range the response reports.
     */
    private void loadData() {
        isNewData = true;
        mStartDate = null;
        mEndDate = null;
        mProductKey = null;
        mSearchKey = null;
        mOrder = null;
        mTvHistory.setVisibility(View.GONE);
        saleSearchPresenter.saleProduct(mProductKey, mOrder, mStartDate, mEndDate);
    }

    private void initListener() {
        mChooseView.setOnSearchClickListener(new ChooseDateView.OnSearchListener() {
            @Override
            public void onSearchClick(String startDate, String endDate) {
                mStartDate = startDate;
                mEndDate = endDate;
                isNewData = true;
                saleSearchPresenter.saleProduct(mProductKey, mOrder, mStartDate, mEndDate);

            }

            @Override
            public void onReset() {
                // Reset only asks the search view to clear itself; this method does not change the
                // dates or keys held here.
                mSearchView.clear();
            }
        });
    }

    private void initView() {
        saleSearchPresenter = new SaleSearchPresenter(this);
        mSearchView.setHint("商品名称");
        mSearchView.setOnSearchClickListener(new SearchEnabledView.OnSearchListener() {

            @Override
            public void onEditClick() {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("mPageType", 1);
                // The current keyword goes along so the search screen can start from it; its
                // answer returns as message type 69.
                intent.putExtra("mSearchKey", mSearchKey);
                startActivity(intent);
            }

            @Override
            public void onClear() {
                // Clearing the search drops the dates and the sort as well, not just the keyword.
                loadData();
            }
        });
    }

    @Override
    public void onSaleProductListSuccess(SaleProductPageBean bean) {
        if (bean == null) return;
        mChooseView.setHint(bean.getBegin_date(), bean.getEnd_date());
        mResultList = bean.getList();
        // isNewData is true after a load, a date search or a keyword change, and false after a
        // sort tap.
        mRvResult.setData(isNewData, mResultList, mOrder);
    }

    @Override
    public void onSaleProductListFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }


    @Override
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        switch (messageEvent.getType()) {
            // There is only one sort column here, so the cycle of asc, desc and none needs no
            // field reset.
            case 50: // 切换排序
                if (TextUtils.isEmpty(mOrder)) {
                    mOrder = ORDER_ASC;
                } else if (ORDER_ASC.equals(mOrder)) {
                    mOrder = ORDER_DESC;
                } else {
                    mOrder = null;
                }
                isNewData = false;
                saleSearchPresenter.saleProduct(mProductKey, mOrder, mStartDate, mEndDate);
                break;
            case 52: // 查看商品明细
                Intent intent = new Intent(getActivity(), SaleListActivity.class);
                // The detail screen filters by this product's name within the current date range,
                // which may be null.
                intent.putExtra("mSearchType", "product_name");
                intent.putExtra("mEndDate", mEndDate);
                intent.putExtra("mStartDate", mStartDate);
                intent.putExtra("mKeyword", mResultList.get(messageEvent.getPosition()).getName());
                startActivity(intent);
                break;
            case 69: // 搜索结果返回
                if (messageEvent.getPosition() == 1) {
                    // A new keyword drops the sort. A null parse result clears both keys, and when
                    // there is no product key the typed keyword is used in its place.
                    mOrder = null;
                    KeywordBean bean = JSON.parseObject(messageEvent.getMsg(), KeywordBean.class);
                    if (bean == null) {
                        mSearchKey = null;
                        mProductKey = null;
                    } else {
                        mSearchKey = bean.getKeyword();
                        mProductKey = bean.getProductKey();
                    }
                    if (TextUtils.isEmpty(mProductKey) && !TextUtils.isEmpty(mSearchKey)) {
                        mProductKey = mSearchKey;
                    }

                    if (TextUtils.isEmpty(mProductKey)) {
                        mTvHistory.setVisibility(View.GONE);
                    } else {
                        // Commas in the key are shown as slashes, so "a,b" becomes "a/b".
                        mTvHistory.setText(mProductKey.replaceAll(",", "/"));
                        mTvHistory.setVisibility(View.VISIBLE);
                    }
                    mSearchView.setText(mSearchKey);
                    isNewData = true;
                    saleSearchPresenter.saleProduct(mProductKey, mOrder, mStartDate, mEndDate);
                }
                break;
            case 81: // 刷新当前页
                // A refresh keeps every filter, the sort and the current isNewData value.
                if (1 == messageEvent.getPosition()) {
                    saleSearchPresenter.saleProduct(mProductKey, mOrder, mStartDate, mEndDate);
                }
                break;
        }
    }

    @Override
    public void onSaleDailyListSuccess(SaleDailyBean bean) {

    }
}
