package com.melterio.saleform.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterUtils {

    /**
     * 输入过滤空格和换行
     */
    public static InputFilter getNoSpaceFilter() {
        InputFilter filter = new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops input only when the inserted text is exactly one space or one newline.
                // Pasted text that contains spaces passes through unchanged.
                if (source.equals(" ") || source.toString().contentEquals("\n")){
                    return "";
                }
                // Returning null keeps the input as typed.
                return null;
            }
        };
        return filter;
    }
}
