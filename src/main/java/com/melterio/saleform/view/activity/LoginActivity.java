package com.melterio.saleform.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.carrier.numberauth.NumberAuth;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.LoginPresenter;
import com.melterio.saleform.presenter.SendSmsPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.ILoginView;
import com.melterio.saleform.view.iview.ISmsView;
import com.melterio.saleform.view.widgets.dialog.ProtocolDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录：密码、短信验证码、游客、本机号码一键登录、微信；已有登录信息时直接进入首页
 */
public class LoginActivity extends BaseActivity implements ILoginView, ISmsView {
    private EditText mEtPhone, mEtPsd, mEtCode;
    private TextView mTvTabPsd, mTvTabSms, mTvSend;
    private LoginPresenter mPresenter;
    private SendSmsPresenter mSmsPresenter;
    private AlicomCaptcha4Client captcha4Client;
    private CountDownTimer mTimer;
    /**
     * Starts false, which is password mode. It decides which field login() checks and which
     * presenter call it makes.
     */
    private boolean isSmsMode;
    /**
     * Opened from a visitor session: a login here replaces the visitor (event 257 closes its home).
     */
    private boolean isFormVisitor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LoginPresenter(this);
        mSmsPresenter = new SendSmsPresenter(this);
    }

    @Override
    public void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtPsd = findViewById(R.id.et_psd);
        mEtCode = findViewById(R.id.et_code);
        mTvTabPsd = findViewById(R.id.tv_tab_psd);
        mTvTabSms = findViewById(R.id.tv_tab_sms);
        mTvSend = findViewById(R.id.tv_send_code);
        mTvTabPsd.setOnClickListener(v -> setSmsMode(false));
        mTvTabSms.setOnClickListener(v -> setSmsMode(true));
        // This click only starts the captcha. The SMS is sent later by the success listener
        // registered below.
        mTvSend.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                ToastUtils.showCenterToast("请输入手机号");
                return;
            }
            captcha4Client.verifyWithCaptcha();
        });
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
        // Visitor login sends only the common request fields, with no phone number or credentials.
        findViewById(R.id.tv_visitor).setOnClickListener(v -> mPresenter.loginVisitor(HttpsUtil.getCommonPostRequest()));
        findViewById(R.id.tv_one_key).setOnClickListener(v -> loginOneKey());
        findViewById(R.id.tv_wx).setOnClickListener(v -> loginWx());
        findViewById(R.id.tv_register).setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            // The visitor flag is passed twice, under "isFormVisitor" and under "isSaveTask".
            intent.putExtra("isFormVisitor", isFormVisitor);
            intent.putExtra("isSaveTask", isFormVisitor);
            startActivity(intent);
        });
        // 只加一次监听：验证通过后发送短信
        captcha4Client = AlicomCaptcha4Client.getClient(this).init(Constants.ALI_CAPTCHA_APPID,
                new AlicomCaptcha4Config.Builder().setLanguage("zh").setTimeOut(10000).setCanceledOnTouchOutside(true).build())
                .addOnSuccessListener((verifyResult, verifyMsg) -> {
                    if (verifyResult) sendSms(verifyMsg);
                });
    }

    @Override
    public void initData() {
        // The flag is read before the token check. The early return below skips the visitor button
        // setup, the event 1 post and the protocol dialog.
        isFormVisitor = getIntent().getBooleanExtra("isFormVisitor", false);
        // 作为启动页且已有登录信息时直接进入首页（退出登录打开时下面还有首页，不在此列）
        if (isTaskRoot() && !TextUtils.isEmpty(ConfigStorage.getInstance().getToken())) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        // Visitor login is hidden when the page was opened from a visitor session.
        findViewById(R.id.tv_visitor).setVisibility(isFormVisitor ? View.GONE : View.VISIBLE);
        if (!isFormVisitor) {
            // 退出登录或注销后回到这里，关闭还开着的首页
            EventBus.getDefault().post(new MessageEvent(1));
        }
        SharedPreferences sp = getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
        // "is_first" stays false until the protocol is accepted, so the dialog shows on every
        // launch until then. Analytics starts only after acceptance, and declining finishes the
        // page.
        if (!sp.getBoolean("is_first", false)) {
            new ProtocolDialog.Builder(this).setCallback(accept -> {
                if (accept) {
                    sp.edit().putBoolean("is_first", true).apply();
                    UMConfigure.init(this, Constants.UMENG_KEY, Constants.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
                } else {
                    finish();
                }
            }).show();
        }
    }

    /**
     * The phone field is shared by both modes. Only the password field and the SMS row swap, and
     * the selected tab gets the other text color.
     */
    private void setSmsMode(boolean sms) {
        isSmsMode = sms;
        mEtPsd.setVisibility(sms ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_sms).setVisibility(sms ? View.VISIBLE : View.GONE);
        mTvTabPsd.setTextColor(sms ? 0xFF999999 : 0xFF1E6FFF);
        mTvTabSms.setTextColor(sms ? 0xFF1E6FFF : 0xFF999999);
    }

    /**
     * The trimmed phone is checked first, then the field for the current mode. In password mode
     * the phone is sent as "account", and in SMS mode as "mobile".
     */
    private void login() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        if (isSmsMode) {
            if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
                ToastUtils.showCenterToast("请输入验证码");
                return;
            }
            map.put("mobile", phone);
            map.put("captcha", mEtCode.getText().toString().trim());
            mPresenter.loginSms(map);
        } else {
            if (TextUtils.isEmpty(mEtPsd.getText().toString().trim())) {
                ToastUtils.showCenterToast("请输入密码");
                return;
            }
            map.put("account", phone);
            map.put("password", mEtPsd.getText().toString().trim());
            mPresenter.login(map);
        }
    }

    /**
     * When NumberAuth.getToken throws, its message is shown and no login request is sent.
     */
    private void loginOneKey() {
        try {
            mPresenter.loginOneKey(NumberAuth.getToken(this));
        } catch (NumberAuth.AuthException e) {
            ToastUtils.showCenterToast(e.getMessage());
        }
    }

    /**
     * The authorization result is delivered through WeChat's own callback, not to this method. The
     * state "login" comes back with it.
     */
    private void loginWx() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showCenterToast("请先安装微信！");
            return;
        }
        api.registerApp(Constants.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    private void sendSms(String verifyMsg) {
        mSmsPresenter.sendSMS(mEtPhone.getText().toString().trim(), "mobilelogin", verifyMsg, mTvSend);
    }

    @Override
    public void sendSmsSuccess(TextView tvGetSms) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        // This page has one send button, so the countdown always runs on mTvSend.
        mTimer = mSmsPresenter.startCountDown(mTvSend);
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * The login is stored before HomeActivity starts. Event 257 is posted only when replacing a
     * visitor session.
     */
    @Override
    public void loginSuccess(boolean isWx, LoginBean loginBean) {
        ConfigStorage.getInstance().saveUserBean(loginBean);
        if (isFormVisitor) {
            // 游客换成正式账号：关闭游客的首页，重新打开
            EventBus.getDefault().post(new MessageEvent(257));
        }
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void loginFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        // Events 2, 3 and 73 all close this page.
        switch (messageEvent.getType()) {
            case 2:  // 首页已打开（如微信登录成功）
            case 3:  // 游客注册页已离开
            case 73: // 注册页已登录
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (captcha4Client != null) {
            captcha4Client.destroy();
        }
    }
}
