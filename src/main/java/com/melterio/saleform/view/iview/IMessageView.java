/*
 * Callbacks for an unread count, delivered as a MsgCountBean on success or as a message string on
 * failure.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.MsgCountBean;
import com.melterio.saleform.view.base.IBaseView;

public interface IMessageView extends IBaseView {
    void getUnRead(MsgCountBean countBean);
    void getUnReadFail(String msg);
}
