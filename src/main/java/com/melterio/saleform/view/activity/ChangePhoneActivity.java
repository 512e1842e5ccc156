package com.melterio.saleform.view.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.SendSmsPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IChangePhoneView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.melterio.saleform.view.widgets.dialog.DialogHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换手机号：原手机号和新手机号各自验证（changemobile），成功后发事件 64
 */
public class ChangePhoneActivity extends BaseActivity implements IChangePhoneView {
    /**
     * The first phone, code and send-button triple is the original number and the second is the
     * new one; verify and changePhone depend on that pairing.
     */
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.change_phone)
    EditText mEtPhone;
    @BindView(R.id.change_code)
    EditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSend;
    @BindView(R.id.change_phone2)
    EditText mEtPhone2;
    @BindView(R.id.change_code2)
    EditText mEtCode2;
    @BindView(R.id.tv_send_code2)
    TextView mTvSend2;
    private SendSmsPresenter mSmsPresenter;
    private AlicomCaptcha4Client captcha4Client;
    /**
     * mTimer counts down on mTvSend and mTimer2 on mTvSend2. Both are cancelled in onDestroy.
     */
    private CountDownTimer mTimer, mTimer2;
    /**
     * 正在请求验证码的手机号输入框和发送按钮（原手机号或新手机号）
     */
    private EditText mSmsPhone;
    private TextView mSmsSend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initPresenter() {
        mSmsPresenter = new SendSmsPresenter(this);
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(v -> finish());
        mTitleBar.setTitle("更换手机号");
        // 只加一次监听：验证通过后发送短信
        captcha4Client = AlicomCaptcha4Client.getClient(this).init(Constants.ALI_CAPTCHA_APPID,
                new AlicomCaptcha4Config.Builder().setLanguage("zh").setTimeOut(10000).setCanceledOnTouchOutside(true).build())
                .addOnSuccessListener((verifyResult, verifyMsg) -> {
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

    @OnClick({R.id.tv_send_code, R.id.tv_send_code2, R.id.finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                verify(mEtPhone, mTvSend);
                break;
            case R.id.tv_send_code2:
                verify(mEtPhone2, mTvSend2);
                break;
            case R.id.finish:
                changePhone();
                break;
        }
    }

    /**
     * The one captcha success listener cannot tell which button started it, so the field and
     * button are stored here first. A tap on the other button overwrites them before its own
     * captcha completes.
     */
    private void verify(EditText etPhone, TextView tvSend) {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        mSmsPhone = etPhone;
        mSmsSend = tvSend;
        captcha4Client.verifyWithCaptcha();
    }

    /**
     * mSmsPhone is always set in verify before the captcha runs, so it is non-null here. The
     * identity check against mEtPhone picks the SMS event name.
     */
    private void sendSms(String verifyMsg) {
        // 原手机号只做验证，新手机号用 changemobile（服务端要求该号未被占用）
        mSmsPresenter.sendSMS(mSmsPhone.getText().toString().trim(), mSmsPhone == mEtPhone ? "checkmobile" : "changemobile", verifyMsg, mSmsSend);
    }

    /**
     * Every phone and code field must be non-empty after trimming. The request carries the old and
     * new number together with both codes.
     */
    private void changePhone() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim()) || TextUtils.isEmpty(mEtPhone2.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtCode.getText().toString().trim()) || TextUtils.isEmpty(mEtCode2.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入验证码");
            return;
        }
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("old_mobile", mEtPhone.getText().toString().trim());
        map.put("old_captcha", mEtCode.getText().toString().trim());
        map.put("mobile", mEtPhone2.getText().toString().trim());
        map.put("captcha", mEtCode2.getText().toString().trim());
        DialogHelper.showLoadingDialog("提交中", 0L);
        NetworkMaster.getInstance().getCommonService().changePhone(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp bean) {
                DialogHelper.hideDialog();
                // Only code 1 counts as success. Any other code shows the server's message.
                if (bean.getCode() == 1) {
                    changePhoneSuccess();
                } else {
                    changePhoneFail(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                changePhoneFail(e.errorInfo.error);
            }
        });
    }

    @Override
    public void changePhoneSuccess() {
        ToastUtils.showCenterToast("手机号更换成功");
        // Updates the stored user so the saved mobile matches the new number. Nothing is saved
        // when no user or userinfo is stored.
        LoginBean user = ConfigStorage.getInstance().getUserBean();
        if (user != null && user.getUserinfo() != null) {
            user.getUserinfo().setMobile(mEtPhone2.getText().toString().trim());
            ConfigStorage.getInstance().saveUserBean(user);
        }
        // 我的页面重新读取用户名和手机号
        EventBus.getDefault().post(new MessageEvent(64));
        finish();
    }

    @Override
    public void changePhoneFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void sendSmsSuccess(TextView tvGetSms) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        CountDownTimer timer = mSmsPresenter.startCountDown(tvGetSms);
        // The timer goes into the slot for the button that sent the SMS, so onDestroy can cancel
        // each countdown.
        if (tvGetSms == mTvSend) {
            mTimer = timer;
        } else {
            mTimer2 = timer;
        }
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * Stops both countdowns so they no longer tick on this page's views, and releases the captcha
     * client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
        if (captcha4Client != null) {
            captcha4Client.destroy();
        }
    }
}
