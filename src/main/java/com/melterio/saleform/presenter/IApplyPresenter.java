/*
 * Backs an application list screen. It loads the list of applications, lets the user refuse, agree
 * to or delete one by id, and fetches a URL for the view. Each call goes through the shared common
 * service and reports to the held view through paired success and failure methods. Refuse, agree
 * and delete carry the caller's adapter position through the callback untouched, so the view can
 * update that row; the position is never put in the request.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.ApplyBean;
import com.melterio.saleform.dto.CommonBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IApplyView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class IApplyPresenter extends BasePresenter {
    private IApplyView iView;


    public IApplyPresenter(IApplyView iView) {
        this.iView = iView;
    }

    public void getApplyList() {
        // The loading dialog opened here is closed in both callbacks, so either way out of the
        // request removes it.
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().getApplyList(new ServiceCallback<BaseResp<List<ApplyBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<ApplyBean>> bean) {
                DialogHelper.hideDialog();
                // Only code 1 counts as success, and the list is passed through as received, with
                // no null or empty check.
                if (bean.getCode() == 1) {
                    iView.getListSuccess(bean.getData());
                } else {
                    iView.getListFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.getListFail(e.errorInfo.error);
            }
        });
    }

    public void refuseApply(int id, final int position) {
        // Starts from the common POST fields and adds the application id under the key id.
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("id", id);
        NetworkMaster.getInstance().getCommonService().refuseApply(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    // position is final so the anonymous callback can capture it. It is the
                    // caller's value, not anything returned by the server.
                    iView.optRejectS(position);
                } else {
                    iView.optRejectF(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.optRejectF(e.errorInfo.error);
            }
        });
    }

    public void agreeApply(int id, final int position) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("id", id);
        // The request has the same shape as refuseApply; only the endpoint and the view callbacks
        // differ.
        NetworkMaster.getInstance().getCommonService().agreeApply(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    iView.optAgreeS(position);
                } else {
                    iView.optAgreeF(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.optAgreeF(e.errorInfo.error);
            }
        });
    }

    public void delApply(int id, final int position) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("id", id);
        // The same id-only request; on success the view receives the caller's position so it can
        // update that entry.
        NetworkMaster.getInstance().getCommonService().delApply(request, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    iView.optDelS(position);
                } else {
                    iView.optDelF(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.optDelF(e.errorInfo.error);
            }
        });
    }

    public void pcWebsite() {
        NetworkMaster.getInstance().getCommonService().pcWebsite(new ServiceCallback<BaseResp<CommonBean>>() {
            @Override
            public void onSuccess(BaseResp<CommonBean> bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    // Only code 1 passes the url field of the returned bean to the view.
                    iView.getPCSiteS(bean.getData().url);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }
}
