/*
 * Runs the sale-form search screen: a keyword list showing history or suggestions sits above a
 * result list of sale bills, which can be filtered by a start and end date. The formPage intent
 * extra picks the title, the status string sent with every request and the result adapter mode,
 * and only page 0 keeps a saved keyword history. Typing asks the presenter for suggestions, and a
 * search submits the key with the current type, dates and page. The presenter answers through the
 * ISearchFormView callbacks below, which refill the two adapters. Event bus messages let other
 * screens fill the box, start a search, clear history or update a result opened from here.
 */
package com.melterio.saleform.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melterio.saleform.R;
import com.melterio.saleform.adapter.SaleListAdapter;
import com.melterio.saleform.adapter.SearchFormAdapter;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.PriceSearchResultPageBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.dto.SearchFormBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.SearchFormPresenter;
import com.melterio.saleform.utils.SelectDateUtil;
import com.melterio.saleform.view.activity.task.SaleShareActivity;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.ISearchFormView;
import com.melterio.saleform.view.widgets.CalendarDialog;
import com.melterio.saleform.view.widgets.SearchEditView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFormActivity extends BaseActivity implements ISearchFormView {

    private static final String TAG = "SearchFormActivity";

    @BindView(R.id.titleBar) TitleNavBar mTitleBar;
    @BindView(R.id.mSearchView) SearchEditView mSearchView;
    @BindView(R.id.rv_search) RecyclerView mRvSearch;
    @BindView(R.id.rv_search_result) RecyclerView mRvResult;
    @BindView(R.id.layout_result) LinearLayout mLayoutResult;
    @BindView(R.id.tv_start_time) TextView mTvStart;
    @BindView(R.id.tv_end_time) TextView mTvEnd;

    private SearchFormAdapter mSearchAdapter;
    private List<SearchFormBean> mSearchList = new ArrayList<>();
    private SaleListAdapter mResultAdapter;
    private List<SaleBean> mResultList = new ArrayList<>();

    /**
     * mProductKey is the key last submitted for results, while mSearchKey is the text last typed
     * and is the value recorded in keyword history.
     */
    private String mStartDate, mEndDate, mProductKey, mSearchKey;
    /**
     * Page passed to the presenter; resetView and the date search set it back to 1.
     */
    private int mPage = 1;

    /**
     * Empty for the normal search, otherwise "collect" or "recycle"; it is set once in initView
     * from formPage and sent with every list and suggestion request.
     */
    private String searchStatus = "";
    private int formPage;

    private SearchFormPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_form;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SearchFormPresenter(this);
    }

    private String mSearchType;
    /**
     * Indexed by the search view's tab index, so tabs 0 to 3 map to these four types and any other
     * index would throw.
     */
    private static String[] SEARCH_TYPES = {"product_name" , "client" , "warehouse" ,
            "car_no"};

    @Override
    public void initView() {
        mTitleBar.setLeftListener(v -> finish());
        // Any value other than 0 or 1 is treated as the recycle view: formPage 2, for example,
        // gives the recycle title, searchStatus "recycle" and adapter mode 1.
        formPage = getIntent().getIntExtra("formPage", 0);
        mTitleBar.setTitle(formPage == 0 ? "搜索" : formPage == 1 ? "搜索收藏夹账单" : "搜索回收站账单");
        searchStatus = formPage == 0 ? "" : formPage == 1 ? "collect" : "recycle";

        mSearchView.setEditHint("");
        mSearchType = SEARCH_TYPES[0];

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSearch.setLayoutManager(manager);
        mSearchAdapter = new SearchFormAdapter(this, mSearchList);
        // The footer is attached only for the normal search, the one mode that keeps keyword
        // history.
        if (formPage == 0) {
            View footerView = getLayoutInflater().inflate(R.layout.layout_search_form_footer,
                    mRvSearch, false);
            mSearchAdapter.setFooterView(footerView);
        }
        mRvSearch.setAdapter(mSearchAdapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRvResult.setLayoutManager(manager2);
        mResultAdapter = new SaleListAdapter(this, mResultList,
                formPage == 0 ? 3 : formPage == 1 ? 2 : 1);
        mRvResult.setAdapter(mResultAdapter);

        mSearchView.setOnSearchClickListener(new SearchEditView.OnSearchListener() {
            @Override
            public void onSearchClick(String key) {
                // An empty key is ignored, so the result layout replaces the keyword list only
                // once a real search is sent.
                if (!TextUtils.isEmpty(key)) {
                    mProductKey = key;
                    mPresenter.getFormList(searchStatus, mSearchType, mProductKey, mStartDate, mEndDate, mPage);
                    mRvSearch.setVisibility(View.GONE);
                    mLayoutResult.setVisibility(View.VISIBLE);
                    if (formPage == 0) {
                        mPresenter.addKeyword(mSearchType, mSearchKey);
                    }
                }
            }

            @Override
            public void onClear() {
                resetView();
            }

            @Override
            public void onTabClick(int tabIndex) {
                // Switching tab clears the box and reloads the history for the new type.
                mSearchType = SEARCH_TYPES[tabIndex];
                mSearchView.clear();
                initData();
            }

            @Override
            public void afterTextChanged(String key) {
                // Each non-empty edit wipes the dates, paging and both lists before asking for
                // suggestions; clearing the text to empty does nothing here.
                if (!TextUtils.isEmpty(key)) {
                    resetView();
                    mSearchKey = key;
                    mPresenter.historyOrder(searchStatus, mSearchType, key);
                }
            }
        });

        mResultAdapter.setOnItemClickListener(new SaleListAdapter.ItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                SaleBean bean = mResultAdapter.getData().get(position);
                // A collected bill whose status is "delete", and any bill in the recycle view, is
                // not opened. Only the rest open the share screen, tagged "formCollect" with their
                // position so later events can find the row again.
                if ("collect".equals(searchStatus) && "delete".equals(bean.getStatus())) {
                    ToastUtils.showCenterToast("该销售单在回收站中！");
                } else if ("recycle".equals(searchStatus)) {
                    ToastUtils.showCenterToast("如果要查看该销售单，请先选择恢复！");
                } else {
                    Intent intent = new Intent(SearchFormActivity.this, SaleShareActivity.class);
                    intent.putExtra("mSaleBean", bean);
                    intent.putExtra("mFormPage", "formCollect");
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns the screen to its keyword state: the dates, typed key and page are reset and the
     * result layout is hidden, while mProductKey is kept.
     */
    private void resetView() {
        mStartDate = "";
        mEndDate = "";
        mSearchKey = "";
        mTvStart.setText("");
        mTvEnd.setText("");
        mPage = 1;
        mSearchList.clear();
        mResultList.clear();
        mSearchAdapter.setSearchMode(false);
        mLayoutResult.setVisibility(View.GONE);
        mRvSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        if (formPage == 0) {
            mPresenter.keywordList(mSearchType);
        }
    }

    @OnClick({R.id.tv_end_time, R.id.tv_search_date, R.id.tv_start_time, R.id.tv_reset_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                SelectDateUtil.showCalendarDialog(this, new CalendarDialog.OnSelectedListener() {
                    @Override
                    public void onSelect(String date, Dialog dialog) {
                        mStartDate = date;
                        // A new start date that falls after the end date is rejected and the field
                        // is shown empty; the end date case below works the same way.
                        if (checkStartAndEndDate())
                            mStartDate = "";
                        mTvStart.setText(mStartDate);
                        dialog.dismiss();
                    }
                },mStartDate);
                break;

            case R.id.tv_end_time:
                SelectDateUtil.showCalendarDialog(this, new CalendarDialog.OnSelectedListener() {
                    @Override
                    public void onSelect(String date, Dialog dialog) {
                        mEndDate = date;
                        if (checkStartAndEndDate())
                            mEndDate = "";
                        mTvEnd.setText(mEndDate);
                        dialog.dismiss();
                    }
                }, mEndDate);
                break;

            case R.id.tv_reset_date:
                mSearchView.clear();
                break;

            case R.id.tv_search_date:
                mPage = 1;
                // Runs the current key again with the chosen dates, starting from the first page.
                mPresenter.getFormList(searchStatus, mSearchType, mProductKey, mStartDate, mEndDate, 1);
                break;
        }
    }

    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        // Events 82 and 35 act only when their message is "formCollect", the tag put on bills
        // opened from this screen, and use the stored position to find the row.
        switch (event.getType()) {
            // put a keyword into the search box
            case 8:
                mSearchView.getEditText().setText(event.getMsg());
                break;

            // search with the given keyword
            case 16:
                mProductKey = event.getMsg();
                mPresenter.getFormList(searchStatus, mSearchType, mProductKey, mStartDate, mEndDate, mPage);
                mRvSearch.setVisibility(View.GONE);
                mLayoutResult.setVisibility(View.VISIBLE);
                if (formPage == 0) {
                    mPresenter.addKeyword(mSearchType, mSearchKey);
                }
                break;

            // ask before deleting the keyword history
            case 9:
                new CommonDialog.Builder(this).setTitle("提示")
                        .setDesc("是否确定删除搜索记录？")
                        .setButton("取消", "确定")
                        .setOnClickListener((dialog, confirm) -> {
                            if (confirm) {
                                mPresenter.delKeyword(mSearchType);
                            }
                            dialog.dismiss();
                        })
                        .show();
                break;

            // item color changed
            case 82:
                if ("formCollect".equals(event.getMsg())) {
                    mResultAdapter.getData().get(event.getPosition()).setColor(event.getColor());
                    mResultAdapter.notifyItemChanged(event.getPosition());
                    // After the row is recoloured, a type 25 event is posted so other listeners
                    // can react to the change.
                    EventBus.getDefault().post(new MessageEvent(25));
                }
                break;

            // item removed
            case 35:
                if ("formCollect".equals(event.getMsg())) {
                    // The row is removed from the adapter's data list and the whole list is
                    // redrawn.
                    mResultAdapter.getData().remove(event.getPosition());
                    mResultAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void getKeywordListSuccess(List<String> keywordList) {
        mSearchAdapter.setHistory(keywordList);
    }

    @Override
    public void getKeywordListFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void addKeywordSuccess() {
        // Reloads the history so the keyword just saved appears in the list.
        mPresenter.keywordList(mSearchType);
    }

    @Override
    public void delKeywordSuccess() {
        // The history is cleared locally rather than reloaded from the presenter.
        mSearchAdapter.setHistory(new ArrayList<>());
    }

    @Override
    public void delKeywordFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void searchHistorySuccess(List<String> productNameList) {
        // Each suggestion becomes an unselected SearchFormBean. Search mode is on only when at
        // least one suggestion came back; a null or empty list switches back to the history view.
        mSearchList.clear();
        if (productNameList != null && !productNameList.isEmpty()) {
            for (String pro : productNameList) {
                mSearchList.add(new SearchFormBean(pro, false));
            }
            mSearchAdapter.setSearchMode(true);
        } else {
            mSearchAdapter.setSearchMode(false);
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchHistoryFail(String msg) {

    }

    @Override
    public void searchPriceSuccess(PriceSearchResultPageBean priceSearchResultPageBean) {

    }

    @Override
    public void searchPriceFail(String msg) {

    }

    @Override
    public void searchFormSuccess(List<SaleBean> saleList) {
        // An empty result still replaces the list, so old results are cleared while the toast is
        // shown.
        if (saleList == null || saleList.isEmpty()) {
            ToastUtils.showCenterToast("暂无搜索数据。");
        }
        // The adapter list is replaced by the returned list, or an empty one for null. Later clears
        // in resetView() act on this new list.
        mResultList = saleList == null ? new ArrayList<>() : saleList;
        mResultAdapter.setNewData(mResultList);
    }

    @Override
    public void searchFormFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    // true when the start date lies after the end date
    private boolean checkStartAndEndDate() {
        boolean dateFlag = false;
        // Both dates must parse as yyyy-MM-dd. An unset or empty date makes parsing fail, and the
        // exception is caught so the check returns false and the chosen date is kept.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (dateFormat.parse(mStartDate).after(dateFormat.parse(mEndDate))) {
                ToastUtils.showCenterToast("开始日期不能晚于结束日期");
                dateFlag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateFlag;
    }

}
