/*
 * Upload callbacks: success delivers an UploadBean, failure delivers a message, and uploadProcess
 * receives an int value.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.dto.UploadBean;
import com.melterio.saleform.view.base.IBaseView;

public interface IUploadView extends IBaseView {
    void uploadSuccess(UploadBean bean);
    void uploadFail(String msg);
    void uploadProcess(int pro);
}
