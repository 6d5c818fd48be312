/*
 * Builds the list of joined teams and P2P chats through a chain of async calls: queryTeamList,
 * then queryRecentContacts, then setTeamsList merges both, and loadApplyData marks teams that have
 * pending join requests. Each step falls back to an empty list on failure, so the chain always
 * reaches the merge. teamsList is the single list shared with the adapter; it is refilled in place
 * and the adapter is then notified. Reloads come from onResume, from the team change observer and
 * from the local broadcasts that initView registers and onDestroy removes.
 */
package com.netease.nim.uikit.x7.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.x7.adapter.X7MyJoinTeamAdapter;
import com.netease.nim.uikit.x7.bean.MyTeamBean;
import com.netease.nim.uikit.x7.bean.TeamAitMessageBean;
import com.netease.nim.uikit.x7.bean.X7BroadcastBean;
import com.netease.nim.uikit.x7.broadcast.BroadcastUtils;
import com.netease.nim.uikit.x7.db.dao.TeamAitMessageDao;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.myview.recyclerview.MyNormalRecyclerView;
import com.netease.nim.uikit.x7.util.X7SPKeyUtil;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.weldania.base.utils.X7LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 我的群组：我加入的群和私聊的最近会话，置顶的在前，其余按最近消息时间排序
 */
public class MyYunXinGroupFrag extends IMBaseFragment {
    private View view;
    private MyNormalRecyclerView recyclerView;
    private X7MyJoinTeamAdapter adapter;
    /**
     * This is the same instance given to the adapter, so the class only clears and refills it and
     * never reassigns it.
     */
    private List<MyTeamBean> teamsList = new ArrayList<>();

    private LocalBroadcastManager localBroadcastManager;
    private MyBroadcastReceiver myBroadcastReceiver;

