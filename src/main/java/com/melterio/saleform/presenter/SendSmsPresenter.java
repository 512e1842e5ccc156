/*
 * Asks the common service to send an SMS verification code and reports the outcome to the
 * ISmsView, and separately runs a countdown on the send control. The captcha overload builds the
 * request from HttpsUtil's common post map plus the mobile, the event and four fields read from
 * the captcha's JSON result, then hands it to the TextView overload. That overload passes the same
 * TextView back through sendSmsSuccess. startCountDown makes no request; it returns a timer that
 * is already running, and the caller holds and cancels it.
 */
package com.melterio.saleform.presenter;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.melterio.saleform.network.NetworkMaster;
import com.melterio.saleform.network.callback.ServiceCallback;
import com.melterio.saleform.network.networkframe.bean.BaseResp;
import com.melterio.saleform.network.networkframe.net.HttpsUtil;
import com.melterio.saleform.network.networkframe.net.exception.ApiException;
import com.melterio.saleform.view.base.BasePresenter;
import com.melterio.saleform.view.iview.ISmsView;

import java.util.Map;

public class SendSmsPresenter extends BasePresenter {

    private final ISmsView iSmsView;

    public SendSmsPresenter(ISmsView iSmsView) {
        this.iSmsView = iSmsView;
    }

    /**
     * Sends params unchanged and passes null to sendSmsSuccess, so the view gets no control back.
     * A response code other than 1 reports the server message, and a transport error reports
     * errorInfo.error from the exception.
     */
    public void sendSMS(Map<String, Object> params) {
        NetworkMaster.getInstance().getCommonService().getSmsCode(params, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> model) {
                if (model.getCode() == 1) {
                    iSmsView.sendSmsSuccess(null);
                } else {
                    iSmsView.sendSmsFail(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                iSmsView.sendSmsFail(e.errorInfo.error);
            }

        });

    }

    /**
     * Same flow as the map-only overload, except that textView is handed back on success; the
     * captcha overload ends here.
     */
    public void sendSMS(Map<String, Object> params, TextView textView) {
        NetworkMaster.getInstance().getCommonService().getSmsCode(params, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> model) {
                if (model.getCode() == 1) {
                    iSmsView.sendSmsSuccess(textView);
                } else {
                    iSmsView.sendSmsFail(model.getMsg());
                }
            }

            @Override
            public void onError(final ApiException e) {
                iSmsView.sendSmsFail(e.errorInfo.error);
            }

        });

    }

    /**
     * Sends the code for the given mobile and event with the captcha's verify result
     * (lot_number, pass_token, gen_time, captcha_output); an unreadable result fails as "验证失败".
     */
    public void sendSMS(String mobile, String event, String verifyMsg, TextView textView) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        // A null or malformed verifyMsg raises an exception in this block and stops before any
        // request is made. A missing key only puts a null value into the map.
        try {
            JSONObject json = JSONObject.parseObject(verifyMsg);
            map.put("mobile", mobile);
            map.put("event", event);
            map.put("lot_number", json.getString("lot_number"));
            map.put("pass_token", json.getString("pass_token"));
            map.put("gen_time", json.getString("gen_time"));
            map.put("captcha_output", json.getString("captcha_output"));
        } catch (Exception e) {
            iSmsView.sendSmsFail("验证失败");
            return;
        }
        // Reached only after all six fields were put into the map.
        sendSMS(map, textView);
    }

    /**
     * Locks the send control for 120 s, showing the seconds left, then offers sending again;
     * the caller cancels the returned timer when its screen closes.
     */
    public CountDownTimer startCountDown(TextView tvSend) {
        tvSend.setEnabled(false);
        // Runs 120000 ms in total with a tick every 1000 ms. Each tick shows the remaining time in
        // whole seconds, using integer division, so 119500 ms shows 119.
        return new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSend.setText(String.format("%ds后重新发送", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The label is reset and the control re-enabled only here. A timer cancelled
                // before it finishes leaves the control disabled.
                tvSend.setText("发送验证码");
                tvSend.setEnabled(true);
            }
        }.start();
    }
}
