// Stand-in internals of the IM SDK: the future of a service call, answered on the main looper.
package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

public class NimFuture<T> implements InvocationFuture<T> {
    private final int code;
    private final T result;
    private RequestCallback<T> callback;
    private boolean ready;

    private NimFuture(int code, T result) {
        this.code = code;
        this.result = result;
        // 结果按调用顺序投递到主线程，回调晚设置时再补投
        NimCloud.post(new Runnable() {
            @Override
            public void run() {
                deliver(true);
            }
        });
    }

    public static <T> NimFuture<T> success(T result) {
        return new NimFuture<T>(ResponseCode.RES_SUCCESS, result);
    }

    public static <T> NimFuture<T> failed(int code) {
        return new NimFuture<T>(code, null);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        boolean now;
        synchronized (this) {
            this.callback = callback;
            now = ready;
        }
        if (now) {
            NimCloud.post(new Runnable() {
                @Override
                public void run() {
                    deliver(false);
                }
            });
        }
    }

    private void deliver(boolean first) {
        RequestCallback<T> cb;
        synchronized (this) {
            if (first) {
                ready = true;
            }
            cb = callback;
        }
        if (cb == null) {
            return;
        }
        if (code == ResponseCode.RES_SUCCESS) {
            cb.onSuccess(result);
        } else {
            cb.onFailed(code);
        }
    }
}
