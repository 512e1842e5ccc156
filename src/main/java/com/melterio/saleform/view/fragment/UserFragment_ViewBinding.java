/*
 * Connects a UserFragment to the views of its layout and later undoes that. The constructor looks
 * up each view by id under the given root and stores six of them in the fragment's fields. It
 * gives sixteen views a click listener that forwards to the fragment's single onClick method.
 * Those sixteen views are also kept in this object's own fields so that unbind can remove their
 * listeners. unbind then clears both sets of references, and it may succeed only once per binding.
 */
package com.melterio.saleform.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private UserFragment target;

  /**
   * Clickable views are kept only so unbind can detach their listeners; nothing else in this class
   * reads them.
   */
  private View tvVipView;

  private View tvBaseInfoView;

  private View tvBackupView;

  private View rlReplayView;

  private View tvRecycleView;

  private View tvCollectView;

  private View tvHelpView;

  private View tvProtocol1View;

  private View tvProtocol2View;

  private View tvChangePhoneView;

  private View tvChangePsdView;

  private View tvUpdateView;

  private View tvCustomerModifyView;

  private View tvShareView;

  private View tvCancelUserView;

  private View tvLogoutView;

  /**
   * Every lookup here is required: ButterKnife's Utils throws IllegalStateException when the id is
   * not found under source, and the quoted string names the field or method in that message. A
   * layout missing any of these ids therefore fails during binding rather than at a later click.
   */
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvWxLabel = Utils.findRequiredViewAsType(source, R.id.tv_wx_label, "field 'mTvWxLabel'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    // One lookup serves both the mTvVip field and the click listener. castView checks that the
    // view is a TextView before it is stored, while the listener is attached to the untyped view.
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'onClick'");
    target.mTvVip = Utils.castView(view, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    tvVipView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled in the same main-thread pass, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All sixteen listeners call the same target.onClick with the clicked view, so the
        // fragment must tell them apart by that view, for example by its id.
        target.onClick(v);
      }
    });
    // mIvDrop is bound as a field only and gets no listener here.
    target.mIvDrop = Utils.findRequiredViewAsType(source, R.id.iv_drop, "field 'mIvDrop'", ImageView.class);
    // Views bound only for a method are not stored on the fragment; only this class keeps them.
    view = Utils.findRequiredView(source, R.id.tv_base_info, "method 'onClick'");
    tvBaseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_backup, "method 'onClick'");
    tvBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_replay, "method 'onClick'");
    rlReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recycle, "method 'onClick'");
    tvRecycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "method 'onClick'");
    tvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol1, "method 'onClick'");
    tvProtocol1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol2, "method 'onClick'");
    tvProtocol2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_phone, "method 'onClick'");
    tvChangePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_psd, "method 'onClick'");
    tvChangePsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'onClick'");
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_modify, "method 'onClick'");
    tvCustomerModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_user, "method 'onClick'");
    tvCancelUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Copies target into a local before nulling the field, so the rest of the method can still clear
   * the fragment's fields. A second call finds null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields gets null instead of a view from the
    // unbound layout.
    target.mTvName = null;
    target.mTvWxLabel = null;
    target.mTvPhone = null;
    target.mTvVersion = null;
    target.mTvVip = null;
    target.mIvDrop = null;

    // Removing each listener releases the anonymous listener, which holds the fragment through the
    // captured target, before the view reference itself is dropped.
    tvVipView.setOnClickListener(null);
    tvVipView = null;
    tvBaseInfoView.setOnClickListener(null);
    tvBaseInfoView = null;
    tvBackupView.setOnClickListener(null);
    tvBackupView = null;
    rlReplayView.setOnClickListener(null);
    rlReplayView = null;
    tvRecycleView.setOnClickListener(null);
    tvRecycleView = null;
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvProtocol1View.setOnClickListener(null);
    tvProtocol1View = null;
    tvProtocol2View.setOnClickListener(null);
    tvProtocol2View = null;
    tvChangePhoneView.setOnClickListener(null);
    tvChangePhoneView = null;
    tvChangePsdView.setOnClickListener(null);
    tvChangePsdView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    tvCustomerModifyView.setOnClickListener(null);
    tvCustomerModifyView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvCancelUserView.setOnClickListener(null);
    tvCancelUserView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}
