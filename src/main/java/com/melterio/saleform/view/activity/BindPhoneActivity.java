package com.melterio.saleform.view.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.StoreUtils;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.SendSmsPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IBindView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.Map;

/**
 * 手机验证：type 1 为微信绑定手机号（bind，绑定后登录），type 2 为用短信验证码修改密码（resetpwd）
 */
public class BindPhoneActivity extends BaseActivity implements IBindView {
    private EditText mEtPhone, mEtCode, mEtPsd, mEtPsd2;
    private TextView mTvSend;
    private SendSmsPresenter mSmsPresenter;
    private AlicomCaptcha4Client captcha4Client;
    private CountDownTimer mTimer;
    private int mType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initPresenter() {
        mSmsPresenter = new SendSmsPresenter(this);
    }

    @Override
    public void initView() {
        TitleNavBar titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftListener(v -> finish());
        // With no extra the default is 2, so a missing type means password reset.
        mType = getIntent().getIntExtra("type", 2);
        titleBar.setTitle(mType == 1 ? "绑定手机号" : "修改密码");
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mEtPsd = findViewById(R.id.et_psd);
        mEtPsd2 = findViewById(R.id.et_psd_again);
        mTvSend = findViewById(R.id.tv_send_code);
        // The phone is checked before the captcha opens. SMS is sent only from the captcha success
        // listener below.
        mTvSend.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                ToastUtils.showCenterToast("请输入手机号");
                return;
            }
            captcha4Client.verifyWithCaptcha();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> changePsd());
        // 只加一次监听：验证通过后发送短信
        captcha4Client = AlicomCaptcha4Client.getClient(this).init(Constants.ALI_CAPTCHA_APPID,
                new AlicomCaptcha4Config.Builder().setLanguage("zh").setTimeOut(10000).setCanceledOnTouchOutside(true).build())
                .addOnSuccessListener((verifyResult, verifyMsg) -> {
                    // A failed or cancelled verification sends nothing. verifyMsg goes to the
                    // server with the SMS request.
                    if (verifyResult) sendSms(verifyMsg);
                });
    }

    @Override
    public void initData() {
        LoginBean user = ConfigStorage.getInstance().getUserBean();
        if (user != null && user.getUserinfo() != null && !TextUtils.isEmpty(user.getUserinfo().getMobile())) {
            mEtPhone.setText(user.getUserinfo().getMobile());
        }
    }

    private void sendSms(String verifyMsg) {
        // The scene is "bind" for type 1 and "resetpwd" for any other type.
        mSmsPresenter.sendSMS(mEtPhone.getText().toString().trim(), mType == 1 ? "bind" : "resetpwd", verifyMsg, mTvSend);
    }

    /**
     * Every field is trimmed. Surrounding spaces in the password are dropped before comparing and
     * sending.
     */
    private void changePsd() {
        String psd = mEtPsd.getText().toString().trim();
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            ToastUtils.showCenterToast("请输入新密码");
            return;
        }
        if (!psd.equals(mEtPsd2.getText().toString().trim())) {
            ToastUtils.showCenterToast("两次密码不一致");
            return;
        }
        // The common post fields come first. mobile and captcha are shared by both flows.
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("mobile", mEtPhone.getText().toString().trim());
        map.put("captcha", mEtCode.getText().toString().trim());
        // The bind flow sends the password as "password", while reset uses "newpassword".
        if (mType == 1) {
            bindWx(map, psd);
            return;
        }
        map.put("newpassword", psd);
        DialogHelper.showLoadingDialog("提交中", 0L);
        NetworkMaster.getInstance().getCommonService().changePsd(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp bean) {
                DialogHelper.hideDialog();
                // Only code 1 is success. Any other code shows the server's message.
                if (bean.getCode() == 1) {
                    changePsdSuccess();
                } else {
                    changePsdFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                changePsdFail(e.errorInfo.error);
            }
        });
    }

    private void bindWx(Map<String, Object> map, String psd) {
        map.put("password", psd);
        // Both values come from the launching intent and are null when it lacks them.
        map.put("wx_unionid", getIntent().getStringExtra("unionid"));
        map.put("username", getIntent().getStringExtra("wx_username"));
        DialogHelper.showLoadingDialog("提交中", 0L);
        NetworkMaster.getInstance().getCommonService().registerWx(map, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> bean) {
                DialogHelper.hideDialog();
                if (bean.getCode() == 1) {
                    bindSuccess(bean.getData());
                } else {
                    bindFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                bindFail(e.errorInfo.error);
            }
        });
    }

    @Override
    public void changePsdSuccess() {
        ToastUtils.showCenterToast("密码修改成功");
        finish();
    }

    @Override
    public void changePsdFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void bindSuccess(LoginBean loginBean) {
        // The user is saved and isWX is set before HomeActivity opens. Finishing keeps back from
        // returning here.
        ConfigStorage.getInstance().saveUserBean(loginBean);
        StoreUtils.put("isWX", true);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void bindFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void sendSmsSuccess(TextView tvGetSms) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        mTimer = mSmsPresenter.startCountDown(mTvSend);
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating a destroyed view.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (captcha4Client != null) {
            captcha4Client.destroy();
        }
    }
}
