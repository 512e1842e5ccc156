package com.melterio.saleform.view.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.autoText.InstantAutoComplete;
import com.melterio.saleform.view.widgets.hrecyclerview.SaleRecyclerView;

/**
 * Binds SaleCreateActivity's views and routes its clickable views to its single onClick.
 */
public class SaleCreateActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; calling unbind again then throws.
   */
  private SaleCreateActivity target;

  /**
   * These fields exist only so unbind can detach each click listener, even for views the activity
   * has no field for.
   */
  private View tvDateView;

  private View ivCheckView;

  private View ivCheck2View;

  private View tvSaveView;

  private View tvGenView;

  private View tvNoticeView;

  public SaleCreateActivity_ViewBinding(SaleCreateActivity target) {
    // Looks ids up from the decor view, so they may sit anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  public SaleCreateActivity_ViewBinding(final SaleCreateActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id or a wrong view type throws here, naming the quoted
    // field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    tvDateView = view;
    // All clicks go to one onClick that branches on the view id. Debouncing drops a second tap
    // that arrives before the main thread posts again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three inputs are bound as fields only; clicks on them never reach onClick.
    target.mEtCustomer = Utils.findRequiredViewAsType(source, R.id.et_customer, "field 'mEtCustomer'", InstantAutoComplete.class);
    target.mEtStore = Utils.findRequiredViewAsType(source, R.id.et_store, "field 'mEtStore'", InstantAutoComplete.class);
    target.mEtCarNo = Utils.findRequiredViewAsType(source, R.id.et_car_number, "field 'mEtCarNo'", InstantAutoComplete.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    // Both check images share the onClick handler, so the id is the only way to tell them apart.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
    target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check_2, "field 'mIvCheck2' and method 'onClick'");
    target.mIvCheck2 = Utils.castView(view, R.id.iv_check_2, "field 'mIvCheck2'", ImageView.class);
    ivCheck2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mTvTotal2 = Utils.findRequiredViewAsType(source, R.id.tv_total2, "field 'mTvTotal2'", TextView.class);
    target.mLlDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'mLlDetail'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SaleRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The btn_bottom id is cast to LinearLayout, so the layout element must be a LinearLayout or a
    // subclass.
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'mLlBottom'", LinearLayout.class);
    // Click only; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_gen, "method 'onClick'");
    tvGenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'onClick'");
    tvNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SaleCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a failed or repeated unbind cannot run twice.
    this.target = null;

    target.mTitleBar = null;
    target.mTvDate = null;
    target.mEtCustomer = null;
    target.mEtStore = null;
    target.mEtCarNo = null;
    target.mTvUnit = null;
    target.mIvCheck = null;
    target.mIvCheck2 = null;
    target.mTvTotal = null;
    target.mTvTotal2 = null;
    target.mLlDetail = null;
    target.mRecyclerView = null;
    target.mTvSave = null;
    target.mLlBottom = null;

    // Detaching listeners drops the reference each anonymous listener holds to the activity.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    ivCheck2View.setOnClickListener(null);
    ivCheck2View = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvGenView.setOnClickListener(null);
    tvGenView = null;
    tvNoticeView.setOnClickListener(null);
    tvNoticeView = null;
  }
}
