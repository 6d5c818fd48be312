/*
 * Puts join applications for APPLY_TEAM into the IM, then opens X7SystemMessageActivity as manager
 * 10004 through its start helper and launches the intent it fires. rowOf finds a row by the
 * account prefix of its name text, and result reads the row's outcome, giving "buttons" while the
 * outcome text is hidden and the agree and reject buttons show instead. NimCloud is read and
 * changed directly to check membership and to settle an application outside the screen.
 */
package com.netease.nim.uikit.x7.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.stub.NimCloud;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A manager lists the team's join applications and agrees or rejects them. */
public class X7SystemMessageActivityTest extends AppTestBase {

    /**
     * Rows are looked up again after every change, since the RecyclerView may rebind its child
     * views; null when no shown row matches.
     */
    private static View rowOf(RecyclerView list, String account) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_systemMessage_userName_tv);
            // The account and name are joined by a full-width colon, as in "10001：小七玩家".
            if (name.getText().toString().startsWith(account + "：")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String result(View row) {
        TextView t = row.findViewById(R.id.item_systemMessage_applyResult_tv);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "buttons";
    }

    @Test
    public void managerAgreesOneApplicationAndRejectsAnother() throws Exception {
        // 10002 applies through the IM before the manager logs in, so together with 10001's
        // application the list shows two rows.
        await(NIMClient.getService(AuthService.class).login(new LoginInfo("10002", "tok10002")));
        await(NIMClient.getService(TeamService.class).applyJoinTeam(APPLY_TEAM, "我是新来的"));
        loginAs("10004");
        X7SystemMessageActivity.start(host(), APPLY_TEAM);
        X7SystemMessageActivity page = launch(waitForStart(X7SystemMessageActivity.class));
        final RecyclerView list = page.findViewById(R.id.act_x7SystemMessage_recyclerView);
        waitFor("two applications", () -> list.getChildCount() == 2);
        View first = rowOf(list, "10001");
        assertEquals("10001：小七玩家", ((TextView) first.findViewById(R.id.item_systemMessage_userName_tv)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.item_systemMessage_latestMessage_tv)).getText().toString().endsWith(" 我的角色名是小七"));
        assertEquals("buttons", result(first));

        // textLeft agrees: 10001 becomes a member and the row changes to 已同意.
        first.findViewById(R.id.item_systemMessage_textLeft).performClick();
        waitFor("10001 in the team", () -> NimCloud.get().isMember(APPLY_TEAM, "10001"));
        waitFor("agreed", () -> "已同意".equals(result(rowOf(list, "10001"))));

        // textRight rejects: the row changes to 已拒绝 and 10002 is not added to the team.
        rowOf(list, "10002").findViewById(R.id.item_systemMessage_textRight).performClick();
        waitFor("rejected", () -> "已拒绝".equals(result(rowOf(list, "10002"))));
        assertFalse(NimCloud.get().isMember(APPLY_TEAM, "10002"));
        // Acting on 10002's row leaves 10001's outcome unchanged.
        assertEquals("已同意", result(rowOf(list, "10001")));
    }

    @Test
    public void anApplicationSettledMeanwhileIsMarkedExpired() throws Exception {
        loginAs("10004");
        X7SystemMessageActivity.start(host(), APPLY_TEAM);
        X7SystemMessageActivity page = launch(waitForStart(X7SystemMessageActivity.class));
        final RecyclerView list = page.findViewById(R.id.act_x7SystemMessage_recyclerView);
        waitFor("the application", () -> list.getChildCount() == 1);
        // 10001 is made a member before the tap, so agreeing finds the application already settled
        // and the row shows 已过期.
        NimCloud.get().addMember(APPLY_TEAM, "10001"); // the owner let him in on another phone
        list.getChildAt(0).findViewById(R.id.item_systemMessage_textLeft).performClick();
        waitFor("expired", () -> "已过期".equals(result(list.getChildAt(0))));
    }
}
