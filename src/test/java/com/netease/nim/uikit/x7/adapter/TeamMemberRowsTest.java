/*
 * Drives one scenario against the stubbed IM cloud, with each step leaving the rows in the order
 * the next step expects. Account 10002 applies to APPLY_TEAM, 10001 already waits there, owner
 * 10003 logs in, and 10004 posts a message. A toolbar click then opens the member screen. The test
 * reads row labels through the shared list field and clicks each row's left and right buttons.
 * After each click it waits until both the IM or server state and the row label have changed. Mute
 * goes through the mute dialog and kick through a confirm dialog.
 */
package com.netease.nim.uikit.x7.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.x7.activity.X7TeamMemberActivity;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.dialog.X7IMMuteDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.stub.NimCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat's title opens the member list: role tags, latest messages, and agree, reject, mute, unmute and kick by the owner, through the IM and the server. */
public class TeamMemberRowsTest extends AppTestBase {

    /**
     * Must hold the member screen's RecyclerView before text is called, because text reads child
     * views from it.
     */
    private RecyclerView list;

    @Test
    public void ownerActsOnRows() throws Exception {
        loginAs("10002");
        // The application is made while logged in as 10002, so it is already pending when the
        // owner logs in; await blocks until the IM call completes.
        await(NIMClient.getService(TeamService.class).applyJoinTeam(APPLY_TEAM, "我是新来的")); // 10001 waits too
        loginAs("10003");
        // Sent through the stub as 10004, so that member's row shows this as the latest message
        // and the applicant rows show none.
        NimCloud.get().sendAs("10004", MessageBuilder.createTextMessage(APPLY_TEAM, SessionTypeEnum.Team, "今晚开黑"));
        TeamMessageActivity chat = openChat(APPLY_TEAM);
        chat.findViewById(R.id.toolbar).performClick();
        X7TeamMemberActivity members = launch(waitForStart(X7TeamMemberActivity.class));
        list = (RecyclerView) members.findViewById(R.id.act_x7TeamMember_recyclerView);
        // Four rows are the owner, admin 10004 and the two pending applicants; the wait covers
        // asynchronous loading of the list.
        waitFor("four rows", () -> list.getChildCount() == 4);
        assertEquals(View.VISIBLE, members.findViewById(R.id.myView_title_rightTitle_tv).getVisibility());

        assertEquals("群主阿七", text(0, R.id.textViewName));
        assertEquals("群主", text(0, R.id.identityFlag_tv));
        // The owner's own row hides its left action button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.textLeft).getVisibility());
        assertEquals("管理员", text(1, R.id.identityFlag_tv));
        assertTrue(text(1, R.id.textLatestMessage).endsWith(" 今晚开黑"));
        assertEquals("最近未有发言", text(2, R.id.textLatestMessage));
        assertEquals("禁言", text(1, R.id.textLeft));
        assertEquals("踢出", text(1, R.id.textRight));
        assertEquals("小七玩家", text(2, R.id.textViewName));
        assertEquals("同意", text(2, R.id.textLeft));
        assertEquals("拒绝", text(3, R.id.textRight));

        // Rejecting row 3, the 10002 application, removes that row, so the list shrinks to three
        // and row 2 is the 10001 application.
        list.getChildAt(3).findViewById(R.id.textRight).performClick();
        waitFor("10002's application gone", () -> list.getChildCount() == 3);
        // Agreeing keeps the row, but once 10001 is a member its left button turns into the mute
        // action.
        list.getChildAt(2).findViewById(R.id.textLeft).performClick();
        waitFor("10001 joined, row offers 禁言", () -> NimCloud.get().isMember(APPLY_TEAM, "10001") && "禁言".equals(text(2, R.id.textLeft)));
        assertEquals("操作成功", lastToast());
        assertFalse(NimCloud.get().isMember(APPLY_TEAM, "10002"));

        list.getChildAt(1).findViewById(R.id.textLeft).performClick();
        // The latest shadow dialog is the one opened by the click just before.
        X7IMMuteDialog mute = (X7IMMuteDialog) ShadowDialog.getLatestDialog();
        // One preset time and one preset reason are picked, because the dialog needs both before
        // commit.
        mute.findViewById(R.id.im_x7MuteDialog_time1_tv).performClick();
        mute.findViewById(R.id.im_x7MuteDialog_reason1_tv).performClick();
        mute.findViewById(R.id.im_x7MuteDialog_commit_tv).performClick();
        waitFor("10004 muted, row offers 恢复", () -> NIMClient.getService(TeamService.class).queryTeamMemberBlock(APPLY_TEAM, "10004").isMute()
                && "恢复".equals(text(1, R.id.textLeft)));
        // A successful mute closes the dialog.
        assertFalse(mute.isShowing());
        // The same button, now labelled restore, unmutes at once without a dialog.
        list.getChildAt(1).findViewById(R.id.textLeft).performClick();
        waitFor("10004 unmuted, row offers 禁言", () -> !NIMClient.getService(TeamService.class).queryTeamMemberBlock(APPLY_TEAM, "10004").isMute()
                && "禁言".equals(text(1, R.id.textLeft)));

        list.getChildAt(1).findViewById(R.id.textRight).performClick();
        UserRealNameDialog kick = (UserRealNameDialog) ShadowDialog.getLatestDialog();
        // The confirm title names the admin about to be kicked.
        assertTrue(kick.getTopTitle_tv().getText().toString().contains("管理员小白"));
        kick.getEnsure_btn().performClick();
        // Two rows remain: the owner and the newly joined 10001.
        waitFor("10004 removed, row gone", () -> !NimCloud.get().isMember(APPLY_TEAM, "10004") && list.getChildCount() == 2);
    }

    /**
     * row is a child position on screen, not an adapter position, so this works only while every
     * row is laid out.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
