/*
 * Holds one process-wide reference to the chat Activity registered through init, and drops it in
 * release only when the caller is that same Activity.
 */
package com.netease.nim.uikit.x7.manager;

import android.app.Activity;

/**
 * 客服模式：记住当前打开的群聊界面，界面销毁时释放
 */
public class CustomerServiceManager {
    private static CustomerServiceManager customerServiceManager;

    private Activity chatActivity;

    public static CustomerServiceManager getInstance() {
        if (customerServiceManager == null) {
            synchronized (CustomerServiceManager.class) {
                if (customerServiceManager == null) {
                    customerServiceManager = new CustomerServiceManager();
                }
            }
        }
        return customerServiceManager;
    }

    /**
     * Overwrites any earlier Activity without releasing it, so the most recent caller wins.
     */
    public void init(Activity activity) {
        chatActivity = activity;
    }

    /**
     * 只释放同一个界面，新的群聊界面可能已经init过
     */
    public void release(Activity activity) {
        if (chatActivity == activity) {
            chatActivity = null;
        }
    }
}
