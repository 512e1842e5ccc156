/*
 * Callbacks for a list of ApplyBean items and the agree, reject and delete actions on them. Each
 * action's success passes back an int pos, each failure passes a message, and getPCSiteS delivers
 * a site string.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.ApplyBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface IApplyView extends IBaseView {
    void getListSuccess(List<ApplyBean> list);
    void getListFail(String msg);
    void optAgreeS(int pos);
    void optAgreeF(String msg);
    void optRejectS(int pos);
    void optRejectF(String msg);
    void optDelS(int pos);
    void optDelF(String msg);
    void getPCSiteS(String site);
}
