/*
 * Binds the search screen's title bar, search box, both lists, result layout and date labels into
 * SearchFormActivity, and routes the four date controls to its onClick. Lookups run against the
 * decor view unless a root is given. Each click view is also held here so unbind can take its
 * listener off.
 */
package com.melterio.saleform.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.SearchEditView;
import com.melterio.saleform.view.widgets.TitleNavBar;

public class SearchFormActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private SearchFormActivity target;

  private View startTimeView;

  private View endTimeView;

  private View searchDateView;

  private View resetDateView;

  public SearchFormActivity_ViewBinding(SearchFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchFormActivity_ViewBinding(final SearchFormActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", SearchEditView.class);
    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRvSearch'", RecyclerView.class);
    target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvResult'", RecyclerView.class);
    target.mLayoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'mLayoutResult'", LinearLayout.class);
    // The start and end labels are both fields and click targets; the search and reset controls
    // below are bound only as click targets.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'mTvStart' and method 'onClick'");
    target.mTvStart = Utils.castView(view, R.id.tv_start_time, "field 'mTvStart'", TextView.class);
    startTimeView = view;
    // Every listener forwards to the same target.onClick, which picks the action from the view id,
    // and debouncing keeps a rapid double tap from running it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'mTvEnd' and method 'onClick'");
    target.mTvEnd = Utils.castView(view, R.id.tv_end_time, "field 'mTvEnd'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_date, "method 'onClick'");
    searchDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_date, "method 'onClick'");
    resetDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException if called twice. Otherwise it clears the target reference, nulls
   * the seven view fields on the activity and detaches all four listeners.
   */
  @Override
  public void unbind() {
    SearchFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSearchView = null;
    target.mRvSearch = null;
    target.mRvResult = null;
    target.mLayoutResult = null;
    target.mTvStart = null;
    target.mTvEnd = null;

    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    searchDateView.setOnClickListener(null);
    searchDateView = null;
    resetDateView.setOnClickListener(null);
    resetDateView = null;
  }
}
