// Stand-in for the Alicom captcha4 SDK's AlicomCaptcha4Client: no challenge is shown;
// verifyWithCaptcha reports success on the main thread to every success listener added so far,
// with a JSON result holding generated lot_number, pass_token, gen_time and captcha_output.
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AlicomCaptcha4Client {

    public interface OnSuccessListener {
        void onSuccess(boolean verifyResult, String verifyMsg);
    }

    public interface OnFailureListener {
        void onFailure(String failMsg);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener> mSuccessListeners = new ArrayList<>();
    private final List<OnFailureListener> mFailureListeners = new ArrayList<>();
    private String mAppId;

    private AlicomCaptcha4Client() {
    }

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String appId, AlicomCaptcha4Config config) {
        mAppId = appId;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        mSuccessListeners.add(listener);
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        mFailureListeners.add(listener);
        return this;
    }

    public AlicomCaptcha4Client verifyWithCaptcha() {
        mHandler.post(() -> {
            String result = makeResult();
            for (OnSuccessListener listener : new ArrayList<>(mSuccessListeners)) {
                listener.onSuccess(true, result);
            }
        });
        return this;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mSuccessListeners.clear();
        mFailureListeners.clear();
    }

    private String makeResult() {
        String lotNumber = UUID.randomUUID().toString().replace("-", "");
        String genTime = String.valueOf(System.currentTimeMillis() / 1000);
        String passToken = sha256Hex(lotNumber + genTime + mAppId);
        String captchaOutput = Base64.encodeToString(
                (lotNumber + ":" + passToken).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        JSONObject json = new JSONObject();
        json.put("lot_number", lotNumber);
        json.put("pass_token", passToken);
        json.put("gen_time", genTime);
        json.put("captcha_output", captchaOutput);
        return json.toJSONString();
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
