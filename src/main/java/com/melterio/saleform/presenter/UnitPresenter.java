/*
 * Loads unit-related data from the common service and, depending on the method, reports it to the
 * IUnitView, caches it in ConfigStorage, or writes it to SpUtils preferences. Each method starts
 * its own asynchronous request, and none reads another's result. The static getMutList needs no
 * view and only fills the cache. multipleUnitDefault flattens the server's per-name defaults into
 * two JSON maps stored under the two public keys. Only some callbacks call
 * DialogHelper.hideDialog, so the caller decides around which requests a dialog is shown.
 */
package com.melterio.saleform.presenter;

import cn.hutool.core.util.ObjUtil;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.dto.CommonBean;
import com.melterio.saleform.dto.MutUnitBean;
import com.melterio.saleform.dto.QuickInputBean;
import com.melterio.saleform.dto.SaleBean;
import com.melterio.saleform.dto.UnitBean;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.utils.SpUtils;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.IUnitView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * .单位管理
 */
public class UnitPresenter extends BasePresenter {

    /**
     * Receives every view callback and is set once by the constructor.
     */
    private IUnitView iView;


    /**
     * Preference keys holding JSON objects that map a name to its default unit (this key) or
     * default specs (the next key). They are public, so they can be read outside this class.
     */
    public static final String MULTIPLE_UNIT_DEFAULT="multipleUnitDefault";
    public static final String MULTIPLE_SPECS_DEFAULT="multipleSpecsDefault";

    public UnitPresenter(IUnitView iView) {
        this.iView = iView;
    }


