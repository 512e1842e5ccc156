/*
 * Callbacks for making a backup and for fetching the list of BackupBean entries, each as a success
 * and a failure pair that carries a message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.BackupBean;
import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface IBackupView extends IBaseView {
    void backupSuccess();
    void backupFail(String msg);
    void getListSuccess(List<BackupBean> list);
    void getListFail(String msg);
}
