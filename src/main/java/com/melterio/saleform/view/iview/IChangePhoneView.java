/*
 * Adds a success callback and a failure callback with a message for changing the phone to
 * ISmsView.
 */
package com.melterio.saleform.view.iview;

public interface IChangePhoneView extends ISmsView {
    void changePhoneSuccess();
    void changePhoneFail(String msg);
}
