/*
 * Fetches version info from the common service and chooses between the view's update dialog and a
 * toast. It also fetches a notice count and tells the view only whether the count is positive.
 * Neither method keeps any state between calls.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.CommonBean;
import com.melterio.saleform.dto.UpdateBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IUpdateView;

public class UpdatePresenter extends BasePresenter {

    private IUpdateView iUpdateView;

    public UpdatePresenter(IUpdateView iUpdateView) {
        this.iUpdateView = iUpdateView;
    }


    /**
     * With showDialog true the dialog appears whenever data exists, whatever the version. With
     * false it appears only when the server's android_version is above 233, so 234 shows the
     * dialog and 233 shows the up-to-date toast. Null data also shows that toast. A non-1 code
     * toasts the server message, and an error toasts its text.
     */
    public void checkVersion(boolean showDialog) {
        NetworkMaster.getInstance().getCommonService().checkVersion(new ServiceCallback<BaseResp<UpdateBean>>() {
            @Override
            public void onSuccess(BaseResp<UpdateBean> model) {
                if (model.getCode() == 1) {
                    if (model.getData() != null) {
                        // 233 is the version code of this build
                        if (showDialog || 233 < model.getData().getAndroid_version()) {
                            iUpdateView.showUpdateDialog(model.getData());
                        } else {
                            ToastUtils.showCenterToast("当前版本为最新版本！");
                        }
                    } else {
                        ToastUtils.showCenterToast("当前版本为最新版本！");
                    }
                } else {
                    ToastUtils.showCenterToast(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                ToastUtils.showCenterToast(e.errorInfo.error);
            }
        });
    }

    /**
     * Reports count > 0, so a count of 0 gives false. Non-1 codes and errors produce no view call.
     */
    public void noticeCount() {
        NetworkMaster.getInstance().getCommonService().noticeCount(new ServiceCallback<BaseResp<CommonBean>>() {
            @Override
            public void onSuccess(BaseResp<CommonBean> model) {
                if (model.getCode() == 1) {
                    iUpdateView.isShowApply(model.getData().count>0);
                }
            }

            @Override
            public void onError(final ApiException e) {
            }
        });
    }
}
