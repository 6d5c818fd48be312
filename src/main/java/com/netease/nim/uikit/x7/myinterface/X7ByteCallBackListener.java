/*
 * Completion callback delivering an untyped result object, or the failure's exception.
 */
package com.netease.nim.uikit.x7.myinterface;

public interface X7ByteCallBackListener {
    void onFinish(Object obj);

    void onError(Exception e);
}
