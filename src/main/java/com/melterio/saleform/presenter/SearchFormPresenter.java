/*
 * Serves a search screen. It fetches earlier values for a field, keeps a per-type record of
 * searched keywords, and runs form searches over three lists (all forms, collected forms and
 * recycled forms) plus a price search. Results go to the ISearchFormView given at construction.
 * Every list search lands in searchFormSuccess or searchFormFail, so the caller chooses the list
 * through the listType dispatcher, not through the callback. A code of 1 counts as success, and
 * the list and price searches show a loading dialog that they hide on every outcome.
 */
package com.melterio.saleform.presenter;

import android.text.TextUtils;

import com.melterio.saleform.dto.PriceSearchResultPageBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.ISearchFormView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class SearchFormPresenter extends BasePresenter {
    /**
     * Receives every callback; it is fixed at construction.
     */
    private ISearchFormView iView;

    public SearchFormPresenter(ISearchFormView iView) {
        this.iView = iView;
    }

    public void historyOrder(String searchType, String keyword) {
        // The searchType value goes into the second slot and the keyword value into the third. An
        // empty string fills the status slot.
        historyOrder("", searchType, keyword);
    }

    public void historyOrder(String status, final String searchType, final String keyword) {
        // All three arguments go to the server unchanged. SaleFormPresenter.historyOrder uses the
        // same endpoint with an empty status and keyword.
        NetworkMaster.getInstance().getCommonService().historyOrder(status, searchType, keyword, new ServiceCallback<BaseResp<List<String>>>() {
            @Override
            public void onSuccess(BaseResp<List<String>> response) {
                if (response.getCode() == 1)
                    iView.searchHistorySuccess(response.getData());
                else
                    iView.searchHistoryFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                // A transport error passes errorInfo.error down the same failure path that a non-1
                // code's msg takes.
                iView.searchHistoryFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Loads the stored keyword records for one type; the type string is forwarded as it is.
     */
    public void keywordList(String type) {
        NetworkMaster.getInstance().getCommonService().getSearchRecordList(type, new ServiceCallback<BaseResp<List<String>>>() {
            @Override
            public void onSuccess(BaseResp<List<String>> response) {
                if (response.getCode() == 1)
                    iView.getKeywordListSuccess(response.getData());
                else
                    iView.getKeywordListFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                iView.getKeywordListFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Saves one keyword under search_type. Success notifies the view, but a failing code or a
     * transport error is dropped without any callback.
     */
    public void addKeyword(String listType, String keyword) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("search_type", listType);
        map.put("keyword", keyword);
        NetworkMaster.getInstance().getCommonService().addSearchRecord(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                if (response.getCode() == 1)
                    iView.addKeywordSuccess();
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Sends only search_type, with no keyword, and reports both success and failure to the view.
     */
    public void delKeyword(String listType) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("search_type", listType);
        NetworkMaster.getInstance().getCommonService().delSearchRecord(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                if (response.getCode() == 1)
                    iView.delKeywordSuccess();
                else
                    iView.delKeywordFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                iView.delKeywordFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Dispatches on listType: null or empty goes to the general search, "collect" goes to
     * getCollectList and "recycle" goes to getRecycleList. Any other value, such as "trash",
     * matches no branch and returns with no request, no dialog and no callback.
     */
    public void getFormList(String listType, String searchType, String keyword, String beginDate, String endDate, int page) {
        if (TextUtils.isEmpty(listType))
            getFormList(searchType, keyword, beginDate, endDate, page);
        else if ("collect".equals(listType))
            getCollectList(searchType, keyword, beginDate, endDate, page);
        else if ("recycle".equals(listType))
            getRecycleList(searchType, keyword, beginDate, endDate, page);
    }

    public void getFormList(String searchType, String keyword, String beginDate, String endDate, int page) {
        DialogHelper.showLoadingDialog();
        // Passes an empty color, Integer.MAX_VALUE as the page size and 1 in the final int, where
        // SaleListPresenter passes 0. The page size sent is therefore as large as an int allows.
        NetworkMaster.getInstance().getCommonService().getFormList(searchType, keyword, beginDate, endDate, "", page, Integer.MAX_VALUE, 1, new ServiceCallback<BaseResp<List<SaleBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<SaleBean>> response) {
                if (response.getCode() == 1)
                    iView.searchFormSuccess(response.getData());
                else
                    iView.searchFormFail(response.getMsg());
                // Unlike getCollectList and getRecycleList, this method hides the dialog after the
                // view callback.
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                iView.searchFormFail(e.errorInfo.error);
                DialogHelper.hideDialog();
            }
        });
    }

    public void searchPrice(String keyword, String client, String field, String order, String beginDate, String endDate, int page) {
        DialogHelper.showLoadingDialog();
        // Sends a fixed page size of 20 rather than PAGE_SIZE. Keyword, client, field, order and
        // the dates are passed through.
        NetworkMaster.getInstance().getCommonService().searchPrice(keyword, client, field, order, beginDate, endDate, page, 20, new ServiceCallback<BaseResp<PriceSearchResultPageBean>>() {
            @Override
            public void onSuccess(BaseResp<PriceSearchResultPageBean> response) {
                if (response.getCode() == 1)
                    iView.searchPriceSuccess(response.getData());
                else
                    iView.searchPriceFail(response.getMsg());
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                iView.searchPriceFail(e.errorInfo.error);
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Uses PAGE_SIZE from BasePresenter and the same searchFormSuccess and searchFormFail
     * callbacks as the other list searches.
     */
    public void getCollectList(String searchType, String keyword, String beginDate, String endDate, int page) {
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().getCollectList(searchType, keyword, beginDate, endDate, page, PAGE_SIZE, new ServiceCallback<BaseResp<List<SaleBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<SaleBean>> response) {
                // Hiding first means the dialog is closed before the view sees the list or the
                // message.
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iView.searchFormSuccess(response.getData());
                else
                    iView.searchFormFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.searchFormFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Sends the same request as RecyclePresenter.getRecycleList, but delivers the result to this
     * view's searchFormSuccess or searchFormFail.
     */
    public void getRecycleList(String searchType, String keyword, String beginDate, String endDate, int page) {
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().getRecycleList(searchType, keyword, beginDate, endDate, page, PAGE_SIZE, new ServiceCallback<BaseResp<List<SaleBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<SaleBean>> response) {
                DialogHelper.hideDialog();
                if (response.getCode() == 1)
                    iView.searchFormSuccess(response.getData());
                else
                    iView.searchFormFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.searchFormFail(e.errorInfo.error);
            }
        });
    }
}
