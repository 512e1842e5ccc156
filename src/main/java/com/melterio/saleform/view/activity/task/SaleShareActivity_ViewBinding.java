/*
 * Connects SaleShareActivity's fields to the views in its content and routes the clicks of five
 * views to its onClick. Each view is looked up by id in the given root, and Utils fails with the
 * quoted field name when a required view is missing or has the wrong type. The clickable views are
 * kept in fields so that unbind can detach their listeners. unbind clears the target's fields and
 * listeners and works only once.
 */
package com.melterio.saleform.view.activity.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.HVScrollView;
import com.melterio.saleform.view.widgets.MyScrollView;
import com.melterio.saleform.view.widgets.ResizableImageView;
import com.melterio.saleform.view.widgets.SaveSaleLayout;
import com.melterio.saleform.view.widgets.TitleNavBar;

public class SaleShareActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind call finds null and throws.
   */
  private SaleShareActivity target;

  /**
   * These view references exist so that unbind can remove each listener, including those on
   * ll_save and ll_share, which have no field on the activity.
   */
  private View llBackView;

  private View llMarkView;

  private View ivContentView;

  private View llSaveView;

  private View llShareView;

  public SaleShareActivity_ViewBinding(SaleShareActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SaleShareActivity_ViewBinding(final SaleShareActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mHvScrollView = Utils.findRequiredViewAsType(source, R.id.hvScrollView, "field 'mHvScrollView'", HVScrollView.class);
    target.mSaveLayout = Utils.findRequiredViewAsType(source, R.id.sv_save_layout, "field 'mSaveLayout'", SaveSaleLayout.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.mTvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'mTvMark'", TextView.class);
    target.mTvMark1 = Utils.findRequiredViewAsType(source, R.id.tv_mark_1, "field 'mTvMark1'", TextView.class);
    target.mTvBg1 = Utils.findRequiredViewAsType(source, R.id.tv_bg1, "field 'mTvBg1'", TextView.class);
    target.mTvBg2 = Utils.findRequiredViewAsType(source, R.id.tv_bg2, "field 'mTvBg2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops rapid repeat clicks, then hands the view to the activity's
    // single onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mark, "field 'll_mark' and method 'onClick'");
    target.ll_mark = Utils.castView(view, R.id.ll_mark, "field 'll_mark'", LinearLayout.class);
    llMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_content, "field 'mIvContent' and method 'onClick'");
    target.mIvContent = Utils.castView(view, R.id.iv_content, "field 'mIvContent'", ResizableImageView.class);
    ivContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mScrollView is only looked up, since it has no click handler.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    // ll_save and ll_share bind only the method, so they are looked up by id without any cast to a
    // field type.
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'onClick'");
    llSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SaleShareActivity target = this.target;
    // Guards against a second unbind call after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mHvScrollView = null;
    target.mSaveLayout = null;
    target.mTvBack = null;
    target.mTvMark = null;
    target.mTvMark1 = null;
    target.mTvBg1 = null;
    target.mTvBg2 = null;
    target.mLlBack = null;
    target.ll_mark = null;
    target.mIvContent = null;
    target.mScrollView = null;

    // Removing each listener drops the activity reference held by its anonymous listener, and the
    // view field is then cleared.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llMarkView.setOnClickListener(null);
    llMarkView = null;
    ivContentView.setOnClickListener(null);
    ivContentView = null;
    llSaveView.setOnClickListener(null);
    llSaveView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
  }
}
