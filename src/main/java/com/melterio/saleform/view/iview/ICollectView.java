/*
 * Callbacks for adding, listing and cancelling SaleBean items; cancel success returns a SaleBean
 * list, and each failure carries a message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface ICollectView extends IBaseView {
    void addSuccess();
    void addFail(String msg);
    void getListSuccess(List<SaleBean> list);
    void getListFail(String msg);
    void cancelSuccess(List<SaleBean> list);
    void cancelFail(String msg);
}
