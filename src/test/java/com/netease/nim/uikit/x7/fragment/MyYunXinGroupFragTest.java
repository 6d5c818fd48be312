/*
 * Logged in as 10004, hosts MyYunXinGroupFrag and checks that it merges the IM's teams with recent
 * chats into three rows ordered by latest chat; the private chat carries its own label. Clicking a
 * team row starts TeamMessageActivity with the team id in "account". The apply badge shows only on
 * the team with a pending application, and clicking it starts X7SystemMessageActivity with
 * "teamId". nextStarted returns the started intents in order.
 */
package com.netease.nim.uikit.x7.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.x7.activity.X7SystemMessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** My groups list from the IM's teams and recent chats; open a row; the apply badge opens the applications. */
public class MyYunXinGroupFragTest extends AppTestBase {

    @Test
    public void listsMyChatsOpensThemAndTheApplyBadge() throws Exception {
        loginAs("10004"); // manages both teams; 10001 has applied to 2587442252; a private chat with 10001
        FragmentActivity activity = host(new MyYunXinGroupFrag());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.x7_myYunXinGroup_recyclerView);
        // Waits for the rows to load asynchronously.
        waitFor("three rows", () -> list.getChildCount() == 3);
        // newest chat first: the private chat (20 min), then 2587442251 (30 min), then 2587442252 (60 min)
        assertEquals("小七玩家", name(list, 0));
        assertEquals("[私聊]", ((TextView) list.getChildAt(0).findViewById(R.id.item_myJoinTeam_p2pChat_tv)).getText().toString());
        assertEquals("小7手游官方群", name(list, 1));
        assertEquals("王者荣耀交流群", name(list, 2));
        assertEquals("今晚8点有活动，记得参加", ((TextView) list.getChildAt(1).findViewById(R.id.item_myJoinTeam_messageContent_tv)).getText().toString());
        // the badge only where an application waits
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_myJoinTeam_teamApply_tv).getVisibility());
        View badge = list.getChildAt(2).findViewById(R.id.item_myJoinTeam_teamApply_tv);
        // Visible here because 2587442252 has 10001's pending application.
        assertEquals(View.VISIBLE, badge.getVisibility());

        list.getChildAt(1).findViewById(R.id.ll_first).performClick();
        // The intent is only inspected, not launched.
        Intent chat = nextStarted();
        assertEquals(TeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2587442251", chat.getStringExtra("account"));

        badge.performClick();
        Intent applications = nextStarted();
        assertEquals(X7SystemMessageActivity.class.getName(), applications.getComponent().getClassName());
        assertEquals("2587442252", applications.getStringExtra("teamId"));
    }

    /**
     * Reads the name label of a row; private-chat rows put the peer's name in the same view.
     */
    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_myJoinTeam_teamName_tv)).getText().toString();
    }
}
