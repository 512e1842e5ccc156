/*
 * Callbacks for a price search that returns a PriceSearchResultPageBean, a form search that
 * returns SaleBean items, a search history, and keyword listing, deletion and adding. Every
 * operation except adding a keyword has a failure callback carrying a message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.PriceSearchResultPageBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface ISearchFormView extends IBaseView {
    void searchPriceSuccess(PriceSearchResultPageBean searchPageBean);
    void searchPriceFail(String msg);
    void searchFormSuccess(List<SaleBean> list);
    void searchFormFail(String msg);
    void searchHistorySuccess(List<String> list);
    void searchHistoryFail(String msg);
    void delKeywordSuccess();
    void delKeywordFail(String msg);
    void getKeywordListSuccess(List<String> list);
    void getKeywordListFail(String msg);
    void addKeywordSuccess();
}
