/*
 * Thin wrapper over the SDK's TeamService: one blocking local lookup and two asynchronous server
 * queries. The server results reach SimpleCallback through SimpleRequestCallback.
 */
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.SimpleRequestCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群资料提供者：本地查群用getTeamById，需要向服务器取时用fetch方法
 */
public class TeamProvider {

    /**
     * 本地查询群资料，没有返回null
     */
    public Team getTeamById(String teamId) {
        // queryTeamBlock runs synchronously on the calling thread.
        return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
    }

    /**
     * 向服务器获取群资料
     */
    public void fetchTeamById(String teamId, final SimpleCallback<Team> callback) {
        // The callback must be non-null, because SimpleRequestCallback calls it without a check.
        // On success the code passed is RES_SUCCESS; on failure the result is null.
        NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new SimpleRequestCallback<>(callback));
    }

    /**
     * 获取群成员列表
     */
    public void fetchTeamMemberList(String teamId, final SimpleCallback<List<TeamMember>> callback) {
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new SimpleRequestCallback<>(callback));
    }
}
