/*
 * Screen that searches by product name or client name, lets the user tick results, and hands the
 * choice back to whoever opened it over EventBus. The page type from the intent picks the search
 * field, the title and the hint. Each non-empty keystroke asks the presenter for matches, and
 * searchHistorySuccess refills the list that the adapter shares, then shows it with the select-all
 * bar. Saved keywords load at start into a tag layout, and tapping a tag runs the search again.
 * Confirm saves the key, joins the checked rows, posts an event of type 69 with a JSON KeywordBean
 * and the page type, and finishes.
 */
package com.melterio.saleform.view.activity.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.R;
import com.melterio.saleform.adapter.SearchPriceAdapter;
import com.melterio.saleform.dto.KeywordBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.dto.PriceSearchResultPageBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.dto.SearchFormBean;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.SearchFormPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.ISearchFormView;
import com.melterio.saleform.view.widgets.SearchEditView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.CommonDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//商品搜索页面
public class SearchActivity extends BaseActivity
        implements ISearchFormView {

    private static final String TAG = SearchActivity.class.getSimpleName();

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.mSearchView)
    SearchEditView mSearchView;
    @BindView(R.id.rv_search)
    RecyclerView mRvSearch;
    @BindView(R.id.layout_choose)
    LinearLayout mLlChoose;
    @BindView(R.id.iv_check_all)
    ImageView mIvCheckAll;
    @BindView(R.id.mTagFlowLayout)
    TagFlowLayout mTagFlowLayout;

    /**
     * Set to "client" for page types 2 and 3 and to "product_name" otherwise; every presenter call
     * sends it.
     */
    private String mSearchType;
    /**
     * Latest text in the search box, updated on every change including the change to empty;
     * confirm and back both read it.
     */
    private String mSearchKey;
    /**
     * Comma-joined products of the checked rows, set on confirm and cleared on clear; null when
     * nothing is checked.
     */
    private String mProductKey;
    private SearchFormPresenter mPresenter;
    private SearchPriceAdapter mSearchAdapter;
    /**
     * The same list instance is handed to the adapter, so clearing or refilling it and then
     * notifying the adapter changes the rows shown.
     */
    private List<SearchFormBean> mSearchList = new ArrayList<>();
    /**
     * Mirrors the select-all icon, and is reset to false whenever new results arrive or the box is
     * cleared.
     */
    private boolean isChooseAll;
    /**
     * Defaults to 0 when the intent has no extra, and is echoed back in every posted event.
     */
    private int mPageType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_search;
    }

    @Override
    public void initView() {
        //返回按钮点击事件
        mTitleBar.setLeftListener(v -> onBackPressed());
        //获取搜索关键词
        mSearchKey = getIntent().getStringExtra("mSearchKey");
        // For example, page type 3 gives a client search with the price title and the client hint,
        // while page type 1 gives a product_name search with the sales title and the product hint.
        mPageType = getIntent().getIntExtra("mPageType", 0);
        mSearchType = (mPageType == 2 || mPageType == 3) ? "client" : "product_name";
        //设置标题
        mTitleBar.setTitle(mPageType == 0 || mPageType == 3 ? "价格查询" : "销售查询");
        mSearchView.setEditHint(mPageType == 2 || mPageType == 3 ? "客户名称" : "商品名称");
        //隐藏tab和搜索按钮
        mSearchView.getTab().setVisibility(View.GONE);
        mSearchView.getTvSearch().setVisibility(View.GONE);

        // The list and the select-all bar stay hidden until a search returns rows.
        setSearchMode(false);

        //初始化RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvSearch.setLayoutManager(layoutManager);
        mSearchAdapter = new SearchPriceAdapter(this, mSearchList);
        mRvSearch.setAdapter(mSearchAdapter);

        //搜索框点击事件
        mSearchView.setOnSearchClickListener(new SearchEditView.OnSearchListener() {
            @Override
            public void onSearchClick(String key) {

            }

            @Override
            public void afterTextChanged(String key) {
                // The key is stored before the empty check so that back and confirm see an emptied
                // box as no key.
                mSearchKey = key;
                if (!TextUtils.isEmpty(key)) {   //请求搜索
                    // Results arrive through searchHistorySuccess or searchHistoryFail.
                    mPresenter.historyOrder(mSearchType, key);
                } else {
                    setSearchMode(false);
                }
            }

            @Override
            public void onTabClick(int tabIndex) {

            }

            @Override
            public void onClear() {
                // Clearing the box resets the rows, the adapter's all-selected state, the product
                // key and the select-all icon together.
                mSearchList.clear();
                mSearchAdapter.setAllChoose(false);
                mProductKey = null;
                setSearchMode(false);
                isChooseAll = false;
                mIvCheckAll.setImageResource(R.mipmap.ic_uncheck_2);
            }
        });
    }

    /**
     * Leaving search mode also empties the shared list, while entering it keeps whatever rows were
     * just loaded.
     */
    private void setSearchMode(boolean isSearch) {
        if (!isSearch) { //如果不是搜索模式，清空列表
            mSearchList.clear();
        }
        mLlChoose.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        mRvSearch.setVisibility(isSearch ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SearchFormPresenter(this);
    }


    @Override
    public void initData() {
        //获取关键词列表
        mPresenter.keywordList(mSearchType);
        // A key passed in by the opener is put into the search box.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mSearchView.getEditText().setText(mSearchKey);
        }
    }

    @OnClick({R.id.iv_check_all, R.id.tv_choose, R.id.iv_search_history_clear, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_check_all:     //商品全选
            case R.id.tv_choose:
                // One toggle flips the flag, the icon and every adapter row, so all three stay in
                // step.
                isChooseAll = !isChooseAll;
                mIvCheckAll.setImageResource(isChooseAll ? R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);
                mSearchAdapter.setAllChoose(isChooseAll);
                break;
            case R.id.iv_search_history_clear:  //清空关键词列表
                // The keywords are deleted only when the dialog returns true, and the dialog is
                // dismissed on either button.
                new CommonDialog.Builder(this)
                        .setTitle("提示")
                        .setDesc("是否确定删除搜索记录？")
                        .setButton("取消", "确定")
                        .setOnClickListener((dialog, confrim) -> {
                            if (confrim) {
                                mPresenter.delKeyword(mSearchType);
                            }
                            dialog.dismiss();
                        })
                        .show();
                break;
            case R.id.tv_confirm:   //确定
                // Null when no row is checked, so the event then carries only the typed keyword.
                mProductKey = getKeywords();
                if (!TextUtils.isEmpty(mSearchKey)) {  //存在搜索关键词，添加一条搜索记录
                    mPresenter.addKeyword(mSearchType, mSearchKey);
                }
                KeywordBean bean = new KeywordBean();
                bean.setKeyword(mSearchKey);
                bean.setProductKey(mProductKey);
                // Either field of the bean may be null, and the opener tells pages apart by the
                // page type that is sent with it.
                EventBus.getDefault().post(new MessageEvent(
                        69, JSON.toJSONString(bean), mPageType));
                finish();

                break;
        }
    }

    /**
     * Joins the product of each checked row with commas and drops the trailing comma, so checked
     * rows "A" and "C" build "A,C," and return "A,C". When nothing is checked, or only a single
     * empty product gives ",", the length is at most 1 and the result is null.
     */
    private String getKeywords() {
        StringBuilder sb = new StringBuilder();
        List<SearchFormBean> list = mSearchAdapter.getData();
        for (SearchFormBean item : list) {
            if (item.isChecked()) {
                sb.append(item.getProduct()).append(",");
            }
        }
        if (sb.length() > 1) {
            return sb.substring(0, sb.length() - 1);
        }
        return null;
    }

    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        //如果子项有选中的，是否全选
        if (event.getType() == 48) {
            isChooseAll = mSearchAdapter.isAllChoose();
            mIvCheckAll.setImageResource(isChooseAll ? R.mipmap.ic_checked_2 : R.mipmap.ic_uncheck_2);
        }
    }

    @Override
    public void onBackPressed() {
        //清空关键词点击返回才发送空关键词，其余直接返回
        if (TextUtils.isEmpty(mSearchKey) && TextUtils.isEmpty(mProductKey)) {
            KeywordBean bean = new KeywordBean();
            EventBus.getDefault().post(new MessageEvent(
                    69, JSON.toJSONString(bean), mPageType));
        }
        finish();
    }

    @Override
    public void searchHistorySuccess(List<String> list) {

        // Clearing first makes new results replace the old rows rather than add to them. Every new
        // row starts unchecked.
        mSearchList.clear();
        if (list == null || list.isEmpty()) {  //如果搜索结果为空，提示并退出搜索模式
            ToastUtils.showCenterToast("暂无搜索结果");
            setSearchMode(false);
        } else {
            for (String item : list) {
                mSearchList.add(new SearchFormBean(item, false));
            }
            setSearchMode(true);
            isChooseAll = false;
            mIvCheckAll.setImageResource( R.mipmap.ic_uncheck_2);
        }
        // The adapter is notified on both branches, which also covers the list that setSearchMode
        // emptied.
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchHistoryFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getKeywordListSuccess(List<String> list) {
        setHistory(list);
    }

    private void setHistory(List<String> list) {
        // Each saved keyword is inflated as its own TextView tag inside the flow layout.
        mTagFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) getLayoutInflater()
                        .inflate(R.layout.layout_tag_view, mTagFlowLayout, false);
                textView.setText(s);
                return textView;
            }
        });

        // Tapping a tag fills the box, moves the cursor to its end and searches at once. Returning
        // true marks the click as handled.
        mTagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            String keyword = list.get(position);
            mSearchView.getEditText().setText(keyword);
            mSearchView.getEditText().setSelection(keyword.length());
            mPresenter.historyOrder(mSearchType, keyword);   //点击关键字，进行搜索
            return true;
        });
    }

    @Override
    public void getKeywordListFail(String msg) {
    }

    @Override
    public void addKeywordSuccess() {

    }

    @Override
    public void delKeywordFail(String msg) {

    }

    @Override
    public void delKeywordSuccess() {

    }

    @Override
    public void searchPriceSuccess(PriceSearchResultPageBean bean) {

    }

    @Override
    public void searchPriceFail(String error) {

    }

    @Override
    public void searchFormSuccess(List<SaleBean> beans) {

    }

    @Override
    public void searchFormFail(String error) {

    }
}
