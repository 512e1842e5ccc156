package com.melterio.saleform.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melterio.saleform.MyApplication;

/**
 * Key/value store of the signed-in user; clear() on logout empties it.
 */
public class StoreUtils {
    private static final String FILE_NAME = "store";

    /**
     * Looked up on every call. Android caches the instance, so repeated calls are cheap.
     */
    private static SharedPreferences getSp() {
        return MyApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean; anything else is stored as its toString().
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Numbers and other objects become strings, and get() hands them back as strings. A
            // null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates memory at once and writes the file in the background.
        editor.apply();
    }

    /**
     * Reads a Boolean when defaultObject is one, else a String.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // A key stored as a Boolean but read with a String default throws ClassCastException.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void clear() {
        getSp().edit().clear().apply();
    }
}
