package com.melterio.saleform.network.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melterio.saleform.MyApplication;

public class KeyBoardUtils {

    public static void openKeyboard(View view, Context context) {
        // The input method only shows for the focused view, so focus comes first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view that is still attached to a window. Flags 0 hide the keyboard however it
        // was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isSoftKeyboardShowed() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() reports whether some view is served by the input method, and that is what
        // this returns.
        return imm.isActive();
    }
}
