/*
 * Callbacks that pass booleans to isShowVip and isShowApply, plus a success and a failure with a
 * message for clearUser.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.view.base.IBaseView;

public interface IUserView extends IBaseView {
    void isShowVip(boolean isShow);
    void isShowApply(boolean isShow);
    void clearUserSuccess();
    void clearUserFail(String msg);
}
