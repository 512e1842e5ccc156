/*
 * Collects unrelated static helpers: string checks and number formatting, a tap debounce, bitmap
 * to JPEG bytes, and device queries. The device queries cover process name, running tasks, mobile
 * data, and an OS brand and version read by reflection. The only shared state is the last-click
 * timestamp used by isFastClick.
 */
package com.melterio.saleform.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melterio.saleform.MyApplication;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils{
    private static final String TAG = Utils.class.getSimpleName();
    private static long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击间隔

    /**
     * 字符串是否可转为整数
     */
    public static boolean isNumeric(String str) {
        // Null or empty input gives false. Otherwise the whole string must be ASCII digits, so
        // "12" passes and "-5" or "1.2" do not.
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            if (!isNum.matches()) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by matching its pid, and returns null if no running entry matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static String getPhoneNumberFormString(String str) {
        if(TextUtils.isEmpty(str)){
            return null;
        }
        // Returns the first match of the 400-ddd-dddd form, so "call 400-123-4567" gives
        // "400-123-4567"; with no match it returns null.
        Matcher matcher = Pattern.compile("400-\\d{3}-\\d{4}").matcher(str);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    /**
     * 检测是否是快速点击
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // One static timestamp is shared by every caller and updated on every call. After a long
        // pause, taps at 0, 300 and 900 ms return false, true, false.
        if ((currentClickTime - lastClickTime) >= FAST_CLICK_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }


    public static String formatNumber(String inputNumber) {
        if(TextUtils.isEmpty(inputNumber)){
            return null;
        }
        // ".0" is tested first but cannot match "5.00", so that string falls to the ".00" branch.
        // "5.0" and "5.00" both give "5", and "5.10" stays as it is.
        if (inputNumber.endsWith(".0")) {
            return inputNumber.substring(0, inputNumber.length()-2);
        } else if (inputNumber.endsWith(".00")) {
            return inputNumber.substring(0, inputNumber.length()-3);
        }
        return inputNumber;
    }


    public static int GetByteLength(String strUnicode) { //计算unicode字符串的真实字节Byte
        int length = 0;
        for (int i = 0; i < strUnicode.length(); i++) {
            String strCur = strUnicode.substring(i, i + 1);
            // Characters from U+0391 to U+FFE5 count as 2 and all others as 1, so "ab" plus one
            // CJK character gives 4. Null input throws.
            if (strCur.matches("[\u0391-\uFFE5]"))    //中文2个字符
                length += 2;
            else
                length++;
        }
        return length;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if(bitmap == null){
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 drops any alpha channel; a null bitmap has already returned null
        // above.
        bitmap.compress(Bitmap.CompressFormat.JPEG, /*quality*/100, baos);
        return baos.toByteArray();
    }

    public static String formatRate(String rate) {
        if(TextUtils.isEmpty(rate)){
            return null;
        }
        String newRate = null;
        try{
            DecimalFormat decimalFormat = new DecimalFormat();
            // Keeps up to two decimals, rounding toward negative infinity: "12.349" gives "12.34",
            // "-1.231" gives "-1.24", and "3" gives "3". The default locale decides the decimal
            // separator, and unparseable input returns null.
            decimalFormat.setMaximumFractionDigits(2);
            decimalFormat.setGroupingSize(0);
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            newRate = decimalFormat.format(Double.parseDouble(rate));
        }catch (Exception e){
            e.printStackTrace();
        }
        return newRate;
    }


    public static boolean equals(String str1,String str2){
        // Null and empty strings count as equal; otherwise TextUtils.equals compares the content.
        if(TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)){
            return true;
        }
        return TextUtils.equals(str1,str2);
    }


    public static boolean isHarmonyOs(){
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // A static method on a vendor build class is invoked by reflection. If the class or
            // method is absent, or the result is null, the Throwable catch returns false.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getHarmonyVersion(){
        // Falls back to "2.0.0" when the property is missing, empty or unreadable.
        return getProp("hw_sc.build.platform.version","2.0.0");
    }

    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            // SystemProperties is not public API, so its get(String) is reached by reflection. Any
            // failure keeps defaultValue.
            Method getStringMethod = clz.getDeclaredMethod("get", new Class<?>[]{String.class});
            value = (String) getStringMethod.invoke(clz, new Object[]{property});
            if(TextUtils.isEmpty(value)){
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }




    public static boolean isAppAlive(String packageName){
        ActivityManager activityManager = (ActivityManager) MyApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 100 tasks, matching the package against either the top or the base
        // activity of each.
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);

        boolean isAppRunning=false;
        for(ActivityManager.RunningTaskInfo taskInfo : taskInfoList){
            if(taskInfo.topActivity.getPackageName().equals(packageName) || taskInfo.baseActivity.getPackageName().equals(packageName)){
                isAppRunning=true;
                break;
            }
        }
        return isAppRunning;
    }



    public static boolean isMobileDataEnabled(Context mContext){
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // API 26 and up use the public isDataEnabled. Older versions call the hidden
        // getDataEnabled by reflection and report false if that fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.isDataEnabled();
        } else {

            try {
                Method method = telephonyManager.getClass().getDeclaredMethod("getDataEnabled");
                if (null != method) {
                    return (Boolean) method.invoke(telephonyManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;

        }
    }



}
