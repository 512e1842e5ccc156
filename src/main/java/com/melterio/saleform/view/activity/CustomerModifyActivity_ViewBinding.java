/*
 * Binds CustomerModifyActivity's views with Butter Knife. The constructor stores nine views in the
 * activity's fields and routes five clickable views to the activity's onClick; unbind clears both.
 * The binding keeps its own references to the clickable views because the two tabs, reset and
 * search have no field on the activity, so their listeners can only be removed through these
 * references. unbind throws if called a second time.
 */
package com.melterio.saleform.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;

public class CustomerModifyActivity_ViewBinding implements Unbinder {
  private CustomerModifyActivity target;

  private View mIvClearView;

  private View mLl0View;

  private View mLl1View;

  private View mTvResetView;

  private View mTvSearchView;

  @UiThread
  public CustomerModifyActivity_ViewBinding(CustomerModifyActivity target) {
    // Looks up every id under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerModifyActivity_ViewBinding(final CustomerModifyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or has the wrong type, and the error names
    // the field using the quoted text.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mTv0 = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'mTv0'", TextView.class);
    target.mBg0 = Utils.findRequiredViewAsType(source, R.id.bg_0, "field 'mBg0'", TextView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
    target.mBg1 = Utils.findRequiredViewAsType(source, R.id.bg_1, "field 'mBg1'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search_view, "field 'mEtSearch'", EditText.class);
    // The clear icon is both a field and a click target, so it is found once and then cast, and
    // that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_search_view_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = Utils.castView(view, R.id.iv_search_view_clear, "field 'mIvClear'", ImageView.class);
    mIvClearView = view;
    // Debouncing filters quick repeat clicks before doClick forwards the view to onClick, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_recycle_title, "field 'mTvTitle'", TextView.class);
    target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mRvResult'", RecyclerView.class);
    // From here on only listeners are attached, since these views exist for clicks alone.
    view = Utils.findRequiredView(source, R.id.ll_0, "method 'onClick'");
    mLl0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_1, "method 'onClick'");
    mLl1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    mTvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    mTvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerModifyActivity target = this.target;
    // Guards against a double unbind: this.target is nulled first, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTv0 = null;
    target.mBg0 = null;
    target.mTv1 = null;
    target.mBg1 = null;
    target.mEtSearch = null;
    target.mIvClear = null;
    target.mTvTitle = null;
    target.mRvResult = null;

    // Listeners are detached so the views no longer hold the activity through the anonymous
    // classes.
    mIvClearView.setOnClickListener(null);
    mIvClearView = null;
    mLl0View.setOnClickListener(null);
    mLl0View = null;
    mLl1View.setOnClickListener(null);
    mLl1View = null;
    mTvResetView.setOnClickListener(null);
    mTvResetView = null;
    mTvSearchView.setOnClickListener(null);
    mTvSearchView = null;
  }
}
