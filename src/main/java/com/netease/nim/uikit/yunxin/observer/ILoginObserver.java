package com.netease.nim.uikit.yunxin.observer;

/**
 * Implementations receive login state changes; account is the one that just logged in.
 */
public interface ILoginObserver {
    //登录用户态事件通知接口
    /**
     * 登录成功时回调
     *
     * @param account 登录的帐号
     */
    void onNotifyLoginSucceed(String account);

    /**
     * 退出登录成功时回调
     */
    void onNotifyLogOutSucceed();
}
