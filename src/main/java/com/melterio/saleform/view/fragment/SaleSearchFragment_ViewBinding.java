/*
 * Connects SaleSearchFragment to its layout. It looks up the title bar and the three tab labels
 * and backgrounds by id and stores them in the fragment's fields. It also attaches a debounced
 * click listener to each of the three tab containers, and each listener passes the tapped view to
 * the fragment's onClick. The container views are kept only so unbind can detach their listeners.
 * unbind nulls the fragment fields and removes the listeners, and it throws if called twice.
 */
package com.melterio.saleform.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;

public class SaleSearchFragment_ViewBinding implements Unbinder {
  private SaleSearchFragment target;

  private View mLl0View;
  private View mLl1View;
  private View mLl2View;

  /**
   * target is final so the anonymous listeners below can capture it.
   */
  public SaleSearchFragment_ViewBinding(final SaleSearchFragment target, View source) {
    this.target = target;

    target.mTitleNavBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleNavBar'", TitleNavBar.class);
    target.mTv0 = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'mTv0'", TextView.class);
    target.mBg0 = Utils.findRequiredViewAsType(source, R.id.bg_0, "field 'mBg0'", TextView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
    target.mBg1 = Utils.findRequiredViewAsType(source, R.id.bg_1, "field 'mBg1'", TextView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", TextView.class);
    target.mBg2 = Utils.findRequiredViewAsType(source, R.id.bg_2, "field 'mBg2'", TextView.class);
    mLl0View = Utils.findRequiredView(source, R.id.ll_0, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click's debounce
    // has cleared, so a fast double tap reaches onClick once.
    mLl0View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    mLl1View = Utils.findRequiredView(source, R.id.ll_1, "method 'onClick'");
    mLl1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    mLl2View = Utils.findRequiredView(source, R.id.ll_2, "method 'onClick'");
    mLl2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SaleSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNavBar = null;
    target.mTv0 = null;
    target.mBg0 = null;
    target.mTv1 = null;
    target.mBg1 = null;
    target.mTv2 = null;
    target.mBg2 = null;

    // Detaching the listeners drops the views' references to the fragment through the captured
    // target.
    mLl0View.setOnClickListener(null);
    mLl0View = null;
    mLl1View.setOnClickListener(null);
    mLl1View = null;
    mLl2View.setOnClickListener(null);
    mLl2View = null;
  }
}
