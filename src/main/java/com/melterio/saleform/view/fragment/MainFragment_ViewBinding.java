/*
 * Connects MainFragment to the views under a given layout root and routes clicks on thirteen of
 * those views to the fragment's single onClick method. The constructor looks up twenty views by
 * id, casts each to its declared type and stores it in a fragment field. It attaches one
 * debouncing click listener to each clickable view and keeps that view in a field of this binding.
 * unbind reverses the work: it nulls the fragment's fields, detaches every listener and drops the
 * kept views, and a second call throws.
 */
package com.melterio.saleform.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs; unbind checks this field to tell whether the bindings have
   * already been cleared.
   */
  private MainFragment target;

  /**
   * Each clickable view is kept here so that unbind can later remove its listener, including the
   * views that have no field in the fragment.
   */
  private View tvToTopView;
  private View llDelDefaultView;
  private View tvDeleteView;
  private View tvDeleteConfirmView;
  private View tvCancelView;
  private View tvDropMarkView;
  private View tvShareView;
  private View tvModeSimpleView;
  private View tvModeDetailView;
  private View tvSearchView;
  private View ivCollectsView;
  private View ivInfoView;
  private View ivDeleteDismissView;

  /**
   * source must be a root that contains every id below. Each required lookup fails with an
   * exception naming the field or method, using the description string passed with it, so renaming
   * an id in the layout breaks binding at construction time.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Views without a click handler are found and cast in one step. scrollView, mRecyclerView,
    // mBanner and mRefreshLayout are assigned before any listener exists.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'mRecyclerView'", RecyclerView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.bv_main, "field 'mBanner'", Banner.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // One local is reused for each clickable view: it is found first, then cast into the fragment
    // field, kept in a binding field and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_to_top, "field 'mTvToTop' and method 'onClick'");
    // tv_to_top is cast to TextView, the type of mTvToTop; the layout must hold a
    // TextView there or the cast fails.
    target.mTvToTop = Utils.castView(view, R.id.tv_to_top, "field 'mTvToTop'", TextView.class);
    tvToTopView = view;
    // Every listener calls the same target.onClick, so the fragment has to tell the thirteen views
    // apart by the View passed in. The debouncing base class drops a click that arrives while an
    // earlier one is still being handled, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_del_default, "field 'mLlDefault' and method 'onClick'");
    // ll_del_default must be a RelativeLayout in the layout, because that is the type of
    // mLlDefault.
    target.mLlDefault = Utils.castView(view, R.id.ll_del_default, "field 'mLlDefault'", RelativeLayout.class);
    llDelDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mLlDelete gets no listener here; only its id lookup and cast are required.
    target.mLlDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDel' and method 'onClick'");
    target.mTvDel = Utils.castView(view, R.id.tv_delete, "field 'mTvDel'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_confirm, "field 'mTvDelConfirm' and method 'onClick'");
    target.mTvDelConfirm = Utils.castView(view, R.id.tv_delete_confirm, "field 'mTvDelConfirm'", TextView.class);
    tvDeleteConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drop_mark, "field 'mTvMark' and method 'onClick'");
    target.mTvMark = Utils.castView(view, R.id.tv_drop_mark, "field 'mTvMark'", TextView.class);
    tvDropMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_simple, "field 'mTvModeSimple' and method 'onClick'");
    target.mTvModeSimple = Utils.castView(view, R.id.tv_mode_simple, "field 'mTvModeSimple'", TextView.class);
    tvModeSimpleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_detail, "field 'mTvModeDetail' and method 'onClick'");
    target.mTvModeDetail = Utils.castView(view, R.id.tv_mode_detail, "field 'mTvModeDetail'", TextView.class);
    tvModeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These six views are display-only and get no click listener. Each must still exist with the
    // stated type, or construction fails.
    target.mTVCustomers = Utils.findRequiredViewAsType(source, R.id.tv_customers, "field 'mTVCustomers'", TextView.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
    target.mLlCustomers = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'mLlCustomers'", LinearLayout.class);
    target.mLlTotalMoney = Utils.findRequiredViewAsType(source, R.id.ll_total_money, "field 'mLlTotalMoney'", LinearLayout.class);
    target.mSaveLayout = Utils.findRequiredViewAsType(source, R.id.ll_save_layout, "field 'mSaveLayout'", LinearLayout.class);
    target.mIvDrop = Utils.findRequiredViewAsType(source, R.id.iv_drop, "field 'mIvDrop'", ImageView.class);
    // tv_search, iv_collects, iv_info and iv_delete_dismiss are bound only for clicks. No fragment
    // field receives them, so the binding field is the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collects, "method 'onClick'");
    ivCollectsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info, "method 'onClick'");
    ivInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_dismiss, "method 'onClick'");
    ivDeleteDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared, so the fragment's fields can still
    // be nulled below.
    MainFragment target = this.target;
    // Calling unbind twice throws here instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every fragment view field is null, so fragment code that runs after unbind
    // must not use them.
    target.scrollView = null;
    target.mRecyclerView = null;
    target.mBanner = null;
    target.mRefreshLayout = null;
    target.mTvToTop = null;
    target.mLlDefault = null;
    target.mLlDelete = null;
    target.mTvDel = null;
    target.mTvDelConfirm = null;
    target.mTvCancel = null;
    target.mTvMark = null;
    target.mTvShare = null;
    target.mTvModeSimple = null;
    target.mTvModeDetail = null;
    target.mTVCustomers = null;
    target.mTvTotalMoney = null;
    target.mLlCustomers = null;
    target.mLlTotalMoney = null;
    target.mSaveLayout = null;
    target.mIvDrop = null;

    // Each listener is an anonymous class that holds target. Setting the listener to null breaks
    // the link from the view back to the fragment, and the kept view reference is then dropped.
    tvToTopView.setOnClickListener(null);
    tvToTopView = null;
    llDelDefaultView.setOnClickListener(null);
    llDelDefaultView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvDeleteConfirmView.setOnClickListener(null);
    tvDeleteConfirmView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvDropMarkView.setOnClickListener(null);
    tvDropMarkView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvModeSimpleView.setOnClickListener(null);
    tvModeSimpleView = null;
    tvModeDetailView.setOnClickListener(null);
    tvModeDetailView = null;
    // The four click-only views are detached the same way, since the fragment never held them.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ivCollectsView.setOnClickListener(null);
    ivCollectsView = null;
    ivInfoView.setOnClickListener(null);
    ivInfoView = null;
    ivDeleteDismissView.setOnClickListener(null);
    ivDeleteDismissView = null;
  }
}
