package com.weldania.base.x7http.listener;

import java.io.IOException;

import okhttp3.Call;

/**
 * <p>
 * 功能介绍：网络请求回调监听
 * <p>
 */
public abstract class OkHttpCallBackListener {
    /**
     * Must be implemented; failures are ignored unless onFailure is overridden.
     */
    public abstract void onSuccess(Call call, String result);

    /**
     * 可有可无的
     *
     * @param call
     * @param e
     */
    public void onFailure(Call call, IOException e) {
    }
}
