// Stand-in internals of the IM SDK: a team as seen by the logged-in account.
package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamImpl implements Team {
    String id;
    String name;
    String icon;
    String announcement;
    TeamTypeEnum type;
    VerifyTypeEnum verifyType;
    TeamMessageNotifyTypeEnum messageNotifyType;
    boolean myTeam;
    String extension;
    String extServer;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public TeamTypeEnum getType() {
        return type;
    }

    @Override
    public VerifyTypeEnum getVerifyType() {
        return verifyType;
    }

    @Override
    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return messageNotifyType;
    }

    @Override
    public boolean isMyTeam() {
        return myTeam;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }
}