    //群资料变了（如消息免打扰）重新拉取，列表里的群是拉取时的快照
    private TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Both callbacks reload everything rather than patching single rows.
            loadTeamData();
        }

        @Override
        public void onRemoveTeam(Team team) {
            loadTeamData();
        }
    };

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.x7_fragment_my_yunxin_group, null);
        recyclerView = (MyNormalRecyclerView) view.findViewById(R.id.x7_myYunXinGroup_recyclerView);
        recyclerView.setOrientation(activity, LinearLayoutManager.VERTICAL);
        adapter = new X7MyJoinTeamAdapter(teamsList, activity, recyclerView, this);
        recyclerView.setAdapter(adapter);
        createBroadcast();
        // Registered here with true and removed in onDestroy with false; the two calls must stay
        // paired.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, true);
        return view;
    }

    @Override
    public View GetRootView() {
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //回到列表时重新拉取，未读数和最近消息会变
        loadTeamData();
    }

    /**
     * 删除会话后由adapter回调，刷新列表
     */
    public void setTeamDataChange(List<MyTeamBean> list) {
        // The adapter may pass back teamsList itself. Clearing it first would empty the source
        // before addAll, so the copy is skipped in that case.
        if (list != teamsList) {
            teamsList.clear();
            teamsList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 拉取我加入的群，再拉取最近会话
     */
    private void loadTeamData() {
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> teams) {
                // The team list is passed along so that both results reach setTeamsList together.
                loadRecentContacts(teams);
            }

            @Override
            public void onFailed(int code) {
                X7LogUtils.e("我的群组拉取群列表失败：" + code);
                // A failed team query still loads recent contacts, so P2P rows appear even without
                // teams.
                loadRecentContacts(new ArrayList<Team>());
            }

            @Override
            public void onException(Throwable exception) {
                X7LogUtils.e("我的群组拉取群列表出错：" + X7LogUtils.getErrorTrace(exception));
                loadRecentContacts(new ArrayList<Team>());
            }
        });
    }

    private void loadRecentContacts(final List<Team> teams) {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                setTeamsList(teams, recents);
            }

            @Override
            public void onFailed(int code) {
                X7LogUtils.e("我的群组拉取最近会话失败：" + code);
                // On failure every team still gets a row, just without a last message or pin.
                setTeamsList(teams, new ArrayList<RecentContact>());
            }

            @Override
            public void onException(Throwable exception) {
                X7LogUtils.e("我的群组拉取最近会话出错：" + X7LogUtils.getErrorTrace(exception));
                setTeamsList(teams, new ArrayList<RecentContact>());
            }
        });
    }

    /**
     * 组装列表：每个我在的群一行（带它的最近会话），每个私聊最近会话一行，去掉删除过的
     */
    private void setTeamsList(List<Team> teams, List<RecentContact> recents) {
        List<MyTeamBean> list = new ArrayList<>();
        // Team recents are keyed by contact id so each team finds its recent with one lookup; P2P
        // recents become rows right away.
        Map<String, RecentContact> teamRecentMap = new HashMap<>();
        for (RecentContact recent : recents) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                teamRecentMap.put(recent.getContactId(), recent);
            } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                MyTeamBean bean = new MyTeamBean();
                bean.sessionTypeEnum = SessionTypeEnum.P2P;
                bean.teamId = recent.getContactId();
                bean.recentContact = recent;
                bean.messageContent = recent.getContent();
                // The pin comes from the recent contact's tag, which setTeamIsTop writes.
                bean.isTop = recent.getTag();
                list.add(bean);
            }
        }
        String account = NimUIKit.getAccount();
        TeamAitMessageDao aitMessageDao = new TeamAitMessageDao(NimUIKit.getContext());
        // The all-people mention text is built from the localized string, so detection follows the
        // app language.
        String aitAll = "@" + NimUIKit.getContext().getString(R.string.im_AitContactSelectorActivity_allPeople);
        for (Team team : teams) {
            // Teams the user is no longer in are skipped.
            if (!team.isMyTeam()) {
                continue;
            }
            MyTeamBean bean = new MyTeamBean();
            bean.sessionTypeEnum = SessionTypeEnum.Team;
            bean.teamId = team.getId();
            bean.team = team;
            bean.recentContact = teamRecentMap.get(team.getId());
            // A team without a recent contact keeps null content and isTop 0, so it sorts after
            // pinned rows and behind every team that has messages.
            if (bean.recentContact != null) {
                bean.messageContent = bean.recentContact.getContent();
                bean.isTop = bean.recentContact.getTag();
                //有@我的消息时加上@标记(点进群聊后清掉)，否则有新公告时加上公告标记，点进群聊后adapter会去掉
                String announcementKey = X7SPKeyUtil.getInstance().getTeamAnnouncementKey(team.getId());
                List<TeamAitMessageBean> aitMessages = aitMessageDao.findMessageByTeamId(team.getId());
                if (!aitMessages.isEmpty()) {
                    // If any stored mention contains aitAll, the prefix is aitAll in brackets plus
                    // a space; otherwise the fixed mention tag is used with no space. Mentions
                    // take precedence over the announcement tag.
                    bean.messageContent = (isAitAll(aitMessages, aitAll) ? "[" + aitAll + "] " : "[有人@你]") + bean.messageContent;
                } else if (X7Util.getX7SharedPreferences().getBoolean(announcementKey, false)) {
                    bean.messageContent = "[有新公告]@9@%!&" + bean.messageContent;
                }
            }
            // This is a synchronous member lookup made once per team; a null result leaves
            // teamManagerType null.
            TeamMember me = NIMClient.getService(TeamService.class).queryTeamMemberBlock(team.getId(), account);
            // Owners and managers get the same "Manager" value.
            if (me != null && (me.getType() == TeamMemberType.Owner || me.getType() == TeamMemberType.Manager)) {
                bean.teamManagerType = "Manager";
            }
            list.add(bean);
        }
        //去掉删除过的会话
        for (MyTeamBean deleteBean : YunXinDataManager.getInstance().getDeleteTeamList()) {
            // The loop runs backwards so that removing index i does not skip the next row; every
            // row matching both type and id is removed.
            for (int i = list.size() - 1; i >= 0; i--) {
                // The session type is compared too, so a P2P contact and a team with the same id
                // are deleted independently.
                if (list.get(i).sessionTypeEnum == deleteBean.sessionTypeEnum && list.get(i).teamId.equals(deleteBean.teamId)) {
                    list.remove(i);
                }
            }
        }
        // Sorting happens on the local list before it replaces teamsList, so the adapter sees only
        // the finished list.
        sortTeamsList(list);
        teamsList.clear();
        teamsList.addAll(list);
        adapter.notifyDataSetChanged();
        // Apply flags are added afterwards by a separate async query, so rows first appear without
        // them.
        loadApplyData();
    }

    /**
     * 存着的@消息里有没有@所有人的
     */
    private boolean isAitAll(List<TeamAitMessageBean> aitMessages, String aitAll) {
        for (TeamAitMessageBean aitMessage : aitMessages) {
            // The match is a substring test, so any mention whose text contains the all-people
            // text counts.
            if (aitMessage.messageContent.contains(aitAll)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 置顶的在前，再按最近消息时间从新到旧，没有会话的在最后
     */
    private void sortTeamsList(List<MyTeamBean> list) {
        Collections.sort(list, new Comparator<MyTeamBean>() {
            @Override
            public int compare(MyTeamBean o1, MyTeamBean o2) {
                // Only isTop equal to 1 counts as pinned; any other value sorts as unpinned.
                boolean top1 = o1.isTop == 1;
                boolean top2 = o2.isTop == 1;
                if (top1 != top2) {
                    return top1 ? -1 : 1;
                }
                // Rows without a recent contact get time 0 and fall to the end of their pinned or
                // unpinned group.
                long time1 = o1.recentContact == null ? 0 : o1.recentContact.getTime();
                long time2 = o2.recentContact == null ? 0 : o2.recentContact.getTime();
                // Example: times 200 and 100 return -1, which puts the newer row first. Equal
                // times return 0, and Collections.sort is stable, so those rows keep their earlier
                // order.
                return time1 == time2 ? 0 : (time1 > time2 ? -1 : 1);
            }
        });
    }

    /**
     * 查询未处理的入群申请，标记到对应的群（只有群主和管理员显示）
     */
    private void loadApplyData() {
        List<SystemMessageType> types = new ArrayList<>();
        types.add(SystemMessageType.ApplyJoinTeam);
        // Reads at most 100 join-request messages starting at offset 0; requests beyond that are
        // not marked.
        NIMClient.getService(SystemMessageService.class).querySystemMessageByType(types, 0, 100)
                .setCallback(new RequestCallback<List<SystemMessage>>() {
                    @Override
                    public void onSuccess(List<SystemMessage> messages) {
                        Set<String> applyTeamIds = new HashSet<>();
                        for (SystemMessage message : messages) {
                            // Only requests still in init status count as pending.
                            if (message.getStatus() == SystemMessageStatus.init) {
                                applyTeamIds.add(message.getTargetId());
                            }
                        }
                        // Every row is reset, so a team whose requests were all handled loses its
                        // flag, and P2P rows are always false.
                        for (MyTeamBean bean : teamsList) {
                            bean.haveApply = bean.sessionTypeEnum == SessionTypeEnum.Team && applyTeamIds.contains(bean.teamId);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code) {
                        // On failure the existing flags stay as they were.
                        X7LogUtils.e("我的群组查询入群申请失败：" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        X7LogUtils.e("我的群组查询入群申请出错：" + X7LogUtils.getErrorTrace(exception));
                    }
                });
    }

    /**
     * 保存置顶状态到最近会话的tag，再重新排序
     */
    private void setTeamIsTop(X7BroadcastBean bean) {
        for (MyTeamBean teamBean : teamsList) {
            // Rows match on id only. Rows without a recent contact are skipped because the pin
            // lives in its tag, so they cannot be pinned here.
            if (teamBean.teamId.equals(bean.teamId) && teamBean.recentContact != null) {
                teamBean.recentContact.setTag(bean.isTop);
                // updateRecent persists the tag, so the next reload reads the same pin from the
                // recent contact.
                NIMClient.getService(MsgService.class).updateRecent(teamBean.recentContact);
                teamBean.isTop = bean.isTop;
            }
        }
        // The list is re-sorted in place because the pin order changed.
        sortTeamsList(teamsList);
        adapter.notifyDataSetChanged();
    }

    /****************************广播start*******************************************/
    private void createBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must exactly match the ones senders pass to BroadcastUtils.
        intentFilter.addAction("bc_refresh_MyYunXinGroupFrag_listData");
        intentFilter.addAction("bc_loginSucceed_syncIMData_complete");
        intentFilter.addAction("bc_yunXin_loginOut");
        intentFilter.addAction("BR_AdvancedTeamInfoActivity_refresh_team_isTop");
        intentFilter.addAction("BR_X7SystemMessageActivity_refresh_isHave_newApply");
        localBroadcastManager.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The extra may be null; only the pin action needs it, and that branch checks it.
            X7BroadcastBean bean = (X7BroadcastBean) intent.getSerializableExtra(BroadcastUtils.KEY_X7BroadcastBean);
            if ("bc_refresh_MyYunXinGroupFrag_listData".equals(action)
                    || "bc_loginSucceed_syncIMData_complete".equals(action)) {
                loadTeamData();
            } else if ("bc_yunXin_loginOut".equals(action)) {
                //退出登录，清空列表
                teamsList.clear();
                adapter.notifyDataSetChanged();
            } else if ("BR_AdvancedTeamInfoActivity_refresh_team_isTop".equals(action) && bean != null) {
                setTeamIsTop(bean);
            } else if ("BR_X7SystemMessageActivity_refresh_isHave_newApply".equals(action)) {
                loadApplyData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing false unregisters the observer that initView added.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, false);
        // This is guarded because the receiver and manager exist only once initView has run.
        if (myBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }
    }
}
