/*
 * Binds the register screen's views into fields of a RegisterActivity and wires their clicks back
 * to it. The one-argument constructor searches the window's decor view. The two-argument one looks
 * up each required id in the given root, casts it to the field's type and, for clickable views,
 * installs a debouncing listener that forwards the clicked view to target.onClick, so that single
 * method must tell the controls apart by id. The clicked views are kept in this object so unbind
 * can later detach their listeners and drop both the activity's fields and its own.
 */
package com.melterio.saleform.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks bindings that were already released.
   */
  private RegisterActivity target;

  /**
   * Kept only so unbind can remove the listener; each of the eight View fields in this class
   * matches one click target.
   */
  private View tvSendCodeView;

  private View loginUserView;

  private View psdVisibilityView;

  private View psdVisibilityAgainView;

  private View checkView;

  private View registerUserView;

  private View xieyi1View;

  private View xieyi2View;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'mEtCode'", EditText.class);
    // The description string names the field and method involved, and it appears in the error
    // raised if the id is missing from the layout or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = Utils.castView(view, R.id.tv_send_code, "field 'mTvSend'", TextView.class);
    tvSendCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_user, "field 'mTvLogin' and method 'onClick'");
    target.mTvLogin = Utils.castView(view, R.id.login_user, "field 'mTvLogin'", TextView.class);
    loginUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'mEtPsd'", EditText.class);
    target.mEtPsd2 = Utils.findRequiredViewAsType(source, R.id.et_login_psd_again, "field 'mEtPsd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility, "field 'mIvSee' and method 'onClick'");
    target.mIvSee = Utils.castView(view, R.id.tv_login_psd_visibility, "field 'mIvSee'", ImageView.class);
    psdVisibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_psd_visibility_again, "field 'mIvSee2' and method 'onClick'");
    target.mIvSee2 = Utils.castView(view, R.id.tv_login_psd_visibility_again, "field 'mIvSee2'", ImageView.class);
    psdVisibilityAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'onClick'");
    target.mIvCheck = Utils.castView(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The register control and the two xieyi views get a listener but no activity field, so only
    // the activity's click handling depends on them.
    view = Utils.findRequiredView(source, R.id.register_user, "method 'onClick'");
    registerUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi1, "method 'onClick'");
    xieyi1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi2, "method 'onClick'");
    xieyi2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must run at most once: the null check makes a second call throw rather than touch views that
   * were already detached.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so this instance is marked released while the
    // work below uses the local copy.
    this.target = null;

    target.mTitleBar = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvSend = null;
    target.mTvLogin = null;
    target.mEtPsd = null;
    target.mEtPsd2 = null;
    target.mIvSee = null;
    target.mIvSee2 = null;
    target.mIvCheck = null;

    // Removing each listener releases the anonymous listener that holds the activity, and nulling
    // the view fields lets the layout be collected.
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    loginUserView.setOnClickListener(null);
    loginUserView = null;
    psdVisibilityView.setOnClickListener(null);
    psdVisibilityView = null;
    psdVisibilityAgainView.setOnClickListener(null);
    psdVisibilityAgainView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    registerUserView.setOnClickListener(null);
    registerUserView = null;
    xieyi1View.setOnClickListener(null);
    xieyi1View = null;
    xieyi2View.setOnClickListener(null);
    xieyi2View = null;
  }
}
