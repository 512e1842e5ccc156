/*
 * Connects ApplyListActivity to its views by looking each one up by id in a root view, assigning
 * it to the activity's fields, and sending both copy icons to the activity's onClick through
 * debouncing listeners. unbind reverses this by clearing the fields and listeners. A second call
 * to unbind throws because target is already null.
 */
package com.melterio.saleform.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ApplyListActivity_ViewBinding implements Unbinder {
  private ApplyListActivity target;

  private View ivCopyView;

  private View ivCopyWxView;

  public ApplyListActivity_ViewBinding(ApplyListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyListActivity_ViewBinding(final ApplyListActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type, naming the quoted field in the
    // message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTvWebsite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'mTvWebsite'", TextView.class);
    View view;
    // iv_copy is both a field and a click target, so it is found once and then cast. iv_copy_wx is
    // only a click target and is kept just so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.iv_copy, "field 'mIvCopy' and method 'onClick'");
    target.mIvCopy = Utils.castView(view, R.id.iv_copy, "field 'mIvCopy'", ImageView.class);
    ivCopyView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy_wx, "method 'onClick'");
    ivCopyWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else so that any repeat call fails the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mTvWebsite = null;
    target.mIvCopy = null;

    // Removing the listeners drops their references to the activity.
    ivCopyView.setOnClickListener(null);
    ivCopyView = null;
    ivCopyWxView.setOnClickListener(null);
    ivCopyWxView = null;
  }
}
