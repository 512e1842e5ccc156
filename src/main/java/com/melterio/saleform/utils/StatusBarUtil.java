package com.melterio.saleform.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 沉浸式：状态栏透明，内容延伸到状态栏下方
     */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag overrides setStatusBarColor, and DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for the color to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // Existing flags are kept by OR. Content now starts under the status bar, so layouts must
        // add their own top space.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
