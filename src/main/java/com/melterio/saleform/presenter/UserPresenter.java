/*
 * Runs account actions against the common service: logout, clearing the user, the notice count and
 * the VIP availability check. Results go to the IUserView, except for logout, which only clears
 * StoreUtils.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.CommonBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.StoreUtils;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IUserView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

public class UserPresenter extends BasePresenter {

    private IUserView iUserView;


    public UserPresenter(IUserView iUserView) {
        this.iUserView = iUserView;
    }

    /**
     * StoreUtils.clear runs on both success and error, whatever the response code. Local data is
     * therefore cleared even when the server call fails, and the view is never notified.
     */
    public void logout() {
        NetworkMaster.getInstance().getCommonService().logout(new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                StoreUtils.clear();
            }

            @Override
            public void onError(ApiException e) {
                StoreUtils.clear();
            }
        });
    }

    /**
     * Hides the dialog, then reports success on code 1. Otherwise it reports the server message or
     * the transport error text.
     */
    public void clearUser() {
        NetworkMaster.getInstance().getCommonService().clearUser(new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                DialogHelper.hideDialog();
                if (model.getCode() == 1) {
                    iUserView.clearUserSuccess();
                } else {
                    iUserView.clearUserFail(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                DialogHelper.hideDialog();
                iUserView.clearUserFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Tells the view whether the count is above zero. Non-1 codes and errors are ignored.
     */
    public void noticeCount() {
        NetworkMaster.getInstance().getCommonService().noticeCount(new ServiceCallback<BaseResp<CommonBean>>() {
            @Override
            public void onSuccess(BaseResp<CommonBean> model) {
                if (model.getCode() == 1) {
                    iUserView.isShowApply(model.getData().count>0);
                }
            }

            @Override
            public void onError(final ApiException e) {
            }
        });
    }

    /**
     * is_open is compared as the string "1". Any other value, including null, gives false, and
     * null does not throw because equals is called on the literal.
     */
    public void isOpenVip() {
        NetworkMaster.getInstance().getCommonService().isOpenVip(new ServiceCallback<BaseResp<CommonBean>>() {
            @Override
            public void onSuccess(BaseResp<CommonBean> model) {
                DialogHelper.hideDialog();
                if (model.getCode() == 1) {
                    iUserView.isShowVip("1".equals(model.getData().is_open));
                }
            }

            // On error the view is not told, so the VIP entry keeps its current state.
            @Override
            public void onError(final ApiException e) {
                DialogHelper.hideDialog();
            }
        });
    }


}
