/*
 * Submits a registration form map and reports the resulting LoginBean, or a message, to an
 * IRegisterView; SMS sending comes from the SendSmsPresenter parent, which receives the same view.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.iview.IRegisterView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class RegisterPresenter extends SendSmsPresenter {
    /**
     * Kept apart from the parent's view reference so the register callbacks can be called through
     * their IRegisterView type.
     */
    private final IRegisterView iRegisterView;

    public RegisterPresenter(IRegisterView view) {
        super(view);
        iRegisterView = view;
    }

    /**
     * The caller builds the whole request map and nothing is added here. A code of 1 yields the
     * LoginBean from the response data.
     */
    public void register(Map<String, Object> map) {
        NetworkMaster.getInstance().getCommonService().register(map, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> response) {
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iRegisterView.registerSuccess(response.getData());
                else
                    iRegisterView.registerFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                iRegisterView.registerFail(e.errorInfo.error);
            }
        });
    }
}
