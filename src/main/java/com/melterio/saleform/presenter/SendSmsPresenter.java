package com.melterio.saleform.presenter;

import android.widget.TextView;

import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.ISmsView;

import java.util.Map;

/**
 * Presenter that asks the server to send an SMS code and reports the outcome to an ISmsView.
 */
public class SendSmsPresenter extends BasePresenter {

    private final ISmsView iSmsView;

    public SendSmsPresenter(ISmsView iSmsView) {
        this.iSmsView = iSmsView;
    }

    /**
     * Sends the code with no view to tie it to, so sendSmsSuccess always gets null here.
     */
    public void sendSMS(Map<String, Object> params) {
        NetworkMaster.getInstance().getCommonService().getSmsCode(params, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> model) {
                // Only code 1 counts as success; any other code passes the server message to
                // sendSmsFail.
                if (model.getCode() == 1) {
                    iSmsView.sendSmsSuccess(null);
                } else {
                    iSmsView.sendSmsFail(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                iSmsView.sendSmsFail(e.errorInfo.error);
            }

        });

    }

    /**
     * Same request, but the given TextView is handed back on success so the caller knows which
     * control to update.
     */
    public void sendSMS(Map<String, Object> params, TextView textView) {
        NetworkMaster.getInstance().getCommonService().getSmsCode(params, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> model) {
                if (model.getCode() == 1) {
                    iSmsView.sendSmsSuccess(textView);
                } else {
                    iSmsView.sendSmsFail(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                iSmsView.sendSmsFail(e.errorInfo.error);
            }

        });

    }
}
