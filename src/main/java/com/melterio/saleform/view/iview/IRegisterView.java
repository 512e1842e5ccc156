/*
 * Adds register callbacks to ISmsView: success delivers a LoginBean and failure delivers a
 * message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.LoginBean;

public interface IRegisterView extends ISmsView {
    void registerSuccess(LoginBean loginBean);
    void registerFail(String msg);
}
