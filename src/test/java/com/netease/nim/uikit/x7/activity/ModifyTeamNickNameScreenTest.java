/*
 * Opens ModifyUserTeamNickNameAct as a chat screen would, through StartActUtils for a result, then
 * types into its field and taps the title's right text through commit. One test checks that the
 * rename reaches 10001's member record in team 2587442251, the result intent and the toast. The
 * other checks that refused names never reach the server's "nickname" records and that a padded
 * valid name is trimmed before it is sent. Both size checks on ApiServer.records count only what
 * this test sent.
 */
package com.netease.nim.uikit.x7.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.netease.nim.uikit.x7.myview.X7Title;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.util.jump.StartActUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own team nickname is changed in the IM through the server, only for 2–16 letters, digits, _ or Chinese. */
public class ModifyTeamNickNameScreenTest extends AppTestBase {

    @Test
    public void renamesTheMemberInTheTeam() throws Exception {
        final ModifyUserTeamNickNameAct screen = open();
        commit(screen, "阿七玩家");
        waitFor("screen closed", () -> screen.isFinishing());
        // Read back from the IM after the screen closed, so the member record itself carries the
        // new nick.
        assertEquals("阿七玩家", NIMClient.getService(TeamService.class).queryTeamMemberBlock("2587442251", "10001").getTeamNick());
        // The caller gets RESULT_OK and the new nick under "modify_succeed_teamNickName".
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("阿七玩家", shadowOf(screen).getResultIntent().getStringExtra("modify_succeed_teamNickName"));
        assertEquals("群昵称修改成功", lastToast());
    }

    @Test
    public void nicknameRule() throws Exception {
        ModifyUserTeamNickNameAct screen = open();
        // Each row holds an input and the toast it must produce; the second is 17 characters: 2
        // Chinese, 1 underscore, 6 letters and 8 digits.
        String[][] refused = {
                {"   ", "请输入2-16个字的群昵称"},
                {"小七_abcDEF01234567", "请输入2-16个字的群昵称"}, // 17
                {"小七!", "群昵称只能包含中文、字母、数字和下划线"},
        };
        for (String[] r : refused) {
            commit(screen, r[0]);
            // settle lets the check run; records staying empty each time proves none of the three
            // was sent.
            settle();
            assertEquals("for \"" + r[0] + "\"", r[1], lastToast());
            assertTrue(ApiServer.records("nickname").isEmpty());
            assertFalse(screen.isFinishing());
        }
        // Trimmed, the name is 2 Chinese, 1 underscore, 6 letters and 7 digits, 16 in all, so the
        // length check applies to the trimmed text.
        commit(screen, "  小七_abcDEF0123456  "); // 16 after trimming
        waitFor("sent", () -> ApiServer.records("nickname").size() == 1);
        assertEquals("小七_abcDEF0123456", ApiServer.records("nickname").get(0).get("group_nickname"));
    }

    /** 10001 opens the screen for their own member record of 2587442251, for a result. */
    private ModifyUserTeamNickNameAct open() throws Exception {
        loginAs("10001");
        TeamMember me = NIMClient.getService(TeamService.class).queryTeamMemberBlock("2587442251", "10001");
        // host supplies an activity to start from; getNextStartedActivityForResult shows the jump
        // started for a result and kept request code 7.
        Activity chat = host();
        StartActUtils.getInstance().jumpToModifyUserTeamNickNameAct(chat, me, 7);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(ModifyUserTeamNickNameAct.class.getName(), intent.getComponent().getClassName());
        // The intent the jump built is launched as is, so the screen receives exactly the member
        // extras the jump packed.
        return launch(ModifyUserTeamNickNameAct.class, intent);
    }

    private static void commit(ModifyUserTeamNickNameAct screen, String name) {
        ((EditText) screen.findViewById(R.id.act_act_ModifyUserTeamNickNameAct_et)).setText(name);
        ((X7Title) screen.findViewById(R.id.act_ModifyUserTeamNickNameAct_topTitle)).getRightTitle_tv().performClick();
    }
}
