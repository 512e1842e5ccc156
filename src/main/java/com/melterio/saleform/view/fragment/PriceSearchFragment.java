/*
 * Drives the price-lookup screen: a date chooser, product and client search boxes, and a sortable
 * result list with pull-to-refresh and load-more, all feeding one presenter call, searchPrice.
 * Filter state lives in fields (product key, client key, dates, sort field and direction, page).
 * Each trigger updates some of them and then sends the full set, so every request reflects all
 * current filters. Keyword choices and sort clicks come back through onMessage as MessageEvents.
 * Results arrive in searchPriceSuccess or searchPriceFail, which replace the list for page 1 or
 * append for later pages. loadData calls the presenter that initView creates, so onViewCreated
 * must keep its order.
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
import com.melterio.saleform.dto.PriceSearchResultBean;
import com.melterio.saleform.dto.PriceSearchResultPageBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.SearchFormPresenter;
import com.melterio.saleform.view.activity.task.SaleShareActivity;
import com.melterio.saleform.view.activity.task.SearchActivity;
import com.melterio.saleform.view.base.BaseFragment;
import com.melterio.saleform.view.iview.ISearchFormView;
import com.melterio.saleform.view.widgets.ChooseDateView;
import com.melterio.saleform.view.widgets.SearchEnabledView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.hrecyclerview.SearchPriceRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * @Description 搜索列表 - 价格查询模块
 */
