/*
 * Plain holder for four strings filled in before moving to customer service; it has only setters,
 * so nothing in this class reads the values back.
 */
package com.netease.nim.uikit.yunxin.utils;

/**
 * 跳转客服时带的数据
 */
public class ServiceForMarketBean {
    private String appkey;
    private String guid;
    private String userName;
    private String mid;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
