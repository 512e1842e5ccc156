package com.melterio.saleform.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterUtils {

    /**
     * 输入过滤空格和换行
     */
    public static InputFilter getNoSpaceFilter() {
        return new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops every space and newline of the inserted text, typed, styled or pasted.
                String kept = source.subSequence(start, end).toString().replace(" ", "").replace("\n", "");
                // Returning null keeps the input as typed.
                return kept.length() == end - start ? null : kept;
            }
        };
    }
}
