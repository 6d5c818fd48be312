/*
 * Member list screen for one team, started with its team id. initData registers a member-change
 * observer and loads the members, and every load or change notification goes through loadMembers
 * and then setMembers. setMembers wraps each member in a row, sorts rows by rank (owner, manager,
 * assistant, ordinary), marks the first ordinary member and attaches each person's latest stored
 * message. It then tells the adapter the current user's identity and the manager count. That
 * identity also decides whether the title button for the join verification dialog is shown; a
 * choice there is sent with updateTeam.
 */
package com.netease.nim.uikit.x7.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.team.model.X7TeamMemberBean;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.x7.activity.sdk.X7SDKBaseAct;
import com.netease.nim.uikit.x7.adapter.X7TeamMemberAdapter;
import com.netease.nim.uikit.x7.bean.GroupMemberBean;
import com.netease.nim.uikit.x7.db.dao.GroupMembersDao;
import com.netease.nim.uikit.x7.dialog.X7VerifyDialog;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.weldania.base.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 群成员列表：群主、管理员、群助手、成员依次排列，带各自最近的发言；群主和管理员可以设置入群验证方式
 */
public class X7TeamMemberActivity extends X7SDKBaseAct {
    //入群验证方式的按钮名，依次对应 VERIFY_TYPES（X7VerifyDialog 的顺序）
    private static final List<String> VERIFY_NAMES = Arrays.asList("允许任何人加入", "需要验证", "不允许任何人加入");
    /**
     * Must match VERIFY_NAMES in length and order. The dialog reports a button name, and that
     * name's index in VERIFY_NAMES picks the type here.
     */
    private static final VerifyTypeEnum[] VERIFY_TYPES = {VerifyTypeEnum.Free, VerifyTypeEnum.Apply, VerifyTypeEnum.Private};
    //排序位置0、1、2的身份，与X7TeamMemberAdapter比较的值一致
    private static final String[] IDENTITIES = {"Owner", "Manager", "Assistant"};

    private X7Title x7Title;
    private X7TeamMemberAdapter adapter;
    /**
     * Created on the first tap and reused after that. It keeps the team given at creation until
     * setUpdateTeamInfo passes a newer one.
     */
    private X7VerifyDialog verifyDialog;
    /**
     * Set in initData, which must run before any load because loadMembers uses it.
     */
    private String teamId;

