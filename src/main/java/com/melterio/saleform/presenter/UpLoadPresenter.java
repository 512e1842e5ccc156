/*
 * Uploads one file through the common service, but first rejects files over 3 MiB locally. It then
 * shows a loading dialog and forwards upload progress, the result or the error text to the
 * IUploadView.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.UploadBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.UploadCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IUploadView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.io.File;

public class UpLoadPresenter extends BasePresenter {

    private final IUploadView iView;

    public UpLoadPresenter(IUploadView iView) {
        this.iView = iView;
    }

    public void uploadFile(File file) {
        // Size in MiB: a 3670016-byte file is 3.5 and is rejected with a toast, with no request
        // and no view call. Exactly 3 MiB passes because the comparison is strict.
        float sizeM = file.length() / 1024f / 1024f;
        if (sizeM > 3) {
            ToastUtils.showCenterToast("logo不可以超过3m，请您压缩裁剪图片。");
            return;
        }
        // The dialog is shown only after the size check passes. Both outcomes below hide it.
        DialogHelper.showLoadingDialog("上传中", 0);
        NetworkMaster.getInstance().getCommonService().uploadFile(file, new UploadCallback<BaseResp<UploadBean>>() {
            @Override
            public void onSuccess(BaseResp<UploadBean> model) {
                DialogHelper.hideDialog();
                if (model.getCode() == 1) {
                    iView.uploadSuccess(model.getData());
                } else {
                    iView.uploadFail(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                DialogHelper.hideDialog();
                iView.uploadFail(e.errorInfo.error);
            }

            @Override
            public void onProgress(long bytesWritten, long contentLength) {
                // The cast to double makes the division fractional, so 512 of 2048 bytes reports
                // 25. With long division the result would stay 0 until the upload completes.
                iView.uploadProcess((int) (((double) bytesWritten / contentLength) * 100));
            }
        });
    }

}
