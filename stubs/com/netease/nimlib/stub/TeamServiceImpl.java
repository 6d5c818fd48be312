// Stand-in internals of the IM SDK: team service over the in-memory cloud.
package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamServiceImpl implements TeamService, TeamServiceObserver {

    private final NimCloud cloud = NimCloud.get();

    @Override
    public InvocationFuture<Team> searchTeam(String tid) {
        return queryTeam(tid);
    }

    @Override
    public InvocationFuture<Team> applyJoinTeam(String tid, String postscript) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            if (t == null) {
                return NimFuture.failed(803);
            }
            if (cloud.me == null) {
                return NimFuture.failed(302);
            }
            if (t.members.containsKey(cloud.me)) {
                return NimFuture.failed(809);
            }
            if (t.verify == VerifyTypeEnum.Free) {
                cloud.joinTeam(t, cloud.me);
                return NimFuture.success(cloud.snapshot(t));
            }
            if (t.verify == VerifyTypeEnum.Private) {
                return NimFuture.failed(NimCloud.CODE_TEAM_PRIVATE);
            }
            cloud.addApplication(cloud.me, tid, postscript, System.currentTimeMillis());
            return NimFuture.failed(808);
        }
    }

    @Override
    public InvocationFuture<Void> passApply(String tid, String account) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            int code = checkManager(t);
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            if (t.members.containsKey(account)) {
                return NimFuture.failed(809);
            }
            if (cloud.settleApplications(tid, account, SystemMessageStatus.passed) == 0) {
                return NimFuture.failed(NimCloud.CODE_NO_APPLY);
            }
            cloud.joinTeam(t, account);
            return NimFuture.success(null);
        }
    }

    @Override
    public InvocationFuture<Void> rejectApply(String tid, String account, String reason) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            int code = checkManager(t);
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            if (cloud.settleApplications(tid, account, SystemMessageStatus.declined) == 0) {
                return NimFuture.failed(NimCloud.CODE_NO_APPLY);
            }
            cloud.applicantChanged(t, account, false);
            return NimFuture.success(null);
        }
    }

    @Override
    public InvocationFuture<Void> muteTeam(String tid, TeamMessageNotifyTypeEnum notifyType) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            int code = checkMember(t);
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            t.notify.put(cloud.me, notifyType);
            cloud.teamChanged(t, null);
            return NimFuture.success(null);
        }
    }

    @Override
    public InvocationFuture<Void> removeMember(String tid, String account) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            int code = checkManager(t);
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            TeamMemberImpl target = t.members.get(account);
            if (target == null) {
                return NimFuture.failed(804);
            }
            // 群主不能被移出，管理员只能由群主移出
            boolean iAmOwner = t.members.get(cloud.me).type == TeamMemberType.Owner;
            if (target.type == TeamMemberType.Owner || (target.type == TeamMemberType.Manager && !iAmOwner)) {
                return NimFuture.failed(NimCloud.CODE_NO_PERMISSION);
            }
            cloud.leaveTeam(t, account);
            return NimFuture.success(null);
        }
    }

    @Override
    public InvocationFuture<Void> updateMyMemberExtension(String tid, Map<String, Object> extension) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            int code = checkMember(t);
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            TeamMemberImpl m = t.members.get(cloud.me);
            m.extension = extension == null ? new HashMap<String, Object>() : new HashMap<>(extension);
            cloud.memberChanged(t, m);
            return NimFuture.success(null);
        }
    }

    @Override
    public InvocationFuture<Void> updateTeam(String tid, TeamFieldEnum field, Serializable value) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            int code = checkManager(t);
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            // Fields other than Announcement, VerifyType and Extension fall through this switch
            // unchanged, yet the call still reports success and fires a team update; the NIM SDK
            // applies such fields, for example Name or ICON.
            switch (field) {
                case Announcement:
                    t.announcement = String.valueOf(value);
                    break;
                case VerifyType:
                    t.verify = (VerifyTypeEnum) value;
                    break;
                case Extension:
                    t.extension = String.valueOf(value);
                    break;
            }
            cloud.teamChanged(t, null);
            return NimFuture.success(null);
        }
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        synchronized (cloud) {
            List<Team> list = new ArrayList<>();
            for (NimCloud.TeamRec t : cloud.teams.values()) {
                if (cloud.me != null && t.members.containsKey(cloud.me)) {
                    list.add(cloud.snapshot(t));
                }
            }
            return NimFuture.success(list);
        }
    }

    @Override
    public Team queryTeamBlock(String tid) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            return t == null ? null : cloud.snapshot(t);
        }
    }

    @Override
    public InvocationFuture<Team> queryTeam(String tid) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            if (t == null) {
                return NimFuture.failed(803);
            }
            return NimFuture.success(cloud.snapshot(t));
        }
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String tid) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            if (t == null) {
                return NimFuture.failed(803);
            }
            List<TeamMember> list = new ArrayList<>();
            for (TeamMemberImpl m : t.members.values()) {
                list.add(m.copy());
            }
            // 群主、管理员还看得到待处理的入群申请人（Apply 成员）
            if (cloud.isManager(t, cloud.me)) {
                for (SystemMessage s : cloud.systemMessages) {
                    if (NimCloud.isPendingApplication(s, tid, s.getFromAccount())) {
                        list.add(new TeamMemberImpl(tid, s.getFromAccount(), TeamMemberType.Apply));
                    }
                }
            }
            return NimFuture.success(list);
        }
    }

    @Override
    public TeamMember queryTeamMemberBlock(String tid, String account) {
        synchronized (cloud) {
            NimCloud.TeamRec t = cloud.teams.get(tid);
            TeamMemberImpl m = t == null ? null : t.members.get(account);
            return m == null ? null : m.copy();
        }
    }

    private int checkMember(NimCloud.TeamRec t) {
        if (t == null) {
            return 803;
        }
        return cloud.me != null && t.members.containsKey(cloud.me) ? ResponseCode.RES_SUCCESS : 804;
    }

    private int checkManager(NimCloud.TeamRec t) {
        int code = checkMember(t);
        if (code != ResponseCode.RES_SUCCESS) {
            return code;
        }
        return cloud.isManager(t, cloud.me) ? ResponseCode.RES_SUCCESS : NimCloud.CODE_NO_PERMISSION;
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        cloud.observe(NimCloud.OB_TEAM_UPDATE, observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        cloud.observe(NimCloud.OB_TEAM_REMOVE, observer, register);
    }

    @Override
    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        cloud.observe(NimCloud.OB_MEMBER_UPDATE, observer, register);
    }

    @Override
    public void observeMemberRemove(Observer<List<TeamMember>> observer, boolean register) {
        cloud.observe(NimCloud.OB_MEMBER_REMOVE, observer, register);
    }
}
