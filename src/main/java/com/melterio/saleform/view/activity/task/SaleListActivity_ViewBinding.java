package com.melterio.saleform.view.activity.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds SaleListActivity's views and routes its clickable views to its single onClick.
 */
public class SaleListActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind then refuses a second call.
   */
  private SaleListActivity target;

  /**
   * Kept only to detach listeners in unbind. The dismiss view is included even though it has no
   * activity field.
   */
  private View llDelDefaultView;

  private View tvDeleteView;

  private View tvDeleteConfirmView;

  private View tvShareView;

  private View tvAllChooseView;

  private View tvCancelView;

  private View ivDeleteDismissView;

  public SaleListActivity_ViewBinding(SaleListActivity target) {
    // The decor view is the lookup root, so every id must be present in the window.
    this(target, target.getWindow().getDecorView());
  }

  public SaleListActivity_ViewBinding(final SaleListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw immediately on a missing id or wrong type, and the error message
    // names the quoted field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_del_default, "field 'mLlDefault' and method 'onClick'");
    // Cast to RelativeLayout, so ll_del_default must be a RelativeLayout or a subclass, or binding
    // throws.
    target.mLlDefault = Utils.castView(view, R.id.ll_del_default, "field 'mLlDefault'", RelativeLayout.class);
    llDelDefaultView = view;
    // Every listener in this class calls the same onClick, which has to branch on the view id.
    // Debouncing ignores a repeat tap until the main thread posts again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete and save panels are bound as fields only, with no click handling.
    target.mLlDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
    target.mSaveLayout = Utils.findRequiredViewAsType(source, R.id.ll_save_layout, "field 'mSaveLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDel' and method 'onClick'");
    target.mTvDel = Utils.castView(view, R.id.tv_delete, "field 'mTvDel'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_confirm, "field 'mTvDelConfirm' and method 'onClick'");
    target.mTvDelConfirm = Utils.castView(view, R.id.tv_delete_confirm, "field 'mTvDelConfirm'", TextView.class);
    tvDeleteConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlCustomers = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'mLlCustomers'", LinearLayout.class);
    target.mLlTotalMoney = Utils.findRequiredViewAsType(source, R.id.ll_total_money, "field 'mLlTotalMoney'", LinearLayout.class);
    target.mTVCustomers = Utils.findRequiredViewAsType(source, R.id.tv_customers, "field 'mTVCustomers'", TextView.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_choose, "field 'mTvAllChoose' and method 'onClick'");
    target.mTvAllChoose = Utils.castView(view, R.id.tv_all_choose, "field 'mTvAllChoose'", TextView.class);
    tvAllChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_notice is a plain field here; taps on it do not reach onClick.
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for clicks only; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_delete_dismiss, "method 'onClick'");
    ivDeleteDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SaleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws instead of repeating the work.
    this.target = null;

    target.mTitleBar = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLlDefault = null;
    target.mLlDelete = null;
    target.mSaveLayout = null;
    target.mTvDel = null;
    target.mTvDelConfirm = null;
    target.mTvShare = null;
    target.mLlCustomers = null;
    target.mLlTotalMoney = null;
    target.mTVCustomers = null;
    target.mTvTotalMoney = null;
    target.mTvAllChoose = null;
    target.mTvNotice = null;
    target.mTvCancel = null;

    // Detaching listeners stops the views from keeping the activity alive through the anonymous
    // listeners.
    llDelDefaultView.setOnClickListener(null);
    llDelDefaultView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvDeleteConfirmView.setOnClickListener(null);
    tvDeleteConfirmView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvAllChooseView.setOnClickListener(null);
    tvAllChooseView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivDeleteDismissView.setOnClickListener(null);
    ivDeleteDismissView = null;
  }
}
