/*
 * Callback run after a permission grant, given the request code and activity.
 */
package com.netease.nim.uikit.x7.myinterface;

import android.app.Activity;

/**
 * 授权以后的处理方法
 */
public interface IPermission {
    void agreePermission(int requestCode, Activity activity);
}