    /**
     * On code 1 the view gets the list first, and then the same list is saved in ConfigStorage. On
     * a failed response or a transport error nothing is cached.
     */
    public void getList() {
        NetworkMaster.getInstance().getCommonService().getUnitList(new ServiceCallback<BaseResp<List<UnitBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<UnitBean>> model) {
                DialogHelper.hideDialog();
                if (model.getCode() == 1) {
                    iView.getUListSuccess(model.getData());
                    ConfigStorage.getInstance().saveUnitList(model.getData());
                } else {
                    iView.getUListFail(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                DialogHelper.hideDialog();
                iView.getUListFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Static and view-less: it caches the multiple-unit list only on code 1. Failures are dropped
     * silently apart from hiding the dialog.
     */
    public static void getMutList() {
        NetworkMaster.getInstance().getCommonService().getMutList(new ServiceCallback<BaseResp<List<UnitBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<UnitBean>> model) {
                DialogHelper.hideDialog();
                if (model.getCode() == 1) {
                    ConfigStorage.getInstance().saveMutUnits(model.getData());
                }
            }

            @Override
            public void onError(final ApiException e) {
                DialogHelper.hideDialog();
            }
        });

    }


    /**
     * Maps the type index to a history field name: 0 client, 1 warehouse, 2 car_no, and any other
     * value product_name, so 7 gives product_name. The other two arguments are sent as empty
     * strings. The original type goes back with the data so the view can tell which list arrived.
     * Non-1 codes and errors are ignored.
     */
    public void historyOrder(int type) {
        String name_type;
        if (type == 0) {
            name_type = "client";
        } else if (type == 1) {
            name_type = "warehouse";
        } else if (type == 2) {
            name_type = "car_no";
        } else {
            name_type = "product_name";
        }
        NetworkMaster.getInstance().getCommonService().historyOrder("", name_type, "",
                new ServiceCallback<BaseResp<List<String>>>() {

                    @Override
                    public void onSuccess(BaseResp<List<String>> model) {
                        if (model.getCode() == 1) {
                            iView.getHistorySuccess(type, model.getData());
                        }
                    }

                    @Override
                    public void onError(final ApiException e) {
                    }
                });
    }

    /**
     * Reports the default unit on code 1. Otherwise it reports the server message, or the
     * transport error text.
     */
    public void getDefault() {
        NetworkMaster.getInstance().getCommonService().getDefaultUnit(new ServiceCallback<BaseResp<MutUnitBean>>() {
            @Override
            public void onSuccess(BaseResp<MutUnitBean> model) {
                if (model.getCode() == 1) {
                    iView.getDefaultSuccess(model.getData());
                } else {
                    iView.getDefaultFail(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                iView.getDefaultFail(e.errorInfo.error);
            }
        });
    }

    /**
     * The response code is not checked; only null data is skipped. Any non-null data overwrites
     * the two preference values with its is_round and is_multiple_unit. Errors leave the earlier
     * values in place.
     */
    public void getLast() {
        NetworkMaster.getInstance().getCommonService().getLastTask(new ServiceCallback<BaseResp<SaleBean>>() {
            @Override
            public void onSuccess(BaseResp<SaleBean> model) {
                SaleBean data = model.getData();
                if (data != null) {

                    SpUtils.putInt("last_is_round", data.getIs_round());
                    SpUtils.putInt("last_is_multiple_unit", data.getIs_multiple_unit());
                }
            }

            @Override
            public void onError(final ApiException e) {
            }
        });
    }


    /**
     * Sends only the common post fields and reports the quick-input names. A failure goes to
     * getQuickListF.
     */
    public void getQuickList() {
        NetworkMaster.getInstance().getCommonService().fastProductNameList(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp<List<QuickInputBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<QuickInputBean>> model) {
                DialogHelper.hideDialog();
                if (model.getCode() == 1) {
                    iView.getQuickListS(model.getData());
                } else {
                    iView.getQuickListF(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                DialogHelper.hideDialog();
                iView.getQuickListF(e.errorInfo.error);
            }
        });
    }

    /**
     * Only the names are sent, as a JSON array string under "names". Beans named A and B send
     * ["A","B"], and an empty list sends "[]".
     */
    public void delQuickList(List<QuickInputBean> names) {
        Map<String, Object> postRequest = HttpsUtil.getCommonPostRequest();
        List<String> oldnames = names.stream().map(QuickInputBean::getName).collect(Collectors.toList());
        postRequest.put("names", JSON.toJSONString(oldnames));
        NetworkMaster.getInstance().getCommonService().delQuickName(postRequest, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                DialogHelper.hideDialog();
                if (model.getCode() == 1) {
                    iView.delQuickListS();
                } else {
                    iView.delQuickListF(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                DialogHelper.hideDialog();
                iView.delQuickListF(e.errorInfo.error);
            }
        });
    }

    /**
     * On code 1 the view receives the data's show value. Other codes and errors produce no view
     * call.
     */
    public void isQuickShow() {
        NetworkMaster.getInstance().getCommonService().showFastProductName(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp<CommonBean>>() {
            @Override
            public void onSuccess(BaseResp<CommonBean> model) {
                if (model.getCode() == 1) {
                    iView.getQuickShow(model.getData().show);
                }
            }

            @Override
            public void onError(final ApiException e) {
            }
        });

    }


    /**
     * The response code is not checked. Null or empty data removes both keys, so no old defaults
     * remain. Otherwise both maps are rebuilt from this response.
     */
    public void multipleUnitDefault() {
        NetworkMaster.getInstance().getCommonService().multipleUnitDefault(new ServiceCallback<BaseResp<List<MutUnitBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<MutUnitBean>> model) {
                List<MutUnitBean> data = model.getData();
                if (data == null || data.isEmpty()) {
                    SpUtils.clear(MULTIPLE_UNIT_DEFAULT);
                    SpUtils.clear(MULTIPLE_SPECS_DEFAULT);
                } else {
                    // Drops entries whose name or unit is empty. For a repeated name the merge
                    // function keeps the first value, so [{A,kg},{A,g}] gives {"A":"kg"}. Without
                    // it, toMap would throw IllegalStateException on the duplicate.
                    Map<String, String> collect = data.stream()
                            .filter(e -> ObjUtil.isNotEmpty(e.getName()) && ObjUtil.isNotEmpty(e.getUnit()))
                            .collect(Collectors.toMap(MutUnitBean::getName, MutUnitBean::getUnit, (k1, k2) -> k1));
                    Map<String, String> specs = data.stream()
                            .filter(e -> ObjUtil.isNotEmpty(e.getName()) && ObjUtil.isNotEmpty(e.getSpecs()))
                            .collect(Collectors.toMap(MutUnitBean::getName, MutUnitBean::getSpecs, (k1, k2) -> k1));
                    // Both keys are overwritten every time this branch runs. If every entry was
                    // filtered out, the stored value is "{}".
                    SpUtils.putString(MULTIPLE_UNIT_DEFAULT, JSON.toJSONString(collect));
                    SpUtils.putString(MULTIPLE_SPECS_DEFAULT, JSON.toJSONString(specs));
                }
            }

            @Override
            public void onError(final ApiException e) {
            }
        });

    }

}
