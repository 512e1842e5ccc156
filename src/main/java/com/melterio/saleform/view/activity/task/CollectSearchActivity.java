/*
 * Search screen that collects a keyword, a category chosen by tab and a date range, then hands
 * them back to its caller as an activity result instead of running a search itself. Tab clicks
 * update mSearchType. The search button on the date view reads the typed keyword, puts all four
 * values into a result Intent with RESULT_OK and finishes. The result keys match the ones read in
 * RecycleActivity.onActivityResult. An int extra "type" picks the title: 0 gives the favorites
 * wording and any other value gives the recycle-bin wording.
 */
package com.melterio.saleform.view.activity.task;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.melterio.saleform.R;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.widgets.ChooseDateView;
import com.melterio.saleform.view.widgets.SearchEditView;
import com.melterio.saleform.view.widgets.TitleNavBar;

public class CollectSearchActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;

    @BindView(R.id.mSearchView)
    SearchEditView mSearchView;

    @BindView(R.id.cv_choose)
    ChooseDateView mChooseDateView;

    /**
     * Category sent with the result. It stays product_name until a tab other than 0 is clicked.
     */
    private String mSearchType = "product_name";

    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> onBackPressed());
        // A missing extra defaults to 0, so the favorites title is shown.
        int type = getIntent().getIntExtra("type", 0);
        mTitleBar.setTitle(type == 0 ? "搜索收藏夹账单" : "搜索回收站账单");
        // Shows the category tabs and hides the search view's own search button, so a search can
        // only be submitted through the date view's button.
        mSearchView.getTab().setVisibility(View.VISIBLE);
        mSearchView.getTvSearch().setVisibility(View.GONE);
        mSearchView.setOnSearchClickListener(new SearchEditView.OnSearchListener() {
            @Override
            public void afterTextChanged(String searchContext) {
            }

            @Override
            public void onSearchClick(String searchContext) {
            }

            @Override
            public void onTabClick(int position) {
                // Maps tab position to a category: 1 is client, 2 is warehouse, 3 is car_no, and 0
                // or any other position falls back to product_name.
                switch (position) {
                    case 1:
                        mSearchType = "client";
                        break;
                    case 2:
                        mSearchType = "warehouse";
                        break;
                    case 3:
                        mSearchType = "car_no";
                        break;
                    default:
                        mSearchType = "product_name";
                        break;
                }
            }

            @Override
            public void onClear() {
            }
        });
        mChooseDateView.isCheckDate(false);
        mChooseDateView.setOnSearchClickListener(new ChooseDateView.OnSearchListener() {
            @Override
            public void onReset() {
            }

            @Override
            public void onSearchClick(String beginDate, String endDate) {
                // The keyword is read when the button is pressed, so an empty field sends an empty
                // string, and the dates are passed on exactly as the date view supplies them.
                Intent intent = new Intent();
                intent.putExtra("search_type", mSearchType);
                intent.putExtra("keyword", mSearchView.getEditText().getText().toString());
                intent.putExtra("begin_date", beginDate);
                intent.putExtra("end_date", endDate);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


    @Override
    public void initData() {
    }

    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        // No event types are handled here beyond what the superclass does.
        switch (event.getType()) {

        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_search;
    }

}
