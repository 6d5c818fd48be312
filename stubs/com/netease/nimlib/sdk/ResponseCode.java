// Stand-in for the IM SDK's result code constants.
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    public static final int RES_ETIMEOUT = 408;
    public static final int RES_EXCEPTION = 1000;
}
