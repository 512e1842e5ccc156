package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.BaseInfoBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IBaseInfoView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

/**
 * 公司基础信息: list, save (id 0 adds) and delete.
 */
public class BaseInfoPresenter extends BasePresenter {
    private IBaseInfoView iView;

    public BaseInfoPresenter(IBaseInfoView iView) {
        this.iView = iView;
    }

    public void getBaseInfoList() {
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().getBaseInfoList(new ServiceCallback<BaseResp<List<BaseInfoBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<BaseInfoBean>> response) {
                // Hidden before the view is told, in both outcomes, so the dialog never stays up.
                DialogHelper.hideDialog();
                // The list is handed over as the server sent it; a code other than 1 passes the
                // server's msg instead.
                if (response.getCode() == 1)
                    iView.getBaseListSuccess(response.getData());
                else
                    iView.getBaseListFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.getBaseListFail(e.errorInfo.error);
            }
        });
    }

    public void saveBaseInfo(Map<String, Object> params) {
        // params are sent as the caller built them, including the id: 0 adds a new entry, any
        // other id updates that entry.
        DialogHelper.showLoadingDialog("保存中", 0);
        NetworkMaster.getInstance().getCommonService().saveBaseInfo(params, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                // The view decides what to refresh after a save; no list is returned here.
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iView.addInfoSuccess();
                else
                    iView.addInfoFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.addInfoFail(e.errorInfo.error);
            }
        });
    }

    public void delBaseInfo(int id) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        // id of an existing entry from getBaseInfoList.
        map.put("id", id);
        DialogHelper.showLoadingDialog("删除中", 0);
        NetworkMaster.getInstance().getCommonService().delBaseInfo(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                // On success the view is only told; no list is reloaded here.
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iView.delInfoSuccess();
                else
                    iView.delInfoFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.delInfoFail(e.errorInfo.error);
            }
        });
    }
}
