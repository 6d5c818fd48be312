// Stand-in for the IM SDK's team service.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface TeamService {
    InvocationFuture<Team> searchTeam(String tid);

    InvocationFuture<Team> applyJoinTeam(String tid, String postscript);

    InvocationFuture<Void> passApply(String tid, String account);

    InvocationFuture<Void> rejectApply(String tid, String account, String reason);

    InvocationFuture<Void> muteTeam(String tid, TeamMessageNotifyTypeEnum notifyType);

    InvocationFuture<Void> removeMember(String tid, String account);

    InvocationFuture<Void> updateMyMemberExtension(String tid, Map<String, Object> extension);

    InvocationFuture<Void> updateTeam(String tid, TeamFieldEnum field, Serializable value);

    InvocationFuture<List<Team>> queryTeamList();

    Team queryTeamBlock(String tid);

    InvocationFuture<Team> queryTeam(String tid);

    InvocationFuture<List<TeamMember>> queryMemberList(String tid);

    TeamMember queryTeamMemberBlock(String tid, String account);
}
