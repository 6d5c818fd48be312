/*
 * Reads and writes notification settings in the same preferences file as Preferences. The toggle
 * defaults to on. The status bar config is stored as a small JSON string holding the icon id and
 * the entrance activity's class name, and is rebuilt field by field when read.
 */
package com.netease.nim.uikit.x7.config.preference;

import android.app.Activity;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.weldania.base.utils.X7LogUtils;

import org.json.JSONObject;

/**
 * 用户的消息提醒设置
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    /**
     * 消息提醒开关，默认开
     */
    public static boolean getNotificationToggle() {
        return Preferences.getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /**
     * 保存过的通知栏配置，没有时返回null
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = Preferences.getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (json == null) {
            return null;
        }
        // Any parse or class-loading failure below is only logged, so the caller still gets a
        // config, possibly with default fields.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        try {
            JSONObject object = new JSONObject(json);
            // optInt gives 0 when the key is missing.
            config.notificationSmallIconId = object.optInt("notificationSmallIconId");
            String entrance = object.optString("notificationEntrance", null);
            if (entrance != null) {
                // The saved class name is loaded back by reflection. asSubclass throws if the
                // class is not an Activity, and the catch absorbs that.
                config.notificationEntrance = Class.forName(entrance).asSubclass(Activity.class);
            }
        } catch (Exception e) {
            X7LogUtils.e("读取通知栏配置出错：" + X7LogUtils.getErrorTrace(e));
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        SharedPreferences.Editor editor = Preferences.getSharedPreferences().edit();
        if (config == null) {
            // A null config removes the stored JSON, so getStatusConfig then returns null.
            editor.remove(KEY_STATUS_BAR_NOTIFICATION_CONFIG).commit();
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("notificationSmallIconId", config.notificationSmallIconId);
            if (config.notificationEntrance != null) {
                // Only the class name is stored; when the entrance is null the key is left out,
                // and reading skips it.
                object.put("notificationEntrance", config.notificationEntrance.getName());
            }
            editor.putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toString()).commit();
        } catch (Exception e) {
            X7LogUtils.e("保存通知栏配置出错：" + X7LogUtils.getErrorTrace(e));
        }
    }
}
