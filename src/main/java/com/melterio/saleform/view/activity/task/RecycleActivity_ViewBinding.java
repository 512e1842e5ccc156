package com.melterio.saleform.view.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds RecycleActivity's views and routes its clickable views to its single onClick.
 */
public class RecycleActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null means the bindings are gone, and a second
   * unbind throws.
   */
  private RecycleActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener. This includes views
   * that have no field on the activity.
   */
  private View tv1View;

  private View tv2View;

  private View etSearchViewKeyView;

  private View ivSearchViewClearView;

  private View tvActionbarRightView;

  private View tvSearchViewSearchView;

  public RecycleActivity_ViewBinding(RecycleActivity target) {
    // Binds against the decor view, so every id below must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public RecycleActivity_ViewBinding(final RecycleActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, throws at bind time with the quoted field named in
    // the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'mTv1' and method 'onClick'");
    target.mTv1 = Utils.castView(view, R.id.tv_1, "field 'mTv1'", TextView.class);
    tv1View = view;
    // Every listener forwards to the one onClick, which must tell the views apart by id. The
    // debouncing listener drops a repeated tap until the main thread has posted again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'mTv2' and method 'onClick'");
    target.mTv2 = Utils.castView(view, R.id.tv_2, "field 'mTv2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search_view_key, "field 'mEtSearch' and method 'onClick'");
    // Bound as TextView, so any TextView subclass in the layout fits, an EditText included.
    target.mEtSearch = Utils.castView(view, R.id.et_search_view_key, "field 'mEtSearch'", TextView.class);
    etSearchViewKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_view_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = Utils.castView(view, R.id.iv_search_view_clear, "field 'mIvClear'", ImageView.class);
    ivSearchViewClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // Only the click is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_actionbar_right, "method 'onClick'");
    tvActionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_view_search, "method 'onClick'");
    tvSearchViewSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecycleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails fast instead of clearing the fields twice.
    this.target = null;

    target.mTitleBar = null;
    target.mLlBottom = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mEtSearch = null;
    target.mIvClear = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    etSearchViewKeyView.setOnClickListener(null);
    etSearchViewKeyView = null;
    ivSearchViewClearView.setOnClickListener(null);
    ivSearchViewClearView = null;
    tvActionbarRightView.setOnClickListener(null);
    tvActionbarRightView = null;
    tvSearchViewSearchView.setOnClickListener(null);
    tvSearchViewSearchView = null;
  }
}
