/*
 * Loads messages for two views: the full list, and the detail of one message by id. Both calls
 * open the loading dialog before the request and close it in either callback. They then pass
 * either the data or an error text to the held view.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.MsgBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IMsgListView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;

public class IMsgListPresenter extends BasePresenter {

    private IMsgListView iView;

    public IMsgListPresenter(IMsgListView iView) {
        this.iView = iView;
    }

    public void getMsgList() {
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().getMsgList(new ServiceCallback<BaseResp<List<MsgBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<MsgBean>> bean) {
                DialogHelper.hideDialog();
                // Success is code 1 only. Any other code passes the server's msg text, while a
                // transport failure passes the error text from the exception.
                if (bean.getCode() == 1) {
                    iView.getMsgSuccess(bean.getData());
                } else {
                    iView.getMsgFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.getMsgFail(e.errorInfo.error);
            }
        });
    }

    public void getMsgInfo(String id) {
        DialogHelper.showLoadingDialog();
        // The id goes to the service as a plain argument rather than inside a common POST map,
        // unlike the write calls in the other presenters.
        NetworkMaster.getInstance().getCommonService().getMsgInfo(id,new ServiceCallback<BaseResp<MsgBean>>() {
            @Override
            public void onSuccess(BaseResp<MsgBean> bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    iView.getMsgInfoSuccess(bean.getData());
                } else {
                    iView.getMsgInfoFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.getMsgInfoFail(e.errorInfo.error);
            }
        });
    }

}
