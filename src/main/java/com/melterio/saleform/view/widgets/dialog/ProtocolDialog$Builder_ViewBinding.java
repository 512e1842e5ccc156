/*
 * Connects a ProtocolDialog.Builder to its inflated layout: the constructor stores the description
 * TextView into the builder's mTvDesc and routes taps on the close and agree views to the
 * builder's onClick through debouncing listeners. The two views are kept so unbind can detach
 * those listeners and clear the builder's field; a second unbind throws IllegalStateException
 * because target is already null.
 */
package com.melterio.saleform.view.widgets.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;

public final class ProtocolDialog$Builder_ViewBinding implements Unbinder {
  private ProtocolDialog.Builder target;

  private View tvYybCloseView;

  private View tvYybAgreeView;

  public ProtocolDialog$Builder_ViewBinding(ProtocolDialog.Builder target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent from the layout, naming the field or method in
    // the message.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_yyb_desc, "field 'mTvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yyb_close, "method 'onClick'");
    tvYybCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yyb_agree, "method 'onClick'");
    tvYybAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProtocolDialog.Builder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;

    tvYybCloseView.setOnClickListener(null);
    tvYybCloseView = null;
    tvYybAgreeView.setOnClickListener(null);
    tvYybAgreeView = null;
  }
}
