/*
 * Reports whether the active network is connected; a missing ConnectivityManager and no active
 * network both count as offline.
 */
package com.weldania.base.x7http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldania.base.utils.UIUtils;

/**
 * 网络工具类
 */
public class NetUtils {

    /**
     * 是否有可用网络
     */
    public static boolean isNet() {
        ConnectivityManager cm = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
