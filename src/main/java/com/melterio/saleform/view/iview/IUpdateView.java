/*
 * Callbacks that deliver an UpdateBean to showUpdateDialog and a boolean to isShowApply.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.UpdateBean;
import com.melterio.saleform.view.base.IBaseView;

public interface IUpdateView extends IBaseView {
    void showUpdateDialog(UpdateBean bean);
    void isShowApply(boolean isShow);
}
