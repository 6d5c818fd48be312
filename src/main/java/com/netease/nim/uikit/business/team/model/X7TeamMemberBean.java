/*
 * One row of a team member list. of() builds it from a TeamMember and the team's assistant map,
 * and list screens then fill the sorting, first-member and latest-message fields themselves.
 */
package com.netease.nim.uikit.business.team.model;

import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Map;

/**
 * 群成员列表(@选择、成员管理)的一行数据
 */
public class X7TeamMemberBean {
    public TeamMember teamMember;
    //显示名称
    public String usrNickName;
    //是"@全部成员"这一行
    public boolean isAitAll;
    //是群小助手
    public boolean isLowTeamManager;
    //是否被禁言
    public boolean isMute;
    //普通成员中的第一个(带"成员"分组标题)
    public boolean isFirstMember;
    //最近一条发言及时间
    public String latestMessage;
    /**
     * Stays 0 unless a stored message for this member was found and copied in.
     */
    public long messageTime;
    //拼音首字母
    public String sortLetters;

    /**
     * Returns null unless a caller has set sortLetters; of() never sets it.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * 一个群成员的一行：显示群昵称，在群小助手集合里的标为小助手
     */
    public static X7TeamMemberBean of(TeamMember member, Map<String, String> teamAssistantMap) {
        X7TeamMemberBean bean = new X7TeamMemberBean();
        bean.teamMember = member;
        // Display name follows TeamHelper's order: team nickname, then user nickname, then
        // account.
        bean.usrNickName = TeamHelper.getTeamMemberDisplayName(member.getTid(), member.getAccount());
        // Assistant status comes only from the map passed in. isAitAll and isFirstMember stay
        // false here.
        bean.isLowTeamManager = YunXinDataManager.getInstance().isX7Assistant(member.getAccount(), teamAssistantMap);
        bean.isMute = member.isMute();
        return bean;
    }
}
