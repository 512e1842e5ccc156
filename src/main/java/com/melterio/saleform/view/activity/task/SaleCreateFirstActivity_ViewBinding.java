/*
 * Connects SaleCreateFirstActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id in the given root, stores it in the activity field and
 * sends clicks on the four buttons to the activity's single onClick. unbind reverses this by
 * clearing the activity fields and removing the listeners it added.
 */
package com.melterio.saleform.view.activity.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.autoText.InstantAutoComplete;

public class SaleCreateFirstActivity_ViewBinding implements Unbinder {
  private SaleCreateFirstActivity target;

  private View tvUnitView;

  private View tvDateView;

  private View tvQuitInputView;

  private View tvNextView;

  public SaleCreateFirstActivity_ViewBinding(SaleCreateFirstActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SaleCreateFirstActivity_ViewBinding(final SaleCreateFirstActivity target, View source) {
    this.target = target;

    View view;
    // The lookups are required lookups and throw when the id is absent from the layout, naming the
    // field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    view = Utils.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit' and method 'onClick'");
    target.mTvUnit = Utils.castView(view, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    tvUnitView = view;
    // Each listener forwards to the activity's switch-based onClick, which tells the views apart
    // by id; the debouncing base ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCustomer = Utils.findRequiredViewAsType(source, R.id.et_customer, "field 'mEtCustomer'", InstantAutoComplete.class);
    target.mEtStore = Utils.findRequiredViewAsType(source, R.id.et_store, "field 'mEtStore'", InstantAutoComplete.class);
    target.mEtCar = Utils.findRequiredViewAsType(source, R.id.et_car_number, "field 'mEtCar'", InstantAutoComplete.class);
    view = Utils.findRequiredView(source, R.id.tv_quit_input, "field 'mTvQuit' and method 'onClick'");
    target.mTvQuit = Utils.castView(view, R.id.tv_quit_input, "field 'mTvQuit'", TextView.class);
    tvQuitInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'mTvVip'", TextView.class);
    // tv_next has no field, only a click handler, so the view is kept only in tvNextView so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SaleCreateFirstActivity target = this.target;
    // A second unbind fails here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvUnit = null;
    target.mTvDate = null;
    target.mEtCustomer = null;
    target.mEtStore = null;
    target.mEtCar = null;
    target.mTvQuit = null;
    target.mTvVip = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // classes after unbind.
    tvUnitView.setOnClickListener(null);
    tvUnitView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvQuitInputView.setOnClickListener(null);
    tvQuitInputView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
