// Stand-in for the carrier's number-auth (one-key login) SDK and the carrier's token check, a
// sign-in service that is not rebuilt. getToken reads this device's own number as the phone reports
// it (TelephonyManager's line-1 number, under READ_PHONE_STATE) and answers an access token signed
// for that number; numberOf is the carrier's check that the app's server makes: the number of a
// token this stand-in issued, or null.
package com.carrier.numberauth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class NumberAuth {

    /** The carrier could not give a token; the message says why. */
    public static class AuthException extends Exception {
        AuthException(String message) {
            super(message);
        }
    }

    private static final String NO_PERMISSION = "未授权读取本机号码，请使用其他方式登录";
    private static final byte[] CARRIER_KEY = "number-auth stand-in signing key".getBytes(StandardCharsets.UTF_8);

    private NumberAuth() {
    }

    public static String getToken(Context context) throws AuthException {
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            throw new AuthException(NO_PERMISSION);
        }
        String number;
        try {
            number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            throw new AuthException(NO_PERMISSION);
        }
        if (TextUtils.isEmpty(number)) {
            throw new AuthException("未能获取本机号码，请使用其他方式登录");
        }
        String payload = number + "." + System.currentTimeMillis();
        return payload + "." + sign(payload);
    }

    public static String numberOf(String token) {
        int end = token == null ? -1 : token.lastIndexOf('.');
        if (end < 0) {
            return null;
        }
        String payload = token.substring(0, end);
        boolean issued = MessageDigest.isEqual(sign(payload).getBytes(StandardCharsets.UTF_8),
                token.substring(end + 1).getBytes(StandardCharsets.UTF_8));
        return issued && payload.indexOf('.') > 0 ? payload.substring(0, payload.indexOf('.')) : null;
    }

    private static String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(CARRIER_KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
