package com.melterio.saleform.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melterio.saleform.dto.LoginBean;
import com.melterio.saleform.dto.QuickInputBean;
import com.melterio.saleform.dto.UnitBean;
import com.melterio.saleform.network.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the session and of lists fetched from the server. Kept in the StoreUtils
 * preferences, so StoreUtils.clear() on logout also drops the token.
 */
public class ConfigStorage {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_UNITS = "units";
    private static final String KEY_MUT_UNITS = "mut_units";
    private static final String KEY_PRODUCTS = "products";

    /**
     * Created lazily on the first getInstance() call. It holds no state of its own, so every
     * getter reads the preferences again.
     */
    private static ConfigStorage mInstance;

    public static ConfigStorage getInstance() {
        if (mInstance == null) {
            mInstance = new ConfigStorage();
        }
        return mInstance;
    }

    /**
     * Returns an empty string when no token was stored, or when a null token removed the key.
     */
    public String getToken() {
        return (String) StoreUtils.get(KEY_TOKEN, "");
    }

    /**
     * Stores the user and its session token (userinfo.token).
     */
    public void saveUserBean(LoginBean bean) {
        StoreUtils.put(KEY_USER, JSON.toJSONString(bean));
        // Without userinfo only the user is written, and the previously stored token stays.
        if (bean != null && bean.getUserinfo() != null) {
            StoreUtils.put(KEY_TOKEN, bean.getUserinfo().getToken());
        }
    }

    public LoginBean getUserBean() {
        String json = (String) StoreUtils.get(KEY_USER, "");
        // Returns null when nothing has been saved.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, LoginBean.class);
    }

    public void saveUnitList(List<UnitBean> list) {
        StoreUtils.put(KEY_UNITS, JSON.toJSONString(names(list)));
    }

    public void saveMutUnits(List<UnitBean> list) {
        StoreUtils.put(KEY_MUT_UNITS, JSON.toJSONString(names(list)));
    }

    public List<String> getMutUnits() {
        return getList(KEY_MUT_UNITS);
    }

    /**
     * A unit is in multi-unit mode when it is one of the multi units from the server.
     */
    public boolean isMutUnitMode(String unit) {
        // Exact, case-sensitive match. Each call reads and parses the stored list again.
        return unit != null && getMutUnits().contains(unit);
    }

    public void saveProducts(List<QuickInputBean> list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (QuickInputBean bean : list) {
                names.add(bean.getName());
            }
        }
        StoreUtils.put(KEY_PRODUCTS, JSON.toJSONString(names));
    }

    public List<String> getProducts() {
        return getList(KEY_PRODUCTS);
    }

    /**
     * Keeps only the names, in order and with duplicates. A null list gives "[]".
     */
    private List<String> names(List<UnitBean> list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (UnitBean bean : list) {
                names.add(bean.getName());
            }
        }
        return names;
    }

    private List<String> getList(String key) {
        String json = (String) StoreUtils.get(key, "");
        // An empty or missing key gives a new empty list, never null.
        return TextUtils.isEmpty(json) ? new ArrayList<>() : JSON.parseArray(json, String.class);
    }
}
