/*
 * Runs three sales summary queries, by product, by client and by day, each over a date range with
 * a sort order, and hands the results to an ISaleSearchView. The product and client queries share
 * a response type and the same view callbacks, so the view cannot tell from the callback which
 * query answered. All three report failures through onSaleProductListFail, and a code of 1 is
 * success.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.SaleDailyBean;
import com.melterio.saleform.dto.SaleProductPageBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.ISaleSearchView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

public class SaleSearchPresenter extends BasePresenter {
    private ISaleSearchView iView;

    public SaleSearchPresenter(ISaleSearchView iView) {
        this.iView = iView;
    }

    public void saleProduct(String keyword, String order, String beginDate, String endDate) {
        DialogHelper.showLoadingDialog();
        // Keyword, order and both dates are passed through unchanged, in that order.
        NetworkMaster.getInstance().getCommonService().saleProduct(keyword, order, beginDate, endDate, new ServiceCallback<BaseResp<SaleProductPageBean>>() {
            @Override
            public void onSuccess(BaseResp<SaleProductPageBean> response) {
                // The view is called before the dialog is hidden, so any work the view does runs
                // while the dialog is still showing.
                if (response.getCode() == 1)
                    iView.onSaleProductListSuccess(response.getData());
                else
                    iView.onSaleProductListFail(response.getMsg());
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                iView.onSaleProductListFail(e.errorInfo.error);
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Follows the same flow as saleProduct against the saleClient endpoint. The result still
     * arrives through onSaleProductListSuccess as a SaleProductPageBean.
     */
    public void saleClient(String keyword, String order, String beginDate, String endDate) {
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().saleClient(keyword, order, beginDate, endDate, new ServiceCallback<BaseResp<SaleProductPageBean>>() {
            @Override
            public void onSuccess(BaseResp<SaleProductPageBean> response) {
                if (response.getCode() == 1)
                    iView.onSaleProductListSuccess(response.getData());
                else
                    iView.onSaleProductListFail(response.getMsg());
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                iView.onSaleProductListFail(e.errorInfo.error);
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Takes a field to sort by instead of a keyword and shows no loading dialog. Success goes to
     * onSaleDailyListSuccess, but failures reuse the product list failure callback.
     */
    public void saleDaily(String field, String order, String beginDate, String endDate) {
        NetworkMaster.getInstance().getCommonService().saleDaily(field, order, beginDate, endDate, new ServiceCallback<BaseResp<SaleDailyBean>>() {
            @Override
            public void onSuccess(BaseResp<SaleDailyBean> response) {
                if (response.getCode() == 1)
                    iView.onSaleDailyListSuccess(response.getData());
                else
                    iView.onSaleProductListFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                iView.onSaleProductListFail(e.errorInfo.error);
            }
        });
    }
}
