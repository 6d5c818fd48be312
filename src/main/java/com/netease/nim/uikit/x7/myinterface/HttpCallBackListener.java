/*
 * Abstract OkHttp request callback with separate success and exception hooks.
 */
package com.netease.nim.uikit.x7.myinterface;

import okhttp3.Call;

/**http请求回调
 */
public abstract class HttpCallBackListener {
    public abstract void onSuccess(Call call, String response);//成功回调

    public abstract void onException(Exception e, String errorMsg);//错误回调

}
