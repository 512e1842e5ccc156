/*
 * Drives every login route for the login screen: account and password, SMS code, visitor, one-key
 * token, and a three-step WeChat flow. The first four send one request and report through
 * loginSuccess or loginFail, and the boolean first argument of loginSuccess is true only for
 * visitor login. The WeChat flow chains getWxOpenID, getWxUserInfo and loginWx, each step started
 * from the previous one's success callback. The union id and nickname are stored on the presenter
 * for later reads. A failure at any step ends in loginFail with the server or exception text.
 */
package com.melterio.saleform.presenter;

import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.dto.WxBean;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.StoreUtils;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.ILoginView;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class LoginPresenter extends BasePresenter {
    private final ILoginView iLoginView;
    /**
     * Both are filled only when getWxUserInfo succeeds. They stay null before then and keep the
     * last WeChat values afterward.
     */
    private String unionid, wx_username;

    public LoginPresenter(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    //账号密码登录
    public void login(Map<String, Object> map) {
        // The map is sent as the caller built it; this method adds no common fields. The dialog is
        // closed in both callbacks.
        DialogHelper.showLoadingDialog("登录中", 0L);
        NetworkMaster.getInstance().getCommonService().login(map, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    // false marks a non-visitor login for the view.
                    iLoginView.loginSuccess(false, bean.getData());
                } else {
                    iLoginView.loginFail(bean.getMsg());
                }

            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    //手机号验证登录
    public void loginSms(Map<String, Object> map) {
        DialogHelper.showLoadingDialog("登录中", 0L);
        NetworkMaster.getInstance().getCommonService().loginSms(map, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    iLoginView.loginSuccess(false, bean.getData());
                } else {
                    iLoginView.loginFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    //游客登录
    public void loginVisitor(Map<String, Object> map) {
        DialogHelper.showLoadingDialog("登录中", 0L);
        NetworkMaster.getInstance().getCommonService().loginVisitor(map, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    iLoginView.loginSuccess(true, bean.getData());
                } else {
                    iLoginView.loginFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    //移动免密登陆
    public void loginOneKey(String token) {
        DialogHelper.showLoadingDialog("登录中", 0L);
        // Unlike login and loginSms, this route builds its own request: the common POST fields
        // plus the token under accessToken.
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("accessToken", token);
        NetworkMaster.getInstance().getCommonService().numberAuthLogin(request, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    iLoginView.loginSuccess(false, bean.getData());
                } else {
                    iLoginView.loginFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }


    public void getWxOpenID(String code) {
        DialogHelper.showLoadingDialog("登录中", 0L);
        // Step one of the WeChat flow exchanges the authorization code for an access token and
        // open id. It uses the app id and secret constants and the fixed grant type
        // authorization_code.
        NetworkMaster.getInstance().getCommonService().getWxOpenID(Constants.WX_APP_ID, Constants.WX_APP_SECRET, code, "authorization_code", new ServiceCallback<WxBean>() {
            @Override
            public void onSuccess(WxBean bean) {
                DialogHelper.hideDialog();
                // Success here is errcode 0, not code 1, because the reply is a WxBean rather than
                // a BaseResp.
                if (bean.getErrcode() == 0) {
                    // The dialog was closed just above, and the next two steps open no new one.
                    getWxUserInfo(bean.getAccess_token(), bean.getOpenid());
                } else {
                    iLoginView.loginFail(bean.getErrmsg());
                    DialogHelper.hideDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Step two reads the WeChat user profile, using the token and open id from step one.
     */
    public void getWxUserInfo(String token, String openId) {
        NetworkMaster.getInstance().getCommonService().getWxUserInfo(token, openId, new ServiceCallback<WxBean>() {
            @Override
            public void onSuccess(WxBean bean) {
                DialogHelper.hideDialog();
                if (bean.getErrcode() == 0) {
                    // Both fields are set before loginWx starts. getUnionid and getWx_username
                    // therefore already hold these values when the last step reports success or
                    // failure.
                    unionid = bean.getUnionid();
                    wx_username = bean.getNickname();
                    loginWx(bean.getUnionid());
                } else {
                    iLoginView.loginFail(bean.getErrmsg());
                    DialogHelper.hideDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    /**
     * The final step logs into the app server with the union id under wx_unionid.
     */
    public void loginWx(String unionId) {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("wx_unionid", unionId);
        NetworkMaster.getInstance().getCommonService().loginWx(request, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    // The isWX flag is stored only on success and before the view is told, so it
                    // is already set when loginSuccess runs. Nothing in this class clears it.
                    StoreUtils.put("isWX", true);
                    iLoginView.loginSuccess(false, bean.getData());
                } else {
                    iLoginView.loginFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iLoginView.loginFail(e.errorInfo.error);
            }
        });
    }

    /**
     * Returns null until a WeChat profile has been read.
     */
    public String getUnionid() {
        return unionid;
    }

    public String getWx_username() {
        return wx_username;
    }
}
