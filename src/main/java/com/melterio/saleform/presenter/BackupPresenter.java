package com.melterio.saleform.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melterio.saleform.MyApplication;
import com.melterio.saleform.dto.BackupBean;
import com.melterio.saleform.dto.CommonBean;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.activity.BackupActivity;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IBackupView;
import com.melterio.saleform.view.widgets.dialog.BackupNoticeDialog;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

/**
 * 邮箱备份: send a backup, list past backups, and the backup reminder.
 */
public class BackupPresenter extends BasePresenter {
    private IBackupView iView;

    public BackupPresenter(IBackupView iView) {
        this.iView = iView;
    }

    /**
     * Mails the forms dated from beginDate to endDate to email.
     */
    public void backup(String email, String beginDate, String endDate) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("email", email);
        map.put("begin_date", beginDate);
        map.put("end_date", endDate);
        // Hidden again in both callbacks before the view is told, so the spinner never outlives
        // the request.
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().backup(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
                DialogHelper.hideDialog();
                // On failure, msg carries the server's reason.
                if (response.getCode() == 1)
                    iView.backupSuccess();
                else
                    iView.backupFail(response.getMsg());
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                // This text is already meant for the user; it comes from
                // BaseService.handlerThrowable.
                iView.backupFail(e.errorInfo.error);
            }
        });
    }

    public void backupList() {
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().backupList(new ServiceCallback<BaseResp<List<BackupBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<BackupBean>> response) {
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
     * Asks whether a backup reminder is due (data.show == 1) and shows it on the current screen,
     * with msg as its text; confirming opens the backup screen.
     */
    public static void bakMailNotice() {
        // Static and without a view, so it can be called from any screen. There is no loading
        // dialog, and errors are dropped.
        NetworkMaster.getInstance().getCommonService().bakMailNotice(new ServiceCallback<BaseResp<CommonBean>>() {
            @Override
            public void onSuccess(BaseResp<CommonBean> response) {
                // Taken when the reply arrives, so the reminder appears on whatever screen is in
                // front at that time.
                Activity activity = MyApplication.getCurrentActivity();
                if (response.getCode() != 1 || response.getData() == null || response.getData().show != 1
                        || activity == null || activity.isFinishing()) {
                    return;
                }
                BackupNoticeDialog.Builder builder = new BackupNoticeDialog.Builder(activity);
                // An empty msg keeps the dialog's own text.
                if (!TextUtils.isEmpty(response.getMsg())) {
                    builder.setDesc(response.getMsg());
                }
                builder.setOnClickListener((dialog, isConfirm) -> {
                    dialog.dismiss();
                    if (isConfirm) {
                        // Started from the same activity captured above.
                        activity.startActivity(new Intent(activity, BackupActivity.class));
                    }
                }).show();
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Stops further reminders.
     */
    public static void bakMailNoticeCancel() {
        // Fire and forget: neither outcome is shown to the user.
        NetworkMaster.getInstance().getCommonService().bakMailNoticeCancel(new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp response) {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
