package com.melterio.saleform.view.activity.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.saleform.R;
import com.melterio.saleform.view.widgets.TitleNavBar;

/**
 * Binds BaseInfoCreateActivity's views and routes its clickable views to its single onClick.
 */
public class BaseInfoCreateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private BaseInfoCreateActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View tvActionbarRightView;

  private View rlLogoView;

  private View tvCancelView;

  private View tvConfirmView;

  /**
   * Binds against the window's decor view, so every id below must be in the activity's content.
   */
  public BaseInfoCreateActivity_ViewBinding(BaseInfoCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseInfoCreateActivity_ViewBinding(final BaseInfoCreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or has another view type. The quoted
    // text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
    target.iv_company_logo = Utils.findRequiredViewAsType(source, R.id.iv_company_logo, "field 'iv_company_logo'", ImageView.class);
    target.iv_upload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'iv_upload'", ImageView.class);
    target.et_company_name = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'et_company_name'", EditText.class);
    target.et_company_address = Utils.findRequiredViewAsType(source, R.id.et_company_address, "field 'et_company_address'", EditText.class);
    target.et_company_no = Utils.findRequiredViewAsType(source, R.id.et_company_no, "field 'et_company_no'", EditText.class);
    target.et_contract_name = Utils.findRequiredViewAsType(source, R.id.et_contract_name, "field 'et_contract_name'", EditText.class);
    target.et_contract_phone = Utils.findRequiredViewAsType(source, R.id.et_contract_phone, "field 'et_contract_phone'", EditText.class);
    target.et_contract_wx = Utils.findRequiredViewAsType(source, R.id.et_contract_wx, "field 'et_contract_wx'", EditText.class);
    target.et_bank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'et_bank'", EditText.class);
    target.et_bank_account = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'et_bank_account'", EditText.class);
    target.et_bank_person = Utils.findRequiredViewAsType(source, R.id.et_bank_person, "field 'et_bank_person'", EditText.class);
    target.et_scope = Utils.findRequiredViewAsType(source, R.id.et_scope, "field 'et_scope'", EditText.class);
    target.et_mark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'et_mark'", EditText.class);
    target.tv_mark_last = Utils.findRequiredViewAsType(source, R.id.tv_mark_last, "field 'tv_mark_last'", TextView.class);
    target.ll_Bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_Bottom'", LinearLayout.class);
    // All four clickable views call the same target.onClick, which must tell them apart by view
    // id. Each listener is debounced.
    view = Utils.findRequiredView(source, R.id.tv_actionbar_right, "method 'onClick'");
    tvActionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logo, "method 'onClick'");
    rlLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The target is nulled first so repeat calls fail. Then every field and listener is cleared so
   * the views are no longer held.
   */
  @Override
  public void unbind() {
    BaseInfoCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.iv_company_logo = null;
    target.iv_upload = null;
    target.et_company_name = null;
    target.et_company_address = null;
    target.et_company_no = null;
    target.et_contract_name = null;
    target.et_contract_phone = null;
    target.et_contract_wx = null;
    target.et_bank = null;
    target.et_bank_account = null;
    target.et_bank_person = null;
    target.et_scope = null;
    target.et_mark = null;
    target.tv_mark_last = null;
    target.ll_Bottom = null;

    tvActionbarRightView.setOnClickListener(null);
    tvActionbarRightView = null;
    rlLogoView.setOnClickListener(null);
    rlLogoView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
