/*
 * Attaches a CollectSearchActivity to its layout by finding the title bar, search view and date
 * chooser by id under a source view and storing them in the activity's fields. unbind clears those
 * fields and can run only once; a second call throws IllegalStateException.
 */
package com.melterio.saleform.view.activity.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.ChooseDateView;
import com.melterio.saleform.view.widgets.SearchEditView;
import com.melterio.saleform.view.widgets.TitleNavBar;

public class CollectSearchActivity_ViewBinding implements Unbinder {
  private CollectSearchActivity target;

  public CollectSearchActivity_ViewBinding(CollectSearchActivity target) {
    // Defaults the source to the window's decor view, which needs the content view set first.
    this(target, target.getWindow().getDecorView());
  }

  public CollectSearchActivity_ViewBinding(CollectSearchActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", SearchEditView.class);
    target.mChooseDateView = Utils.findRequiredViewAsType(source, R.id.cv_choose, "field 'mChooseDateView'", ChooseDateView.class);
  }

  @Override
  public void unbind() {
    CollectSearchActivity target = this.target;
    // The target is cleared before its fields are nulled, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSearchView = null;
    target.mChooseDateView = null;
  }
}
