/*
 * Fetches the unread message count and hands it to the view. The view gets an error text instead
 * when the code is not 1 or the request fails.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.MsgCountBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IMessageView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

public class MessagePresenter extends BasePresenter {

    private final IMessageView iView;

    public MessagePresenter(IMessageView iView) {
        this.iView = iView;
    }

    public void getUnRead() {
        NetworkMaster.getInstance().getCommonService().getUnRead(new ServiceCallback<BaseResp<MsgCountBean>>() {
            @Override
            public void onSuccess(BaseResp<MsgCountBean> bean) {
                // This method opens no loading dialog, and the error callback does not touch the
                // dialog. Only the success path closes whatever dialog another call may have
                // opened.
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    iView.getUnRead(bean.getData());
                } else {
                    iView.getUnReadFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getUnReadFail(e.errorInfo.error);
            }
        });
    }
}
