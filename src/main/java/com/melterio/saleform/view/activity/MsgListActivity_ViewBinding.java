/*
 * Wires MsgListActivity's three view fields to views from its layout and clears them again on
 * unbind. The one-argument constructor looks them up in the activity window's decor view. Each
 * lookup requires the id to exist and the view to have the given type.
 */
package com.melterio.saleform.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MsgListActivity_ViewBinding implements Unbinder {
  private MsgListActivity target;

  public MsgListActivity_ViewBinding(MsgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MsgListActivity_ViewBinding(MsgListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MsgListActivity target = this.target;
    // A second unbind fails here instead of nulling the fields twice. Clearing target first sends
    // every later call down this path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
