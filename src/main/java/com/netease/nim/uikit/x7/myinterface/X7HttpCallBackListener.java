/*
 * Completion callback delivering a Bitmap, or the failure's exception.
 */
package com.netease.nim.uikit.x7.myinterface;

import android.graphics.Bitmap;

public interface X7HttpCallBackListener {
    void onFinish(Bitmap bt);

    void onError(Exception e);
}
