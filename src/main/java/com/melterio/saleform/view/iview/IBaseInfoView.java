/*
 * Callbacks for listing, adding and deleting BaseInfoBean entries; only the list success carries
 * data, and each failure carries a message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface IBaseInfoView extends IBaseView {
    void getBaseListSuccess(List<BaseInfoBean> list);
    void getBaseListFail(String msg);
    void addInfoSuccess();
    void addInfoFail(String msg);
    void delInfoSuccess();
    void delInfoFail(String msg);
}
