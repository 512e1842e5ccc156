/*
 * Login result callbacks: success delivers a LoginBean together with a boolean isWx, and failure
 * delivers a message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.view.base.IBaseView;

public interface ILoginView extends IBaseView {
    void loginSuccess(boolean isWx, LoginBean loginBean);
    void loginFail(String msg);
}
