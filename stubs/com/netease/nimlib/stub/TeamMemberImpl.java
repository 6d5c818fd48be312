// Stand-in internals of the IM SDK: a team member record.
package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.HashMap;
import java.util.Map;

public class TeamMemberImpl implements TeamMember {
    String tid;
    String account;
    TeamMemberType type;
    String teamNick;
    boolean mute;
    HashMap<String, Object> extension = new HashMap<>();

    TeamMemberImpl(String tid, String account, TeamMemberType type) {
        this.tid = tid;
        this.account = account;
        this.type = type;
    }

    TeamMemberImpl copy() {
        TeamMemberImpl m = new TeamMemberImpl(tid, account, type);
        m.teamNick = teamNick;
        m.mute = mute;
        m.extension = new HashMap<>(extension);
        return m;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }
}
