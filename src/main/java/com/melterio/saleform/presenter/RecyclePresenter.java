/*
 * Drives a recycle list screen: it fetches one page of SaleBean records and sends chosen records
 * to the delete and restore endpoints, reporting each outcome to the IRecycleView passed at
 * construction. Each of the three requests shows a loading dialog first, and both of its callbacks
 * hide the dialog before calling the view. A response code of 1 counts as success. Any other code
 * forwards the server's msg, and a transport error forwards e.errorInfo.error.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.MsgBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IRecycleView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class RecyclePresenter extends BasePresenter {
    /**
     * Receives every result; it is set once in the constructor and never replaced.
     */
    private IRecycleView iView;

    public RecyclePresenter(IRecycleView iView) {
        this.iView = iView;
    }

    public void getRecycleList(String searchType, String keyword, String beginDate, String endDate, int page) {
        DialogHelper.showLoadingDialog();
        // Takes the page size from BasePresenter's PAGE_SIZE. The page argument is forwarded in
        // the slot that follows endDate.
        NetworkMaster.getInstance().getCommonService().getRecycleList(searchType, keyword, beginDate, endDate, page, PAGE_SIZE, new ServiceCallback<BaseResp<List<SaleBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<SaleBean>> response) {
                // Hiding comes before the code check, so the dialog closes whether the view gets
                // data or an error message.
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

    /**
     * Requires a non-empty list: with no items, sb.length() - 1 is -1 and substring throws before
     * any request is sent.
     */
    public void delComplete(List<SaleBean> data) {
        StringBuilder sb = new StringBuilder();
        for (SaleBean saleBean : data)
            sb.append(saleBean.getId()).append(",");

        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        // Drops the comma left by the last loop pass, so ids 4, 9 and 12 become "4,9,12".
        map.put("ids", sb.substring(0, sb.length() - 1));
        DialogHelper.showLoadingDialog("删除中", 0);
        NetworkMaster.getInstance().getCommonService().delComplete(map, new ServiceCallback<BaseResp<MsgBean>>() {
            @Override
            public void onSuccess(BaseResp<MsgBean> response) {
                DialogHelper.hideDialog();
                // On success the view gets back the list object that was passed in, not data from
                // the response.
                if (response.getCode() == 1)
                    iView.delSuccess(data);
                else
                    iView.delFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.delFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Builds the ids string the same way as delComplete, with the same non-empty requirement, but
     * posts to restore and reports through the reStore callbacks.
     */
    public void restore(List<SaleBean> data) {
        StringBuilder sb = new StringBuilder();
        for (SaleBean saleBean : data)
            sb.append(saleBean.getId()).append(",");

        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("ids", sb.substring(0, sb.length() - 1));
        DialogHelper.showLoadingDialog("恢复中", 0);
        NetworkMaster.getInstance().getCommonService().restore(map, new ServiceCallback<BaseResp<MsgBean>>() {
            @Override
            public void onSuccess(BaseResp<MsgBean> response) {
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iView.reStoreSuccess(data);
                else
                    iView.reStoreFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.reStoreFail(e.errorInfo.error);
            }
        });
    }
}
