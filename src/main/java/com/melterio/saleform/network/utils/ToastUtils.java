package com.melterio.saleform.network.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.melterio.saleform.MyApplication;

public class ToastUtils {

    /**
     * 屏幕中间显示
     */
    public static void showCenterToast(String msg) {
        // Uses the application context, so no activity is needed.
        Toast toast = Toast.makeText(MyApplication.getApplication(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
