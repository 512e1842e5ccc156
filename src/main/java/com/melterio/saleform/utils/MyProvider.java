/*
 * Returns the FileProvider authority: the application package name plus ".provider", e.g. a.b
 * gives a.b.provider.
 */
package com.melterio.saleform.utils;

import androidx.core.content.FileProvider;

import com.melterio.saleform.MyApplication;

public class MyProvider extends FileProvider {
    public static String getProvider() {
        return MyApplication.getApplication().getPackageName() + ".provider";
    }
}
