/*
 * Callbacks for two searches: a daily result as a SaleDailyBean and a paged product result as a
 * SaleProductPageBean; only the product search has a failure callback.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.SaleDailyBean;
import com.melterio.saleform.dto.SaleProductPageBean;
import com.melterio.saleform.view.base.IBaseView;

public interface ISaleSearchView extends IBaseView {
    void onSaleDailyListSuccess(SaleDailyBean saleDailyBean);
    void onSaleProductListSuccess(SaleProductPageBean saleProductPageBean);
    void onSaleProductListFail(String msg);
}
