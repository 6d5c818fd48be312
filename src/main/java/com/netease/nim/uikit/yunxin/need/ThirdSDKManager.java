/*
 * Lazily created single instance that reads the saved IM account and token for auto login and
 * records whether the UI kit init has run. initYunXin sets the flag only after NimUIKit.init
 * returns, so an exception there leaves initYunXinIsFinish false.
 */
package com.netease.nim.uikit.yunxin.need;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.x7.config.preference.Preferences;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.weldania.base.utils.StrUtils3;

/**
 * 第三方sdk（云信）初始化管理
 */
public class ThirdSDKManager {
    private static ThirdSDKManager yunXinSDKManager;

    //云信是否初始化完成
    private boolean isInitYunXinFinish = false;

    public static ThirdSDKManager getYunXinSDKManagerInstance() {
        if (yunXinSDKManager == null) {
            synchronized (ThirdSDKManager.class) {
                if (yunXinSDKManager == null) {
                    yunXinSDKManager = new ThirdSDKManager();
                }
            }
        }
        return yunXinSDKManager;
    }

    /**
     * 上次保存的云信账号和token，用于自动登录；没有时返回null
     */
    public LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        // Both values must be non-blank: a saved account with an empty or whitespace token still
        // yields null.
        if (StrUtils3.IsKong(account, token)) {
            return null;
        }
        return new LoginInfo(account, token);
    }

    /**
     * 初始化云信UIKit（NIMClient.init之后调用）
     */
    public void initYunXin(Context context) {
        NimUIKit.init(context);
        isInitYunXinFinish = true;
    }

    public boolean initYunXinIsFinish() {
        return isInitYunXinFinish;
    }
}
