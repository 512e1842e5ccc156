/*
 * Connects the price fragment's fields to its views. The constructor looks up each of the eight
 * ids in the inflated layout and casts it to its field's type. unbind sets the same fields back to
 * null, so the fragment no longer holds its views.
 */
package com.melterio.saleform.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.ChooseDateView;
import com.melterio.saleform.view.widgets.SearchEnabledView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.hrecyclerview.SearchPriceRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PriceSearchFragment_ViewBinding implements Unbinder {
  private PriceSearchFragment target;

  /**
   * findRequiredViewAsType fails with an error naming the field when an id is missing, so the
   * layout and these fields must stay in step.
   */
  public PriceSearchFragment_ViewBinding(PriceSearchFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mChooseView = Utils.findRequiredViewAsType(source, R.id.cv_choose, "field 'mChooseView'", ChooseDateView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", SearchEnabledView.class);
    target.mSearchView2 = Utils.findRequiredViewAsType(source, R.id.mSearchView2, "field 'mSearchView2'", SearchEnabledView.class);
    target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvResult'", SearchPriceRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
    target.mTvHistory2 = Utils.findRequiredViewAsType(source, R.id.tv_history2, "field 'mTvHistory2'", TextView.class);
  }

  @Override
  public void unbind() {
    PriceSearchFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mChooseView = null;
    target.mSearchView = null;
    target.mSearchView2 = null;
    target.mRvResult = null;
    target.mSmartRefreshLayout = null;
    target.mTvHistory = null;
    target.mTvHistory2 = null;
  }
}
