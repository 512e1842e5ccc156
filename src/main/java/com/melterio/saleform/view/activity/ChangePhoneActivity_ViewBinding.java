/*
 * Binds ChangePhoneActivity's views with Butter Knife. The constructor looks up each required view
 * in the source hierarchy, stores it in the activity's fields and attaches click listeners that
 * forward to the activity's single onClick; unbind reverses that. The binding keeps its own
 * references to the three clickable views, so their listeners can be removed even though the
 * finish view has no field on the activity. unbind may run only once per binding.
 */
package com.melterio.saleform.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View mTvSendView;

  private View mTvSend2View;

  private View mFinishView;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Uses the window's decor view as the lookup root, so every bound id has to be somewhere under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.change_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.change_code, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send_code, "field 'mTvSend'", TextView.class);
    mTvSendView = view;
    // The debouncing listener filters quick repeat clicks before doClick runs. All three buttons
    // share onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPhone2 = Utils.findRequiredViewAsType(source, R.id.change_phone2, "field 'mEtPhone2'", EditText.class);
    target.mEtCode2 = Utils.findRequiredViewAsType(source, R.id.change_code2, "field 'mEtCode2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code2, "field 'mTvSend2' and method 'onClick'");
    target.mTvSend2 = Utils.castView(view, R.id.tv_send_code2, "field 'mTvSend2'", TextView.class);
    mTvSend2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    mFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // A second call fails here instead of reaching the view fields, which the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvSend = null;
    target.mEtPhone2 = null;
    target.mEtCode2 = null;
    target.mTvSend2 = null;

    mTvSendView.setOnClickListener(null);
    mTvSendView = null;
    mTvSend2View.setOnClickListener(null);
    mTvSend2View = null;
    mFinishView.setOnClickListener(null);
    mFinishView = null;
  }
}
