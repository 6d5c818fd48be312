/*
 * Single entry point for short messages; each call passes straight to ToastUtils.show.
 */
package com.netease.nim.uikit.common;

import android.content.Context;

import com.weldania.base.utils.ToastUtils;

/**
 * 短提示
 */
public class ToastHelper {

    public static void showToast(Context context, String text) {
        ToastUtils.show(context, text);
    }
}
