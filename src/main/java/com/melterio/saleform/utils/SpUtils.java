/*
 * Wraps one private preference file named "sp" in typed get and put helpers. Every call fetches
 * the file through the application context, so all helpers share the same stored data.
 */
package com.melterio.saleform.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melterio.saleform.MyApplication;

public class SpUtils {

    /**
     * 拿到配置文件
     */
    public static SharedPreferences getSp() {
        return MyApplication.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    /**
     * 保存String信息
     */
    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 获取String类型的信息
     */
    public static String getString(String key, String defaultValue) {
        // defaultValue is returned only when the key is absent.
        return getSp().getString(key, defaultValue);
    }

    /**
     * 保存boolean类型的信息
     */
    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * 获取boolean类型的信息
     *
     * @return defaultValue value 未找到的话返回这个值
     */

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }

    /**
     * 保存int类型的信息
     */
    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    /**
     * 获取int类型的信息
     *
     * @param defaultValue 未找到的话返回这个值
     */
    public static int getInt(String key, int defaultValue) {
        return getSp().getInt(key, defaultValue);
    }

    /**
     * 删除指定的sp信息
     */
    public static void clear(String key) {
        // Removes only the given key, while clearAll below erases every key in the file, including
        // keys written by other parts of the app.
        getSp().edit().remove(key).apply();
    }

    /**
     * 清空本地数据
     */
    public static void clearAll() {
        getSp().edit().clear().apply();
    }
}
