package com.netease.nim.uikit.business.team.model;

import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * 群成员列表(@选择、成员管理)的一行数据
 */
public class X7TeamMemberBean {
    public TeamMember teamMember;
    //显示名称
    public String usrNickName;
    //是"@全部成员"这一行
    public boolean isManager;
    //是群小助手
    public boolean isLowTeamManager;
    //是否被禁言
    public boolean isMute;
    //普通成员中的第一个(带"成员"分组标题)
    public boolean isFirstNumber;
    //最近一条发言及时间
    public String latestMessage;
    public long messageTime;
    //拼音首字母
    public String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
