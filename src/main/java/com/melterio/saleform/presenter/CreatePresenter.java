/*
 * Asks the server whether a new order may be created and turns the answer into one of two view
 * callbacks. The request body holds only the common POST fields, and no loading dialog is shown or
 * hidden here.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.FirstCreateBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.ICreateView;

import java.util.Map;

public class CreatePresenter extends BasePresenter {

    private final ICreateView iView;

    public CreatePresenter(ICreateView iView) {
        this.iView = iView;
    }

    public void canAddOrder() {
        final Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        NetworkMaster.getInstance().getCommonService().canAddOrder(request, new ServiceCallback<BaseResp<FirstCreateBean>>() {
            @Override
            public void onSuccess(BaseResp<FirstCreateBean> bean) {
                // Outcomes: code 1 with data.can equal to 1 calls onCreateSuccess. Code 1 with no
                // data or any other can value passes true. Other codes pass true only for code 0,
                // so code 2 passes false. Transport errors pass false.
                if (bean.getCode() == 1) {
                    if (bean.getData() != null && bean.getData().getCan() == 1) {
                        iView.onCreateSuccess();
                    } else {
                        iView.onCreateFail(true, bean.getMsg());
                    }
                } else {
                    iView.onCreateFail(bean.getCode() == 0, bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.onCreateFail(false, e.errorInfo.error);
            }
        });
    }
}
