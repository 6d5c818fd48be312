package com.netease.nim.uikit.x7.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.model.X7TeamMemberBean;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.dialog.X7IMMuteDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.stub.NimCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Member rows of 2587442252 seen by its owner: role tags, and agree, mute, unmute and kick through the IM and the server. */
public class TeamMemberRowsTest extends AppTestBase {

    private static final String TID = "2587442252";
    private RecyclerView list;

    @Test
    public void ownerActsOnRows() throws Exception {
        loginAs("10003");
        TeamService teams = NIMClient.getService(TeamService.class);
        List<X7TeamMemberBean> rows = new ArrayList<>();
        rows.add(row(teams.queryTeamMemberBlock(TID, "10003"), "群主阿七"));
        rows.add(row(teams.queryTeamMemberBlock(TID, "10004"), "管理员小白"));
        rows.add(row(new Applicant("10001"), "小七玩家")); // its application waits in the IM
        Activity activity = host();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        X7TeamMemberAdapter adapter = new X7TeamMemberAdapter(rows, activity);
        adapter.setCurrentLoginUserIdentity("Owner", TID);
        list.setAdapter(adapter);
        activity.setContentView(list);
        settle();

        assertEquals("群主", text(0, R.id.identityFlag_tv));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.textLeft).getVisibility());
        assertEquals("管理员", text(1, R.id.identityFlag_tv));
        assertEquals("禁言", text(1, R.id.textLeft));
        assertEquals("踢出", text(1, R.id.textRight));
        assertEquals("同意", text(2, R.id.textLeft));
        assertEquals("拒绝", text(2, R.id.textRight));

        list.getChildAt(2).findViewById(R.id.textLeft).performClick();
        waitFor("10001 joined", member("10001", true));
        assertEquals("操作成功", lastToast());

        list.getChildAt(1).findViewById(R.id.textLeft).performClick();
        X7IMMuteDialog mute = (X7IMMuteDialog) ShadowDialog.getLatestDialog();
        mute.findViewById(R.id.im_x7MuteDialog_time1_tv).performClick();
        mute.findViewById(R.id.im_x7MuteDialog_reason1_tv).performClick();
        mute.findViewById(R.id.im_x7MuteDialog_commit_tv).performClick();
        waitFor("10004 muted, row offers 恢复", () -> NimCloud.get().isMember(TID, "10004") && NIMClient.getService(TeamService.class).queryTeamMemberBlock(TID, "10004").isMute() && "恢复".equals(text(1, R.id.textLeft)));
        assertFalse(mute.isShowing());
        list.getChildAt(1).findViewById(R.id.textLeft).performClick();
        waitFor("10004 unmuted, row offers 禁言", () -> !NIMClient.getService(TeamService.class).queryTeamMemberBlock(TID, "10004").isMute() && "禁言".equals(text(1, R.id.textLeft)));

        list.getChildAt(1).findViewById(R.id.textRight).performClick();
        UserRealNameDialog kick = (UserRealNameDialog) ShadowDialog.getLatestDialog();
        assertTrue(kick.getTopTitle_tv().getText().toString().contains("管理员小白"));
        kick.getEnsure_btn().performClick();
        waitFor("10004 removed", member("10004", false));
        waitFor("row gone", () -> list.getChildCount() == 2);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> member(final String account, final boolean in) {
        return () -> NimCloud.get().isMember(TID, account) == in;
    }

    private static X7TeamMemberBean row(TeamMember member, String name) {
        X7TeamMemberBean bean = new X7TeamMemberBean();
        bean.teamMember = member;
        bean.usrNickName = name;
        bean.isMute = member.isMute();
        return bean;
    }

    /** A member row of type Apply: someone whose application to the team waits. */
    static class Applicant implements TeamMember {
        private final String account;

        Applicant(String account) {
            this.account = account;
        }

        public String getTid() { return TID; }
        public String getAccount() { return account; }
        public TeamMemberType getType() { return TeamMemberType.Apply; }
        public String getTeamNick() { return null; }
        public boolean isMute() { return false; }
        public Map<String, Object> getExtension() { return new HashMap<>(); }
    }
}
