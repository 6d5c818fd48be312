/*
 * Two-outcome callback carrying a message string for success or error.
 */
package com.netease.nim.uikit.x7.myinterface;

public interface UserMuteCallBack {
    void onSuccess(String msg);

    void onError(String msg);
}
