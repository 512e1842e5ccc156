/*
 * Backs a sale form screen: it saves and deletes a form, marks a form with a color, and loads
 * lists of earlier values. Results go to the ISaleFormView given at construction, and a code of 1
 * counts as success. historyOtherMoney is the exception: it notifies no view and instead stores
 * the fetched list as JSON in SpUtils under "historyOtherMoney". Any later reader of that key
 * therefore depends on this call having succeeded at least once.
 */
package com.melterio.saleform.presenter;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.utils.SpUtils;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.ISaleFormView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class SaleFormPresenter extends BasePresenter {
    private ISaleFormView iView;

    public SaleFormPresenter(ISaleFormView iView) {
        this.iView = iView;
    }

    /**
     * The map is sent as given. On success, the string data from the server goes to
     * addInfoSuccess.
     */
    public void saveSaleForm(Map<String, Object> map) {
        DialogHelper.showLoadingDialog("保存中", 0);
        NetworkMaster.getInstance().getCommonService().saveSaleForm(map, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> response) {
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iView.addInfoSuccess(response.getData());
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

    public void delSaleForm(int id) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        // A single id is sent under the same "ids" key that the list deletes fill with a
        // comma-separated string.
        map.put("ids", id);
        DialogHelper.showLoadingDialog("删除中", 0);
        NetworkMaster.getInstance().getCommonService().delSaleForm(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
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

    public void historyOrder(final int type) {
        // Maps type to a server field: 0 is client, 1 is warehouse, 2 is car_no, and any other
        // value is product_name, so type 7 also asks for product_name. Status and keyword are sent
        // empty.
        String searchType = type == 0 ? "client" : type == 1 ? "warehouse" : type == 2 ? "car_no" : "product_name";
        NetworkMaster.getInstance().getCommonService().historyOrder("", searchType, "", new ServiceCallback<BaseResp<List<String>>>() {
            @Override
            public void onSuccess(BaseResp<List<String>> response) {
                // The original type is handed back so the view can tell which field the list
                // belongs to. A failing code or an error produces no callback.
                if (response.getCode() == 1)
                    iView.getHistorySuccess(type, response.getData());
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * @param type 0-红 1-蓝 2-绿
     */
    public void markColor(int id, final int type) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("id", id);
        // Types 0, 1 and 2 pick Constants.COLOR_R, COLOR_B and COLOR_G. Any other type, such as
        // -1, sends an empty color.
        map.put("color", type == 0 ? Constants.COLOR_R : type == 1 ? Constants.COLOR_B : type == 2 ? Constants.COLOR_G : "");
        NetworkMaster.getInstance().getCommonService().markColor(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                DialogHelper.hideDialog();
                if (response.getCode() == 1) {
                    // Type -1 shows the removal toast and every other successful type shows the
                    // marked toast. The view then receives the same type.
                    ToastUtils.showCenterToast(type == -1 ? "删除标记成功" : "标记成功");

                    iView.markColorSuccess(type);
                } else
                    iView.markColorFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                iView.markColorFail(e.errorInfo.error);
            }
        });
    }

    public void historyOtherMoney() {
        NetworkMaster.getInstance().getCommonService().historyOtherMoney(new ServiceCallback<BaseResp<List<String>>>() {
            @Override
            public void onSuccess(BaseResp<List<String>> response) {
                if (response.getCode() == 1) {
                    List<String> list = response.getData();
                    // Stored as a JSON array string. A code other than 1, or an error, leaves the
                    // previously stored value untouched.
                    SpUtils.putString("historyOtherMoney", JSON.toJSONString(list));
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }
}
