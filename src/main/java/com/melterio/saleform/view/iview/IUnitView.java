/*
 * Callbacks for a UnitBean list, a default MutUnitBean, a history list keyed by an int type, and a
 * QuickInputBean list with its delete action. getQuickShow passes an int status and, like
 * getHistorySuccess, has no failure callback.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.MutUnitBean;
import com.melterio.saleform.dto.QuickInputBean;
import com.melterio.saleform.dto.UnitBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface IUnitView extends IBaseView {
    void getUListSuccess(List<UnitBean> list);
    void getUListFail(String msg);
    void getDefaultSuccess(MutUnitBean unitBean);
    void getDefaultFail(String msg);
    void getHistorySuccess(int type, List<String> list);
    void getQuickListS(List<QuickInputBean> list);
    void getQuickListF(String msg);
    void getQuickShow(int status);
    void delQuickListS();
    void delQuickListF(String msg);
}
