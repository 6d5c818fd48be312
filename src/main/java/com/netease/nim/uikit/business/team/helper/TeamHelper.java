/*
 * Lookup helpers that turn a team id or a member account into display text, falling back step by
 * step to the raw id.
 */
package com.netease.nim.uikit.business.team.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * 群相关的显示帮助
 */
public class TeamHelper {

    /**
     * 群成员显示名：群昵称优先，其次用户昵称，最后账号
     */
    public static String getTeamMemberDisplayName(String tid, String account) {
        // Synchronous local query. A member with no team nickname, or no member record at all,
        // falls back through UserInfoHelper to the user's nickname and then the account.
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, account);
        if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        return UserInfoHelper.getUserDisplayName(account);
    }

    /**
     * 群名称，查不到群时返回群id
     */
    public static String getTeamName(String teamId) {
        Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
        // An unknown id such as abc, or a team with an empty name, returns abc itself.
        return team == null || TextUtils.isEmpty(team.getName()) ? teamId : team.getName();
    }
}
