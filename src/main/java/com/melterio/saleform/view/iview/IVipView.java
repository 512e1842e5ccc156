/*
 * Callbacks for fetching a VipCardBean and a VipInfoBean, each paired with a failure that carries
 * a message string.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.VipCardBean;
import com.melterio.saleform.dto.VipInfoBean;
import com.melterio.saleform.view.base.IBaseView;

public interface IVipView extends IBaseView {
    void getVipS(VipCardBean bean);
    void getVipF(String msg);
    void getVipInfoS(VipInfoBean bean);
    void getVipInfoF(String msg);
}
