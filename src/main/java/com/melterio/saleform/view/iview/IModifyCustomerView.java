/*
 * Callbacks for fetching a CustomerModifyBean, for a modify action and for a delete action; modify
 * reports a message on success as well as on failure.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.CustomerModifyBean;
import com.melterio.saleform.view.base.IBaseView;

public interface IModifyCustomerView extends IBaseView {
    void getCountSuccess(CustomerModifyBean bean);
    void getCountFail(String msg);
    void onModifySuccess(String msg);
    void onModifyFail(String msg);
    void onDelSuccess();
    void onDelFail(String msg);
}