    public static void start(Activity activity, String teamId) {
        Intent intent = new Intent();
        intent.putExtra("teamId", teamId);
        intent.setClass(activity, X7TeamMemberActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int setOwnContentView() {
        return R.layout.x7_act_team_member_ll;
    }

    @Override
    public boolean getLucidStatusBarTag() {
        return true;
    }

    @Override
    public void MyReleaseBitmapILoadLister() {

    }

    @Override
    public void initView() {
        x7Title = (X7Title) findViewById(R.id.act_x7TeamMember_title);
        setTopTitleMargin(x7Title);
        x7Title.getTitle_centerName_tv().setText(R.string.team_member);
        x7Title.getRightTitle_tv().setText("入群方式");
        x7Title.getRightTitle_tv().setTextColor(Color.parseColor("#12cdb0"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.act_x7TeamMember_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            //适配器建行时没有给父布局，行按列表的宽度排
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        adapter = new X7TeamMemberAdapter(new ArrayList<X7TeamMemberBean>(), this);
        recyclerView.setAdapter(adapter);
        UIUtils.addActivity(this);
    }

    @Override
    public void initListener() {
        x7Title.getRightTitle_tv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerifyDialog();
            }
        });
    }

    @Override
    public void initData() {
        teamId = getIntent().getStringExtra("teamId");
        // true registers this observer; the call with false in onDestroy removes the same
        // instance, so both must use this field.
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(memberDataChangedObserver, true);
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(memberDataChangedObserver, false);
    }

    //群成员变了就重新拉取
    private TeamMemberDataChangedObserver memberDataChangedObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Any update or removal triggers a full reload instead of patching the current rows.
            loadMembers();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            loadMembers();
        }
    };

    private void loadMembers() {
        NimUIKit.getTeamProvider().fetchTeamMemberList(teamId, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> members, int code) {
                // On failure or a null list the current rows stay as they are.
                if (success && members != null) {
                    setMembers(members);
                }
            }
        });
    }

    /**
     * 按群主、管理员、群助手、成员排好，第一个成员带"成员"标题；带上成员库里每人最近的发言
     */
    private void setMembers(List<TeamMember> members) {
        // The assistant map is built once per load from the cached team and shared by all rows.
        Map<String, String> teamAssistantMap = YunXinDataManager.getInstance().getAssistantHashMap(NimUIKit.getTeamProvider().getTeamById(teamId));
        List<X7TeamMemberBean> list = new ArrayList<>();
        for (TeamMember member : members) {
            list.add(X7TeamMemberBean.of(member, teamAssistantMap));
        }
        // Collections.sort is stable, so rows of equal rank keep their fetched order; ranks
        // [3,0,2,1,3] become [0,1,2,3,3].
        Collections.sort(list, new Comparator<X7TeamMemberBean>() {
            @Override
            public int compare(X7TeamMemberBean o1, X7TeamMemberBean o2) {
                return rank(o1) - rank(o2);
            }
        });
        // Latest stored messages for this team, read from the local member table on the calling
        // thread.
        List<GroupMemberBean> latestMessages = new GroupMembersDao(this).findMemberByTeamId(teamId);
        String identity = null;
        int managerSize = 0;
        for (int i = 0; i < list.size(); i++) {
            X7TeamMemberBean bean = list.get(i);
            int rank = rank(bean);
            // managerSize counts only the owner and managers (ranks 0 and 1), not assistants.
            if (rank < 2) {
                managerSize++;
            }
            // Only the first rank-3 row gets the heading: it starts the list or follows a higher
            // rank. With ranks [0,2,3,3] only index 2 is marked.
            bean.isFirstMember = rank == 3 && (i == 0 || rank(list.get(i - 1)) < 3);
            // Ranks 0 to 2 map to Owner, Manager and Assistant in IDENTITIES. An ordinary member
            // leaves identity null.
            if (rank < 3 && bean.teamMember.getAccount().equals(NimUIKit.getAccount())) {
                identity = IDENTITIES[rank];
            }
            // Every stored entry is scanned for each row. If several entries share an account, the
            // last one wins.
            for (GroupMemberBean latest : latestMessages) {
                if (latest.getAccountId().equals(bean.teamMember.getAccount())) {
                    bean.latestMessage = latest.getLatestMessage();
                    bean.messageTime = latest.getMessageTime();
                }
            }
        }
        adapter.setCurrentLoginUserIdentity(identity, teamId);
        adapter.setTeamManagerSize(managerSize);
        adapter.updateListView(list);
        //群主和管理员可以设置入群验证方式
        boolean canSetVerify = "Owner".equals(identity) || "Manager".equals(identity);
        // Assistants and ordinary members, including a null identity, get the button hidden.
        x7Title.getRightTitle_tv().setVisibility(canSetVerify ? View.VISIBLE : View.GONE);
    }

    /**
     * The Owner and Manager types are checked first, so an owner listed in the assistant map still
     * ranks 0.
     */
    private static int rank(X7TeamMemberBean bean) {
        if (bean.teamMember.getType() == TeamMemberType.Owner) {
            return 0;
        } else if (bean.teamMember.getType() == TeamMemberType.Manager) {
            return 1;
        }
        return bean.isLowTeamManager ? 2 : 3;
    }

    /**
     * 入群验证方式：选中的方式写进云信群资料，对话框随之更新
     */
    private void showVerifyDialog() {
        if (verifyDialog == null) {
            // The team is read once here. Later changes reach the dialog only through
            // setUpdateTeamInfo after a successful update.
            verifyDialog = new X7VerifyDialog(this, VERIFY_NAMES, NimUIKit.getTeamProvider().getTeamById(teamId),
                    new X7VerifyDialog.MenuDialogOnButtonClickListener() {
                        @Override
                        public void onButtonClick(String btnName) {
                            // Maps the clicked label back to its VerifyTypeEnum by position; the
                            // second label gives Apply.
                            updateVerifyType(VERIFY_TYPES[VERIFY_NAMES.indexOf(btnName)]);
                        }
                    });
        }
        verifyDialog.show();
    }

    private void updateVerifyType(VerifyTypeEnum verifyType) {
        // Asynchronous. The dialog gets new team data only on success, so a failed change leaves
        // it with the earlier data.
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.VerifyType, verifyType).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Re-reads the team from the provider and hands it to the dialog.
                verifyDialog.setUpdateTeamInfo(NimUIKit.getTeamProvider().getTeamById(teamId));
                ToastHelper.showToast(X7TeamMemberActivity.this, getString(R.string.im_AdvancedTeamInfoActivity_settingSucceed));
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(X7TeamMemberActivity.this, getString(R.string.im_AdvancedTeamInfoActivity_settingFailure));
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(X7TeamMemberActivity.this, getString(R.string.im_AdvancedTeamInfoActivity_settingError));
            }
        });
    }
}
