/*
 * Callbacks for listing, deleting and restoring SaleBean items; delete and reStore success each
 * hand back a SaleBean list, and every failure carries a message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface IRecycleView extends IBaseView {
    void getListSuccess(List<SaleBean> list);
    void getListFail(String msg);
    void delSuccess(List<SaleBean> list);
    void delFail(String msg);
    void reStoreSuccess(List<SaleBean> list);
    void reStoreFail(String msg);
}
