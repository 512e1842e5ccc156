/*
 * Callbacks for sending an SMS: success receives a TextView named tvGetSms, and failure receives a
 * message.
 */
package com.melterio.saleform.view.iview;

import android.widget.TextView;

import com.melterio.saleform.view.base.IBaseView;

public interface ISmsView extends IBaseView {
    void sendSmsSuccess(TextView tvGetSms);
    void sendSmsFail(String msg);
}
