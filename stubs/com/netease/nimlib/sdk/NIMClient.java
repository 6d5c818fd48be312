// Stand-in for the IM SDK's client entry point (init and service lookup).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimSdkCore;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.stub.AuthServiceImpl;
import com.netease.nimlib.stub.FriendServiceImpl;
import com.netease.nimlib.stub.MsgServiceImpl;
import com.netease.nimlib.stub.TeamServiceImpl;

public class NIMClient {

    /** 初始化；带上次的登录信息时自动登录 */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimSdkCore core = NimSdkCore.getInstance();
        core.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        core.statusBarNotificationConfig = options != null ? options.statusBarNotificationConfig : null;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        Object service = null;
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) {
            service = new AuthServiceImpl();
        } else if (clazz == TeamService.class || clazz == TeamServiceObserver.class) {
            service = new TeamServiceImpl();
        } else if (clazz == MsgService.class || clazz == MsgServiceObserve.class
                || clazz == SystemMessageService.class) {
            service = new MsgServiceImpl();
        } else if (clazz == FriendService.class || clazz == FriendServiceObserve.class || clazz == UserService.class) {
            service = new FriendServiceImpl();
        }
        return clazz.cast(service);
    }

    /**
     * Empty in this stub, so the call changes nothing; in the NIM SDK it turns the status-bar
     * notifications for new messages on or off.
     */
    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimSdkCore.getInstance().statusBarNotificationConfig = config;
    }
}
