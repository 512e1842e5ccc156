/*
 * Callbacks for loading a list of MsgBean items and the info for a single MsgBean, each paired
 * with a failure that carries a message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.MsgBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface IMsgListView extends IBaseView {
    void getMsgSuccess(List<MsgBean> list);
    void getMsgFail(String msg);
    void getMsgInfoSuccess(MsgBean msgBean);
    void getMsgInfoFail(String msg);
}
