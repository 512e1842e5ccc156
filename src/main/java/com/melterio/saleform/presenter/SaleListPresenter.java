/*
 * Loads pages of sale forms filtered by color and deletes selected forms, reporting both to an
 * ISaleListView. The short getFormList overload fills in empty filters and PAGE_SIZE, then
 * delegates to the full one, which can also be called directly with its own page size. A code of 1
 * is success; other codes and transport errors forward a message.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.ISaleListView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class SaleListPresenter extends BasePresenter {
    private ISaleListView iView;

    public SaleListPresenter(ISaleListView iView) {
        this.iView = iView;
    }

    public void getFormList(String color, int page) {
        // The page value goes into the page slot of the full overload, and the other filters are
        // left empty.
        getFormList("", "", "", "", color, page, PAGE_SIZE);
    }

    public void getFormList(String searchType, String keyword, String beginDate, String endDate, String color, int page, int pageSize) {
        // Sends 0 in the argument after pageSize, where SearchFormPresenter's search sends 1. No
        // loading dialog is shown for list loads.
        NetworkMaster.getInstance().getCommonService().getFormList(searchType, keyword, beginDate, endDate, color, page, pageSize, 0, new ServiceCallback<BaseResp<List<SaleBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<SaleBean>> response) {
                if (response.getCode() == 1)
                    iView.getSaleListSuccess(response.getData());
                else
                    iView.getSaleListFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                iView.getSaleListFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Joins ids with commas and trims the last comma, so ids 2 and 5 give "2,5"; an empty list
     * makes substring throw. Posts to the same delSaleForm endpoint that SaleFormPresenter uses
     * for a single id.
     */
    public void delSale(List<SaleBean> data) {
        StringBuilder sb = new StringBuilder();
        for (SaleBean saleBean : data)
            sb.append(saleBean.getId()).append(",");

        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("ids", sb.substring(0, sb.length() - 1));
        DialogHelper.showLoadingDialog("删除中", 0);
        NetworkMaster.getInstance().getCommonService().delSaleForm(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                DialogHelper.hideDialog();
                // The list passed in is handed back to delSaleSuccess, rather than anything taken
                // from the response.
                if (response.getCode() == 1)
                    iView.delSaleSuccess(data);
                else
                    iView.delSaleFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.delSaleFail(e.errorInfo.error);
            }
        });
    }
}
