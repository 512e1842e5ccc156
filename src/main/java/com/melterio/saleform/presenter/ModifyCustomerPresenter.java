/*
 * Counts the orders that use an old product or client name, renames such a name, or deletes one.
 * Each request is built from the common POST fields plus the name keys. Both name kinds share the
 * same view callbacks: getCountSuccess/getCountFail for counts, onModifySuccess/onModifyFail for
 * renames and onDelSuccess/onDelFail for deletes. No loading dialog is handled here.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.CustomerModifyBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IModifyCustomerView;

import java.util.Map;

public class ModifyCustomerPresenter extends BasePresenter {

    private IModifyCustomerView iView;

    public ModifyCustomerPresenter(IModifyCustomerView iView) {
        this.iView = iView;
    }

    public void getOrderCountByProductName(final String old_name) {
        final Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        // old_name is final so the callback can write it back into the result.
        request.put("old_name",old_name);
        NetworkMaster.getInstance().getCommonService().getOrderCountByProductName(request, new ServiceCallback<BaseResp<CustomerModifyBean>>() {

            @Override
            public void onSuccess(BaseResp<CustomerModifyBean> bean) {
                // Only code 1 is success; any other code passes the server msg to getCountFail.
                if (bean.getCode() == 1) {
                    // The queried name is copied onto the result so the view knows which name the
                    // count belongs to. A null result is still passed to getCountSuccess
                    // unchanged.
                    CustomerModifyBean result = bean.getData();
                    if (result != null) {
                        result.setName(old_name);
                    }
                    iView.getCountSuccess(result);
                } else {
                    iView.getCountFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getCountFail(e.errorInfo.error);
            }
        });
    }
    /**
     * Same flow as getOrderCountByProductName against the client-name endpoint. The view gets the
     * same callbacks, so it has to track which kind it asked about.
     */
    public void getOrderCountByClientName(final String old_name) {
        final Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("old_name",old_name);
        NetworkMaster.getInstance().getCommonService().getOrderCountByClientName(request, new ServiceCallback<BaseResp<CustomerModifyBean>>() {

            @Override
            public void onSuccess(BaseResp<CustomerModifyBean> bean) {
                if (bean.getCode() == 1) {
                    CustomerModifyBean result = bean.getData();
                    if (result != null) {
                        result.setName(old_name);
                    }
                    iView.getCountSuccess(result);
                } else {
                    iView.getCountFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getCountFail(e.errorInfo.error);
            }
        });
    }

    public void setProductName(final String new_name,String old_name) {
        // Sends both old_name and new_name; the response data is not read.
        final Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("old_name",old_name);
        request.put("new_name",new_name);
        NetworkMaster.getInstance().getCommonService().setProductName(request, new ServiceCallback<BaseResp<CustomerModifyBean>>() {

            @Override
            public void onSuccess(BaseResp<CustomerModifyBean> bean) {
                if (bean.getCode() == 1) {
                    // The view receives the caller's new_name, not a value from the server, so it
                    // shows exactly what was sent.
                    iView.onModifySuccess(new_name);
                } else {
                    iView.onModifyFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.onModifyFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Client-name twin of setProductName, with the same keys and callbacks.
     */
    public void setClientName(final String new_name,String old_name) {
        final Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("old_name",old_name);
        request.put("new_name",new_name);
        NetworkMaster.getInstance().getCommonService().setClientName(request, new ServiceCallback<BaseResp<CustomerModifyBean>>() {

            @Override
            public void onSuccess(BaseResp<CustomerModifyBean> bean) {
                if (bean.getCode() == 1) {
                    iView.onModifySuccess(new_name);
                } else {
                    iView.onModifyFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.onModifyFail(e.errorInfo.error);
            }
        });
    }

    public void delClientName(String client_name) {
        final Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        // The key here is name, not old_name as in the count and rename calls.
        request.put("name",client_name);
        NetworkMaster.getInstance().getCommonService().delClientName(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp bean) {
                // Success carries no data; the view is only told that the delete went through.
                if (bean.getCode() == 1) {
                    iView.onDelSuccess();
                } else {
                    iView.onDelFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.onDelFail(e.errorInfo.error);
            }
        });
    }
    /**
     * Product-name twin of delClientName, sharing its key and its onDelSuccess/onDelFail
     * callbacks.
     */
    public void delProductName(String product_name) {
        final Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("name",product_name);
        NetworkMaster.getInstance().getCommonService().delProductName(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp bean) {
                if (bean.getCode() == 1) {
                    iView.onDelSuccess();
                } else {
                    iView.onDelFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.onDelFail(e.errorInfo.error);
            }
        });
    }
}
