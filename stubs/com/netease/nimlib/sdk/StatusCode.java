// Stand-in for the IM SDK's online status enum.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, CONNECTING, LOGINING, LOGINED, KICKOUT, PWD_ERROR, FORBIDDEN;

    /** 这些状态下不会自动重新登录 */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR || this == FORBIDDEN;
    }
}
