/*
 * Fetches VIP card data and VIP info from the common service as two independent requests. Each
 * callback hides the dialog and then reports the data on code 1, or the failure text otherwise, to
 * the IVipView.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.VipCardBean;
import com.melterio.saleform.dto.VipInfoBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IVipView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

/**
 * .会员
 */
public class VIPPresenter extends BasePresenter {

    /**
     * Receives both request outcomes and is set once by the constructor.
     */
    private final IVipView iVipView;


    public VIPPresenter(IVipView iVipView) {
        this.iVipView = iVipView;
    }


    /**
     * On code 1 the card data goes to getVipS. The server message or the error text goes to
     * getVipF.
     */
    public void getVipCard() {
        NetworkMaster.getInstance().getCommonService().getVipCard(new ServiceCallback<BaseResp<VipCardBean>>() {
            @Override
            public void onSuccess(BaseResp<VipCardBean> model) {
                DialogHelper.hideDialog();
                if (model.getCode() == 1) {
                    iVipView.getVipS(model.getData());
                } else {
                    iVipView.getVipF(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                DialogHelper.hideDialog();
                iVipView.getVipF(e.errorInfo.error);
            }
        });
    }
    /**
     * Same pattern for the info request: the data goes to getVipInfoS, and any failure text goes
     * to getVipInfoF.
     */
    public void getVipInfo() {
        NetworkMaster.getInstance().getCommonService().getVipInfo(new ServiceCallback<BaseResp<VipInfoBean>>() {
            @Override
            public void onSuccess(BaseResp<VipInfoBean> model) {
                DialogHelper.hideDialog();
                if (model.getCode() == 1) {
                    iVipView.getVipInfoS(model.getData());
                } else {
                    iVipView.getVipInfoF(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                DialogHelper.hideDialog();
                iVipView.getVipInfoF(e.errorInfo.error);
            }
        });
    }

}
