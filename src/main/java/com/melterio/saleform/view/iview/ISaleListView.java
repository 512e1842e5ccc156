/*
 * Callbacks for loading and deleting SaleBean lists; delete success hands back a SaleBean list,
 * and each failure carries a message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface ISaleListView extends IBaseView {
    void getSaleListSuccess(List<SaleBean> list);
    void getSaleListFail(String msg);
    void delSaleSuccess(List<SaleBean> list);
    void delSaleFail(String msg);
}
