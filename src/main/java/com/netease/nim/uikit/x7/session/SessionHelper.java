/*
 * Opens a team chat by id, passing null for the other three arguments.
 */
package com.netease.nim.uikit.x7.session;

import android.content.Context;

import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;

/**
 * 打开会话界面
 */
public class SessionHelper {

    /**
     * 打开群聊
     */
    public static void startTeamSession(Context context, String tid) {
        TeamMessageActivity.start(context, tid, null, null, null);
    }
}
