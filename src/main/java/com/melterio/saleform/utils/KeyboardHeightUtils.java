package com.melterio.saleform.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 监听软键盘高度：根据窗口可见区域与根布局高度之差计算
 */
public class KeyboardHeightUtils {

    /**
     * Weak keys let an Activity that never unregisters still be collected.
     */
    private static final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new WeakHashMap<>();

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    public static void registerKeyboardHeightListener(Activity activity, KeyboardHeightListener listener) {
        // Unregistering first keeps a repeated call from stacking two listeners.
        unregisterKeyboardHeightListener(activity);
        View decorView = activity.getWindow().getDecorView();
        // [0] 上次回调的高度，[1] 见过的最小差值（键盘收起时的导航栏高度）
        int[] state = {-1, Integer.MAX_VALUE};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int diff = Math.max(0, decorView.getRootView().getHeight() - rect.bottom);
            // The smallest diff seen is the baseline, so height is relative to it. For example,
            // 126 while hidden and then 900 while shown gives 774. If the first layout already has
            // the keyboard open, heights stay low until it closes once.
            state[1] = Math.min(state[1], diff);
            int height = diff - state[1];
            // Fires only on change. The first layout always fires because state[0] starts at -1.
            if (height != state[0]) {
                state[0] = height;
                listener.onKeyboardHeightChanged(height);
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(activity, layoutListener);
    }

    public static void unregisterKeyboardHeightListener(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(activity);
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
