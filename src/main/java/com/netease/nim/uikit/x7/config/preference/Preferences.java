/*
 * Stores the IM account and token as strings in one private preferences file, which
 * UserPreferences shares through the package-private accessor.
 */
package com.netease.nim.uikit.x7.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.x7.DemoCache;

/**
 * 保存云信账号和token，用于自动登录
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    private static void saveString(String key, String value) {
        // commit writes synchronously and blocks the caller until the write finishes.
        getSharedPreferences().edit().putString(key, value).commit();
    }

    private static String getString(String key) {
        // Returns null when nothing has been saved under the key.
        return getSharedPreferences().getString(key, null);
    }

    /**
     * Kept package-private so UserPreferences reads and writes the same file.
     */
    static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("x7_yunxin", Context.MODE_PRIVATE);
    }
}
