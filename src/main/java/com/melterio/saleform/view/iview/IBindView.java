/*
 * Adds bind and changePsd callbacks to those of ISmsView; bind success delivers a LoginBean.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.LoginBean;

public interface IBindView extends ISmsView {
    void bindSuccess(LoginBean loginBean);
    void bindFail(String msg);
    void changePsdSuccess();
    void changePsdFail(String msg);
}
