package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.ICollectView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

/**
 * 收藏: add, cancel and list the collected sale forms.
 */
public class CollectPresenter extends BasePresenter {
    private ICollectView iView;

    public CollectPresenter(ICollectView iView) {
        this.iView = iView;
    }

    public void getCollectList(String searchType, String keyword, String beginDate, String endDate, int page) {
        DialogHelper.showLoadingDialog();
        // page is sent with BasePresenter's PAGE_SIZE. The view gets each page's list on its own
        // and decides whether to append or replace.
        NetworkMaster.getInstance().getCommonService().getCollectList(searchType, keyword, beginDate, endDate, page, PAGE_SIZE, new ServiceCallback<BaseResp<List<SaleBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<SaleBean>> response) {
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iView.getListSuccess(response.getData());
                else
                    iView.getListFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.getListFail(e.errorInfo.error);
            }
        });
    }

    public void addCollect(int id) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        // id of the sale form to collect.
        map.put("id", id);
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().addCollect(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iView.addSuccess();
                else
                    iView.addFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.addFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Sends the ids comma-joined under "ids"; the view gets the same list back.
     */
    public void cancelCollect(List<SaleBean> data) {
        // data must not be empty: with no ids, substring(0, -1) throws before the request is sent.
        StringBuilder sb = new StringBuilder();
        for (SaleBean saleBean : data)
            sb.append(saleBean.getId()).append(",");

        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        // Drops the trailing comma, so ids 3 and 7 give "3,7".
        map.put("ids", sb.substring(0, sb.length() - 1));
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().cancelCollect(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iView.cancelSuccess(data);
                else
                    iView.cancelFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.cancelFail(e.errorInfo.error);
            }
        });
    }
}
