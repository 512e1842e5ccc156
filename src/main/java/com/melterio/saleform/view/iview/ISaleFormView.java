/*
 * Callbacks for marking a color, adding and deleting info, and a history list keyed by an int
 * type; addInfo success passes back a type string.
 */
package com.melterio.saleform.view.iview;

import com.melterio.saleform.view.base.IBaseView;

import java.util.List;

public interface ISaleFormView extends IBaseView {
    void markColorSuccess(int color);
    void markColorFail(String msg);
    void addInfoSuccess(String type);
    void addInfoFail(String msg);
    void delInfoSuccess();
    void delInfoFail(String msg);
    void getHistorySuccess(int type, List<String> list);
}
