/*
 * Handles sign-up: the user enters a name, phone, SMS code and a password typed twice, accepts the
 * agreements, and RegisterPresenter sends the form and reports back through registerSuccess or
 * registerFail. Requesting the SMS code first runs a captcha check. Its result fields go into the
 * SMS request, and a successful send starts a 120-second countdown on the send button. Two intent
 * flags shape the flow: isFormVisitor adds the stored token to the request and skips opening
 * HomeActivity after success, and isSaveTask makes every finish post an event. Ticking the
 * agreement box also starts the analytics SDK.
 */
package com.melterio.saleform.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;
import com.melterio.saleform.MyApplication;
import com.melterio.saleform.R;
import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.dto.MessageEvent;
import com.melterio.saleform.network.ConfigStorage;
import com.melterio.saleform.network.Constants;
import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.utils.ToastUtils;
import com.melterio.saleform.presenter.RegisterPresenter;
import com.melterio.saleform.view.base.BaseActivity;
import com.melterio.saleform.view.iview.IRegisterView;
import com.melterio.saleform.view.widgets.TitleNavBar;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 注册
 */
public class RegisterActivity extends BaseActivity implements IRegisterView {
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.register_name)
    EditText mEtName;
    @BindView(R.id.register_phone)
    EditText mEtPhone;
    @BindView(R.id.register_code)
    EditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSend;
    @BindView(R.id.et_login_psd)
    EditText mEtPsd;
    @BindView(R.id.et_login_psd_again)
    EditText mEtPsd2;
    @BindView(R.id.tv_login_psd_visibility)
    ImageView mIvSee;
    @BindView(R.id.tv_login_psd_visibility_again)
    ImageView mIvSee2;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.login_user)
    TextView mTvLogin;
    private RegisterPresenter mPresenter;
    /**
     * True when the screen is opened with the isFormVisitor extra. It shows the login link, sends
     * the stored token with the registration, and skips opening HomeActivity after success.
     */
    private boolean isFormVisitor;
    /**
     * True when the screen is opened with the isSaveTask extra. It makes finish post
     * MessageEvent(3) however the screen is closed.
     */
    private boolean isSaveTask;
    private AlicomCaptcha4Client captcha4Client;  //阿里验证码
    private SharedPreferences mSharedPreferences;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    public void initView() {
        // This preferences store receives the is_first flag once the agreement box is ticked.
        mSharedPreferences = MyApplication.getApplication().getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
        initCaptcha();
    }

    private void initCaptcha() {
        AlicomCaptcha4Config captcha4Config = new AlicomCaptcha4Config.Builder()
                .setLanguage("zh")  //可以设置语言
                .setTimeOut(10000) //可以设置超时时间 单位毫秒
                .setCanceledOnTouchOutside(true).build(); //可以设置点击验证码外部是否消失
        // The client is built once per screen and reused by every sendSMS call; onDestroy releases
        // it.
        captcha4Client = AlicomCaptcha4Client.getClient(this).init(Constants.ALI_CAPTCHA_APPID, captcha4Config);
    }

    @Override
    public void initData() {
        mTitleBar.setLeftListener(v -> finish());
        mTitleBar.setTitle("注册");
        isFormVisitor = getIntent().getBooleanExtra("isFormVisitor", false);
        isSaveTask = getIntent().getBooleanExtra("isSaveTask", false);
        mTvLogin.setVisibility(isFormVisitor ? View.VISIBLE : View.GONE);
    }

    /**
     * Agreement box state; register refuses to send anything while it is false.
     */
    boolean isChecked = false;

    @OnClick({R.id.login_user,
            R.id.tv_xieyi1,
            R.id.tv_xieyi2,
            R.id.register_user,
            R.id.iv_check,
            R.id.tv_send_code,
            R.id.tv_login_psd_visibility,
            R.id.tv_login_psd_visibility_again})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_user:
                register();
                break;
            case R.id.tv_send_code:
                sendSMS();
                break;
            case R.id.tv_xieyi1:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", NetworkMaster.getInstance().getHostUrl() + Constants.WEB_PAGE_PROTOCOL_1);
                startActivity(intent);
                break;
            case R.id.tv_xieyi2:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("title", "用户协议");
                intent1.putExtra("url", NetworkMaster.getInstance().getHostUrl() + Constants.WEB_PAGE_PROTOCOL_2);
                startActivity(intent1);
                break;
            case R.id.iv_check:
                // Each tick to on switches the icon and runs init3rdSDK again, while unticking
                // only changes the icon.
                isChecked = !isChecked;
                mIvCheck.setImageResource(isChecked ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                if (isChecked) {
                    init3rdSDK();
                }
                break;
            case R.id.tv_login_psd_visibility_again: //显示/隐藏密码
                // The current state is read from the transformation itself. The HideReturns
                // singleton means the text is shown, so the tap hides it. Any other method,
                // including the default password one, means the tap reveals it.
                if (mEtPsd2.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    //隐藏密码
                    mEtPsd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee2.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    //显示密码
                    mEtPsd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee2.setImageResource(R.mipmap.icon_login_eye_open);
                }
                // Places the cursor after the last character so typing continues at the end after
                // the switch; this is skipped when the field is empty.
                if (!TextUtils.isEmpty(mEtPsd2.getText())) {
                    mEtPsd2.setSelection(mEtPsd2.getText().length());
                }
                break;
            case R.id.tv_login_psd_visibility: //显示/隐藏密码
                if (mEtPsd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye_open);
                }
                if (!TextUtils.isEmpty(mEtPsd.getText())) {
                    mEtPsd.setSelection(mEtPsd.getText().length());
                }
                break;
            // Opens login without finishing this screen and passes isFormVisitor along.
            case R.id.login_user:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("isFormVisitor", true);
                startActivity(loginIntent);
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast:
     * agreement, name, phone, code, password, repeat, then equality. All values are trimmed, so
     * "abc " and "abc" count as the same password, and the trimmed one is sent.
     */
    private void register() {
        if (!isChecked) {
            ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
            return;
        }
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(mEtPsd.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(mEtPsd2.getText().toString().trim())) {
            ToastUtils.showCenterToast("请再次输入密码");
            return;
        }
        if (!mEtPsd.getText().toString().trim().equals(mEtPsd2.getText().toString().trim())) {
            ToastUtils.showCenterToast("两次密码不一致");
            return;
        }
        // Starts from the shared base parameters and adds the form fields on top.
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("mobile", mEtPhone.getText().toString().trim());
        map.put("password", mEtPsd.getText().toString().trim());
        map.put("username", mEtName.getText().toString().trim());
        map.put("code", mEtCode.getText().toString().trim());
        if (isFormVisitor) {
            map.put("token", ConfigStorage.getInstance().getToken());
        }
        mPresenter.register(map);
    }

    /**
     * Only the phone is checked before the captcha. The SMS request itself is sent from the
     * captcha's success callback, not from here.
     */
    private void sendSMS() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        captcha4Client.addOnSuccessListener(new AlicomCaptcha4Client.OnSuccessListener() {
                    @Override
                    public void onSuccess(boolean verifyResult, String verifyMsg) {
                        // A negative verification result sends nothing and shows nothing.
                        if (!verifyResult) return;
                        try {
                            // The verify message is parsed as JSON, and its four fields are copied
                            // into the SMS request with event set to register. Any parse or read
                            // error shows a generic failure toast instead.
                            JSONObject JSONObject = com.alibaba.fastjson.JSONObject.parseObject(verifyMsg);
                            Map<String, Object> map = HttpsUtil.getCommonPostRequest();
                            map.put("mobile", mEtPhone.getText().toString().trim());
                            map.put("event", "register");
                            map.put("lot_number", JSONObject.getString("lot_number"));
                            map.put("pass_token", JSONObject.getString("pass_token"));
                            map.put("gen_time", JSONObject.getString("gen_time"));
                            map.put("captcha_output", JSONObject.getString("captcha_output"));

                            mPresenter.sendSMS(map);
                        } catch (Exception e) {
                            ToastUtils.showCenterToast("验证失败");
                        }
                    }
                })
                .addOnFailureListener(failMsg -> {
                    // The failure message is read as JSON with a msg field to show. If it is not
                    // JSON, the error is only printed.
                    try {
                        com.alibaba.fastjson.JSONObject JSONObject = com.alibaba.fastjson.JSONObject.parseObject(failMsg);
                        ToastUtils.showCenterToast(JSONObject.getString("msg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .verifyWithCaptcha();
    }

    /**
     * Countdown for the send button. Each successful SMS send creates one, and it is cancelled
     * when it reaches zero or in onDestroy.
     */
    private Timer timer;

    private void startTimer() {
        timer = new Timer();
        // Runs at once and then every second, and each tick hops to the UI thread. The first tick
        // shows 120s. The 121st tick, about two minutes in, sees counter at 0. It restores the
        // label and the blue color, re-enables the button only if a phone number is present, and
        // stops the timer.
        timer.schedule(new TimerTask() {
            private int counter = 120; // 倒计时时间

            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (counter > 0) {
                        mTvSend.setText(String.format("%ds后重新发送", counter));
                    } else {
                        mTvSend.setText("发送验证码");
                        mTvSend.setEnabled(!TextUtils.isEmpty(mEtPhone.getText()));
                        mTvSend.setTextColor(getResources().getColor(R.color.color_blue));
                        timer.cancel(); // 停止Timer
                    }
                    counter--;
                });
            }
        }, 0, 1000);
        // The button is disabled and greyed right after scheduling, so a second send cannot start
        // while the countdown runs.
        mTvSend.setEnabled(false);
        mTvSend.setTextColor(getResources().getColor(R.color.color_99));
    }

    @Override
    public void registerSuccess(LoginBean userBean) {
        ToastUtils.showCenterToast("注册成功");
        // The returned user is stored, and MessageEvent(73) is posted on the EventBus before this
        // screen closes.
        ConfigStorage.getInstance().saveUserBean(userBean);
        EventBus.getDefault().post(new MessageEvent(73));
        // Visitors return to the screen under this one, while others go on to HomeActivity. Either
        // way finish runs, which may also post MessageEvent(3).
        if (!isFormVisitor) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public void registerFail(String info) {
        ToastUtils.showCenterToast(info);
    }

    @Override
    public void sendSmsSuccess(TextView view) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        startTimer();
    }

    @Override
    public void sendSmsFail(String info) {
        ToastUtils.showCenterToast(info);
    }

    /**
     * Every exit through finish posts MessageEvent(3) when isSaveTask is set, including the title
     * back button and a successful registration.
     */
    @Override
    public void finish() {
        super.finish();
        if (isSaveTask) {
            EventBus.getDefault().post(new MessageEvent(3));
        }
    }

    /**
     * Saves is_first as true. It runs only when the agreement box is ticked on, so analytics
     * starts only after the user accepts the agreements.
     */
    private void init3rdSDK() {
        mSharedPreferences.edit().putBoolean("is_first", true).apply();
        //初始化友盟统计
        UMConfigure.init(this, Constants.UMENG_KEY, Constants.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the captcha client built in initCaptcha.
        if (captcha4Client != null) {
            captcha4Client.destroy();
        }
        // A countdown still running stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
