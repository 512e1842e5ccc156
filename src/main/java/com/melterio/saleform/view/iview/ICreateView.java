/*
 * Callbacks for a create result; the failure carries a boolean named apply alongside its message.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.view.base.IBaseView;

public interface ICreateView extends IBaseView {
    void onCreateSuccess();
    void onCreateFail(boolean apply, String msg);
}
