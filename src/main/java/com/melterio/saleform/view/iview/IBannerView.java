/*
 * Success and failure callbacks for fetching a list of BannerBean entries; the failure carries a
 * message string.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.BannerBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface IBannerView extends IBaseView {
    void getBannerSuccess(List<BannerBean> list);
    void getBannerFail(String msg);
}
