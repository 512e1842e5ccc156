/*
 * Binds SaleClientFragment's four view fields to views looked up by id in the given root view,
 * casting each one to its field type, and sets them back to null in unbind. Each lookup is
 * required, so a missing or wrongly typed view fails in the constructor.
 */
package com.melterio.saleform.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.ChooseDateView;
import com.melterio.saleform.view.widgets.SearchEnabledView;
import com.melterio.saleform.view.widgets.hrecyclerview.SaleClientRecyclerView;

public class SaleClientFragment_ViewBinding implements Unbinder {
    private SaleClientFragment target;

    public SaleClientFragment_ViewBinding(SaleClientFragment target, View source) {
        this.target = target;

        target.mChooseView = Utils.findRequiredViewAsType(source, R.id.cv_choose, "field 'mChooseView'", ChooseDateView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", SearchEnabledView.class);
        target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvResult'", SaleClientRecyclerView.class);
        target.mTvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
    }

    @Override
    public void unbind() {
        SaleClientFragment target = this.target;
        // Because this.target is nulled before the fields are cleared, a second unbind call throws
        // here and never touches the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChooseView = null;
        target.mSearchView = null;
        target.mRvResult = null;
        target.mTvHistory = null;
    }
}
