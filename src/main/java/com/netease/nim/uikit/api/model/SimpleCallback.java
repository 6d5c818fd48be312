package com.netease.nim.uikit.api.model;

/**
 * 简单的异步回调
 */
public interface SimpleCallback<T> {

    /**
     * @param success 是否成功
     * @param result  结果
     * @param code    结果码(成功为200)
     */
    void onResult(boolean success, T result, int code);
}
