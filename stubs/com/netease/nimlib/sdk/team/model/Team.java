// Stand-in for the IM SDK's team (group) data.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    String getAnnouncement();

    TeamTypeEnum getType();

    VerifyTypeEnum getVerifyType();

    TeamMessageNotifyTypeEnum getMessageNotifyType();

    /** 当前登录帐号是否在群内 */
    boolean isMyTeam();

    String getExtension();

    /** 服务器扩展字段（JSON） */
    String getExtServer();
}
