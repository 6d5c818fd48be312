/*
 * Row model for the group list, filled by MyYunXinGroupFrag from either a team or a P2P recent
 * contact. Its public fields are read and written directly, and isTop counts as pinned only when
 * it equals 1.
 */
package com.netease.nim.uikit.x7.bean;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 我的群组列表的一行（群聊或私聊）
 */
public class MyTeamBean {
    public SessionTypeEnum sessionTypeEnum;//Team 群聊，P2P 私聊
    public String teamId;//群id，私聊时是对方账号
    public Team team;//群信息，私聊时为空
    public RecentContact recentContact;//最近会话，没有聊过时为空
    public String messageContent;//显示的最近消息
    public long isTop;//1 置顶，0 不置顶
    public String teamManagerType;//自己在群里的身份，群主和管理员是"Manager"
    public boolean haveApply;//是否有未处理的入群申请
    public boolean scrollRightTag;//右侧按钮是否滑出
}
