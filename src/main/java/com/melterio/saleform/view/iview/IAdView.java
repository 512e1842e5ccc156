/*
 * Callbacks for ads: one success method each for an AdBean and a ShareAdBean, and one failure
 * method carrying a message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.AdBean;
import com.melterio.saleform.dto.ShareAdBean;
import com.melterio.saleform.view.base.IBaseView;

public interface IAdView extends IBaseView {
    void onAdSuccess(AdBean adBean);
    void onAdFail(String msg);
    void onShareAdSuccess(ShareAdBean shareAdBean);
}
