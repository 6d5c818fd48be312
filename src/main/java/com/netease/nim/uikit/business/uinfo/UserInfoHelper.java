/*
 * Name helpers for users and conversations. Team conversations delegate to TeamHelper, which calls
 * back here for per-user names.
 */
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 用户名称的显示帮助
 */
public class UserInfoHelper {

    /**
     * 用户昵称，没有昵称时返回账号
     */
    public static String getUserDisplayName(String account) {
        // A missing user record or an empty name falls back to the account itself, so the result
        // is null only when account is null.
        NimUserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            return userInfo.getName();
        }
        return account;
    }

    /**
     * 是自己时返回me(如"我")，否则返回用户昵称
     */
    public static String getUserDisplayNameEx(String account, String me) {
        // A null account is never treated as the current user and goes on to the normal lookup.
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return me;
        }
        return getUserDisplayName(account);
    }

    /**
     * 会话标题：单聊为对方昵称，群聊为群名称
     */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        // Every session type other than Team is treated as a user account id.
        if (sessionType == SessionTypeEnum.Team) {
            return TeamHelper.getTeamName(id);
        }
        return getUserDisplayName(id);
    }
}
