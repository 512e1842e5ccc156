/*
 * Binds HomeActivity's tab bar field to the R.id.tab_widget view and clears it again on unbind.
 * The one-argument constructor searches the activity's decor view.
 */
package com.melterio.saleform.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TabView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the view is missing or is not a TabView.
    target.mTabWidget = Utils.findRequiredViewAsType(source, R.id.tab_widget, "field 'mTabWidget'", TabView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabWidget = null;
  }
}