public class PriceSearchFragment extends BaseFragment implements ISearchFormView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.cv_choose)
    ChooseDateView mChooseView;
    @BindView(R.id.mSearchView)
    SearchEnabledView mSearchView;     //输入商品名称搜索
    @BindView(R.id.mSearchView2)
    SearchEnabledView mSearchView2;     //输入客户名称搜索
    @BindView(R.id.rv_search_result)
    SearchPriceRecyclerView mRvResult;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.tv_history)
    TextView mTvHistory;
    @BindView(R.id.tv_history2)
    TextView mTvHistory2;

    /**
     * Date range from the date chooser; null sends no range, and the chooser's hint is always
     * refreshed from the dates in each response.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Sort direction (asc, desc or null) and the column it applies to; both are null when
     * unsorted, and one direction value is shared by every sortable column.
     */
    private String mOrder;
    private String mOrderField;

    /**
     * For each filter, the key is what searchPrice receives and the search key is the text shown
     * in its box; the key falls back to that text when the chosen keyword carries no key.
     */
    private String mProductKey, mSearchKey;  //商品
    private String mClientKey, mSearchKey2;//客户

    private SearchFormPresenter mPresenter;

    public final static String ORDER_ASC = "asc";
    public final static String ORDER_DESC = "desc";
    private final static String SEARCH_TYPE = "product_name";

    private boolean isNewData = true; //true 为新数据，false 为仅排序变化
    /**
     * Page last requested; load-more increments it first, and an empty page or a failure steps it
     * back.
     */
    private int mPage = 1;
    /**
     * Rows currently shown; page 1 replaces it and later pages append to it, and the share event
     * in onMessage indexes into it by row position.
     */
    private List<PriceSearchResultBean> mResultList;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_price_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        loadData();
    }

    /**
     * Returns to an unsorted, undated first page but keeps any product or client key, so clearing
     * one box still filters by the other.
     */
    private void loadData() {
        //第一级筛选进入
        isNewData = true;
        mStartDate = null;
        mEndDate = null;
        mOrder = null;
        mOrderField = null;
        mPage = 1;
        // The literal nulls and 1 equal the fields just reset, so this is the same request the
        // other handlers would build.
        mPresenter.searchPrice(mProductKey, mClientKey, null, null, null, null, 1);
    }

    private void initListener() {

        mChooseView.setOnSearchClickListener(new ChooseDateView.OnSearchListener() {
            @Override
            public void onSearchClick(String startDate, String endDate) {
                // A new date range restarts at page 1 but keeps the current sort and both keys.
                mStartDate = startDate;
                mEndDate = endDate;
                isNewData = true;
                mPage=1;
                mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,mPage);
            }

            @Override
            public void onReset() {
                // Reset clears both keyword filters and their labels, and loadData then drops
                // dates and sorting, which gives the fully unfiltered first page.
                mProductKey = null;
                mSearchKey = null;
                mClientKey = null;
                mSearchKey2 = null;
                mSearchView.setText("");
                mSearchView2.setText("");
                mTvHistory.setVisibility(View.GONE);
                mTvHistory2.setVisibility(View.GONE);
                loadData();
            }
        });

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request; if that page comes back empty or
                // fails, the response handlers step it back.
                mPage++;
                mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads page 1 with all current filters and sorting; isNewData keeps
                // whatever value it had.
                mPage = 1;
                mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,mPage);
            }
        });
    }

    private void initView() {
        mTitleBar.getLeftIv().setVisibility(View.GONE);
        mTitleBar.setTitle("价格查询");
        mSearchView.setHint("商品名称");
        mSearchView2.setHint("客户名称");
        // The presenter is created here, before initListener and loadData run, because loadData
        // calls it directly.
        mPresenter = new SearchFormPresenter(this);
        mSearchView.setOnSearchClickListener(new SearchEnabledView.OnSearchListener() {
            @Override
            public void onEditClick() {   //点击搜索按钮搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Page type 0 marks the product box; the product branch of onMessage checks for
                // the same value 0 as the event position.
                intent.putExtra("mPageType", 0);
                intent.putExtra("mSearchKey", mSearchKey);
                startActivity(intent);
            }

            @Override
            public void onClear() {
                // Clearing drops only the product filter; loadData then reloads page 1 with the
                // client key still applied.
                mProductKey = null;
                mSearchKey = null;
                mTvHistory.setVisibility(View.GONE);
                loadData();
            }
        });
        mSearchView2.setOnSearchClickListener(new SearchEnabledView.OnSearchListener() {
            @Override
            public void onEditClick() {   //点击搜索按钮搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Page type 3 marks the client box, matching the position 3 branch in onMessage.
                intent.putExtra("mPageType", 3);
                intent.putExtra("mSearchKey", mSearchKey2);
                startActivity(intent);
            }

            @Override
            public void onClear() {
                mClientKey = null;
                mSearchKey2 = null;
                mTvHistory2.setVisibility(View.GONE);
                loadData();
            }
        });
    }


    /**
     * The keyword, history and sale-form callbacks of ISearchFormView are empty here; this
     * fragment issues only searchPrice.
     */
    @Override
    public void getKeywordListSuccess(List<String> list) {

    }

    @Override
    public void getKeywordListFail(String msg) {

    }

    @Override
    public void addKeywordSuccess() {

    }

    @Override
    public void delKeywordSuccess() {

    }

    @Override
    public void delKeywordFail(String msg) {

    }

    @Override
    public void searchHistorySuccess(List<String> bean) {

    }

    @Override
    public void searchHistoryFail(String message) {

    }

    @Override
    public void searchFormSuccess(List<SaleBean> beanList) {

    }

    @Override
    public void searchFormFail(String msg) {

    }

    @Override
    public void searchPriceSuccess(PriceSearchResultPageBean bean) {
        // Both the refresh and the load-more animations are stopped, because either gesture may
        // have started this request.
        if (mSmartRefreshLayout != null){
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        if (bean !=null){
        mChooseView.setHint(bean.getBegin_date(), bean.getEnd_date());
        // An empty first page is still passed to the list view, so rows from the previous filter
        // are replaced by nothing.
        if (mPage == 1 && bean.getList().isEmpty()) {
            mResultList = bean.getList();
            mRvResult.setData(isNewData, mResultList, mOrder, mOrderField);
            return;
        } else if (bean != null && bean.getList().size() > 0) {
            if (mPage == 1) {
                mResultList = bean.getList();
                mRvResult.setData(isNewData, mResultList, mOrder, mOrderField);
            } else {
                mResultList.addAll(bean.getList());
                mRvResult.notifyDataSetChanged();
            }
        } else {//没有更多数据，页码回退
            // An empty later page marks the end of the list. Stepping back, for example from 3 to
            // 2, makes the next load-more request page 3 again rather than 4.
            if (mPage>1){
                mPage = mPage-1;
            }
        }
    }
    }

    @Override
    public void searchPriceFail(String msg) {
        if (mSmartRefreshLayout != null){
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        // The same rollback on failure means a retried load-more asks for the page that failed.
        if (mPage>1){
            mPage=mPage-1;
        }
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        // Events are routed by numeric type; within type 69, the position tells which search box
        // the keyword belongs to.
        switch (event.getType()) {
            case 69:  //选择客户商品等
                if (event.getPosition() == 0) {   //商品
                    // Direction is cleared while mOrderField keeps its value, so the next sort
                    // click starts again at ascending.
                    mOrder = null;
                    KeywordBean bean = JSON.parseObject(event.getMsg(), KeywordBean.class);
                    if (bean == null) {
                        mSearchKey = null;
                        mProductKey = null;
                    } else {
                        mSearchKey = bean.getKeyword();
                        mProductKey = bean.getProductKey();
                    }
                    // If the chosen keyword has no product key, the typed text becomes the filter;
                    // for example, keyword "abc" with an empty key sends "abc".
                    if (TextUtils.isEmpty(mProductKey) && !TextUtils.isEmpty(mSearchKey)) {
                        mProductKey = mSearchKey;
                    }

                    if (TextUtils.isEmpty(mProductKey)) {
                        mTvHistory.setVisibility(View.GONE);
                    } else {
                        // Comma-separated keys are shown with slashes, so "a,b" appears as "a/b";
                        // the key itself is sent unchanged.
                        mTvHistory.setText(mProductKey.replaceAll(",", "/"));
                        mTvHistory.setVisibility(View.VISIBLE);
                    }
                    mSearchView.setText(mSearchKey);
                    isNewData = true;
                    mPage = 1;
                    mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,mPage);
                } else if (event.getPosition() == 3) {  //客户
                    mOrder = null;
                    // This mirrors the product branch, with getProductKey supplying the client
                    // key.
                    KeywordBean bean = JSON.parseObject(event.getMsg(), KeywordBean.class);
                    if (bean == null) {
                        mSearchKey2 = null;
                        mClientKey = null;
                    } else {
                        mSearchKey2 = bean.getKeyword();
                        mClientKey = bean.getProductKey();
                    }
                    if (TextUtils.isEmpty(mClientKey) && !TextUtils.isEmpty(mSearchKey2)) {
                        mClientKey = mSearchKey2;
                    }

                    if (TextUtils.isEmpty(mClientKey)) {
                        mTvHistory2.setVisibility(View.GONE);
                    } else {
                        mTvHistory2.setText(mClientKey.replaceAll(",", "/"));
                        mTvHistory2.setVisibility(View.VISIBLE);
                    }
                    mSearchView2.setText(mSearchKey2);
                    isNewData = true;
                    mPage = 1;
                    mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,mPage);
                }
                break;
            case 49:  //打开订单分享页
                int position = event.getPosition();
                // Any exception while reading the row, such as a position outside mResultList or a
                // list not loaded yet, is caught and shown as a toast instead of opening the share
                // page.
                try {
                    SaleBean bean = mResultList.get(position).getOrder();
                    Intent intent = new Intent(getActivity(), SaleShareActivity.class);
                    intent.putExtra("mSaleBean", bean);
                    intent.putExtra("mFormPage", "formSearch");
                    intent.putExtra("position", position);
                    intent.putExtra("product_name", mResultList.get(position).getName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCenterToast("数据错误，请退出重试");
                }


                break;
            case 38:  //按商品名称排序
                mOrderField = SEARCH_TYPE;
                // Direction cycles from unset to asc to desc and back to unset; when it becomes
                // null the field is cleared too, so the request is unsorted. Because the direction
                // is shared, choosing this column after another column's asc gives desc here.
                mOrder = TextUtils.isEmpty(mOrder) ? ORDER_ASC : (ORDER_ASC.equals(mOrder) ? ORDER_DESC : null);
                if (mOrder == null) {
                    mOrderField = null;
                }
                // isNewData false tells the list view this is only a re-sort of the same filters,
                // and the page goes back to 1.
                isNewData = false;
                mPage = 1;
                mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,1);
                break;
            // Cases 39, 40 and 41 repeat the same toggle on the client, price and createtime
            // fields.
            case 39:  //按客户排序
                mOrderField = "client";
                mOrder = TextUtils.isEmpty(mOrder) ? ORDER_ASC : (ORDER_ASC.equals(mOrder) ? ORDER_DESC : null);
                if (mOrder == null) {
                    mOrderField = null;
                }
                isNewData = false;
                mPage = 1;
                mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,1);
                break;
            case 40:  //按价格排序
                mOrderField = "price";
                mOrder = TextUtils.isEmpty(mOrder) ? ORDER_ASC : (ORDER_ASC.equals(mOrder) ? ORDER_DESC : null);
                if (mOrder == null) {
                    mOrderField = null;
                }
                isNewData = false;
                mPage = 1;
                mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,1);
                break;
            case 41:  //按创建时间排序
                mOrderField = "createtime";
                mOrder = TextUtils.isEmpty(mOrder) ? ORDER_ASC : (ORDER_ASC.equals(mOrder) ? ORDER_DESC : null);
                if (mOrder == null) {
                    mOrderField = null;
                }
                isNewData = false;
                mPage = 1;
                mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,1);
                break;
            case 80: //刷新数据
                // Only a refresh event with position 1 reloads, fetching page 1 with every current
                // filter and the sort kept.
                if (1 == event.getPosition()) {
                    mPage=1;
                    mPresenter.searchPrice(mProductKey, mClientKey, mOrderField, mOrder, mStartDate, mEndDate,1);
                }
                break;
            default:
                break;
        }
    }

}
