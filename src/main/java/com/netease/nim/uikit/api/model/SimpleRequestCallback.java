/*
 * Adapts the SDK's three-way RequestCallback to SimpleCallback's single onResult. Success carries
 * the result with RES_SUCCESS, a failure passes the SDK code with a null result, and an exception
 * becomes RES_EXCEPTION while the Throwable itself is dropped.
 */
package com.netease.nim.uikit.api.model;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

/**
 * 把NIM的RequestCallback结果转给SimpleCallback
 */
public class SimpleRequestCallback<T> implements RequestCallback<T> {

    private final SimpleCallback<T> callback;

    public SimpleRequestCallback(SimpleCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(T result) {
        callback.onResult(true, result, ResponseCode.RES_SUCCESS);
    }

    @Override
    public void onFailed(int code) {
        callback.onResult(false, null, code);
    }

    @Override
    public void onException(Throwable exception) {
        callback.onResult(false, null, ResponseCode.RES_EXCEPTION);
    }
}
