/*
 * Butter Knife binding for SearchActivity. On construction it finds each bound view under a root
 * view, assigns it to the activity's field, and sends four clickable views to the activity's
 * single onClick through debouncing listeners. The one-argument constructor uses the window's
 * decor view as the root. unbind undoes all of this once, and a second call throws.
 */
package com.melterio.saleform.view.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.SearchEditView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, where null marks the bindings as already cleared.
   */
  private SearchActivity target;

  /**
   * The click views are kept only so that unbind can detach their listeners.
   */
  private View ivCheckAllView;

  private View ivSearchHistoryClearView;

  private View tvChooseView;

  private View tvConfirmView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent or the view has the wrong type, and the quoted
    // text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", SearchEditView.class);
    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRvSearch'", RecyclerView.class);
    target.mLlChoose = Utils.findRequiredViewAsType(source, R.id.layout_choose, "field 'mLlChoose'", LinearLayout.class);
    // This id is both a field and a click target, so it is found once, then cast for the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_check_all, "field 'mIvCheckAll' and method 'onClick'");
    target.mIvCheckAll = Utils.castView(view, R.id.iv_check_all, "field 'mIvCheckAll'", ImageView.class);
    ivCheckAllView = view;
    // Rapid repeat taps are dropped, and all four views reach the same onClick, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.mTagFlowLayout, "field 'mTagFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search_history_clear, "method 'onClick'");
    ivSearchHistoryClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose, "method 'onClick'");
    tvChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSearchView = null;
    target.mRvSearch = null;
    target.mLlChoose = null;
    target.mIvCheckAll = null;
    target.mTagFlowLayout = null;

    // Removing the listeners stops later clicks from reaching the released activity.
    ivCheckAllView.setOnClickListener(null);
    ivCheckAllView = null;
    ivSearchHistoryClearView.setOnClickListener(null);
    ivSearchHistoryClearView = null;
    tvChooseView.setOnClickListener(null);
    tvChooseView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
