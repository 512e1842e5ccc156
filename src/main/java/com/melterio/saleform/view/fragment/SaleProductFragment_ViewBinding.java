/*
 * Binds the four views SaleProductFragment uses by finding each one by id in the inflated root
 * view and casting it to the field's type. unbind clears them again. The constructor has to run
 * with the inflated view before the fragment reads those fields. unbind drops the stored fragment
 * reference first, so a second call finds it null and throws.
 */
package com.melterio.saleform.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.ChooseDateView;
import com.melterio.saleform.view.widgets.SearchEnabledView;
import com.melterio.saleform.view.widgets.hrecyclerview.SaleProductRecyclerView;

public class SaleProductFragment_ViewBinding implements Unbinder {
  private SaleProductFragment target;

  public SaleProductFragment_ViewBinding(SaleProductFragment target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, this lookup fails with an error that
    // names the field in the quoted text.
    target.mChooseView = Utils.findRequiredViewAsType(source, R.id.cv_choose, "field 'mChooseView'", ChooseDateView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", SearchEnabledView.class);
    target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvResult'", SaleProductRecyclerView.class);
    target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
  }

  @Override
  public void unbind() {
    SaleProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChooseView = null;
    target.mSearchView = null;
    target.mRvResult = null;
    target.mTvHistory = null;
  }
}
