/*
 * Attaches a CollectActivity to its layout by looking up required views by id under a source view,
 * storing them in the activity's fields and sending clicks on six views to the activity's single
 * onClick method. Each clickable view is also kept in a field here, so that unbind can later
 * detach its listener. The constructor does all the binding, and unbind reverses it. unbind works
 * only once: a second call throws IllegalStateException. A required id that is missing from the
 * layout makes the lookup fail with a message built from the description string passed with it.
 */
package com.melterio.saleform.view.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  /**
   * Clickable views are held only so unbind can remove their listeners; actionbarRightView and
   * searchViewSearchView have no matching field in the activity.
   */
  private View tv1View;

  private View tv2View;

  private View etSearchView;

  private View ivClearView;

  private View actionbarRightView;

  private View searchViewSearchView;

  public CollectActivity_ViewBinding(CollectActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // A single lookup serves both the field and the click listener, so the description names both
    // for use in the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'mTv1' and method 'onClick'");
    target.mTv1 = Utils.castView(view, R.id.tv_1, "field 'mTv1'", TextView.class);
    tv1View = view;
    // The debouncing listener filters out rapid repeat clicks, so one tap does not fire onClick
    // twice. All six listeners pass the clicked view through, and onClick tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'mTv2' and method 'onClick'");
    target.mTv2 = Utils.castView(view, R.id.tv_2, "field 'mTv2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search_view_key, "field 'mEtSearch' and method 'onClick'");
    target.mEtSearch = Utils.castView(view, R.id.et_search_view_key, "field 'mEtSearch'", TextView.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_view_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = Utils.castView(view, R.id.iv_search_view_clear, "field 'mIvClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // This view is bound only for its click, so it has no activity field, just the local reference
    // needed by unbind.
    view = Utils.findRequiredView(source, R.id.tv_actionbar_right, "method 'onClick'");
    actionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_view_search, "method 'onClick'");
    searchViewSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CollectActivity target = this.target;
    // Makes unbind single-use. The target is read into a local and the field is cleared before any
    // work, so a repeated call fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLlBottom = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mEtSearch = null;
    target.mIvClear = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    // Removing the listeners breaks the link from each view to an anonymous listener that captures
    // the activity.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    searchViewSearchView.setOnClickListener(null);
    searchViewSearchView = null;
  }
}
