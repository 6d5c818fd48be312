/*
 * Checks two local stores and the my-groups row that reads them. send posts a team message as
 * another member through the stub and settles. After that, GroupMembersDao holds the sender's
 * latest message, and TeamAitMessageDao holds an entry if the text mentions the user or everyone.
 * openList hosts the fragment and stores its RecyclerView in list; row and content then find
 * FREE_TEAM's row by its shown name. Marks appear as prefixes on the row text and are cleared by
 * opening the chat or the row. The last test drives TeamAitMessageDao directly, keyed by the
 * current user's mid.
 */
package com.netease.nim.uikit.x7.db.dao;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.bean.TeamAitMessageBean;
import com.netease.nim.uikit.x7.fragment.MyYunXinGroupFrag;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.stub.NimCloud;
import com.weldania.base.manager.user.X7UserDataManger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages from other members fill the member latest-message store and the @-store; the my-groups list marks @s and new announcements until the chat is opened. */
public class LocalStoresTest extends AppTestBase {

    /**
     * Replaced by every openList call, so row and content always search the list opened most
     * recently.
     */
    private RecyclerView list;

    @Test
    public void aMessageAtTheUserIsMarkedUntilTheChatOpens() throws Exception {
        loginAs("10001");
        send("10004", "@小七玩家 今晚来开黑");
        // The latest-message store is written when the message arrives, before any list is shown.
        assertEquals("@小七玩家 今晚来开黑", new GroupMembersDao(app()).findMember("10004", FREE_TEAM).getLatestMessage());
        FragmentActivity groups = openList();
        content("[有人@你]@小七玩家 今晚来开黑");
        openChat(FREE_TEAM);
        // Showing the list again makes it rebind from the stores, which no longer hold the @ mark
        // after the chat was opened.
        reshow(groups);
        content("@小七玩家 今晚来开黑");
    }

    @Test
    public void atAllIsMarkedAsSuchAndNoAtOrTheOpenChatIsNot() throws Exception {
        loginAs("10001");
        send("10004", "@所有人 今晚8点活动");
        openList();
        // An @all message gets its own prefix, followed by a space before the message text.
        content("[@所有人] @所有人 今晚8点活动");

        TeamAitMessageDao aits = new TeamAitMessageDao(app());
        // Emptied first so the checks below see only entries added by the next sends.
        aits.deleteAitMessageByTeamId(FREE_TEAM);
        send("10004", "大家好");
        // A plain message adds no @ entry but still replaces the sender's latest message.
        assertTrue(aits.findMessageByTeamId(FREE_TEAM).isEmpty());
        assertEquals("大家好", new GroupMembersDao(app()).findMember("10004", FREE_TEAM).getLatestMessage());
        openChat(FREE_TEAM);
        send("10004", "@小七玩家 看群公告");
        // With the chat open, a message that mentions the user adds no @ entry.
        assertTrue(aits.findMessageByTeamId(FREE_TEAM).isEmpty());
    }

    @Test
    public void aNewAnnouncementIsMarkedUntilTheRowIsOpened() throws Exception {
        loginAs("10004"); // manages 2587442251
        openList();
        await(NIMClient.getService(TeamService.class).updateTeam(FREE_TEAM, TeamFieldEnum.Announcement, "周末双倍积分"));
        // The mark is prefixed to the row's last message, not to the new announcement text.
        content("[有新公告]今晚8点有活动，记得参加");
        // Clicking the row clears the announcement mark.
        row().findViewById(R.id.ll_first).performClick();
        content("今晚8点有活动，记得参加");
        await(NIMClient.getService(TeamService.class).muteTeam(FREE_TEAM, TeamMessageNotifyTypeEnum.Mute)); // the same announcement again
        // settle lets the team update arrive; the row must stay unmarked because the announcement
        // text did not change.
        settle();
        content("今晚8点有活动，记得参加");
    }

    @Test
    public void aTeamUpdateThatKeepsTheAnnouncementIsNotMarked() throws Exception {
        loginAs("10001");
        FragmentActivity groups = openList();
        openChat(FREE_TEAM); // the points refresh writes the member extension
        settle();
        reshow(groups);
        content("今晚8点有活动，记得参加");
        // A notify-type change updates the team but keeps the announcement, so no mark may appear.
        await(NIMClient.getService(TeamService.class).muteTeam(FREE_TEAM, TeamMessageNotifyTypeEnum.Mute));
        settle();
        content("今晚8点有活动，记得参加");
    }

    @Test
    public void teamAitMessagesPerUser() throws Exception {
        TeamAitMessageDao dao = new TeamAitMessageDao(app());
        // The store filters every read and write by this mid, so setting it selects whose entries
        // are used.
        X7UserDataManger.getUserBean().mid = "10001";
        dao.addNoRepetitionAitMessage("2587442251", "uuid-1", "@小七玩家 来开黑", 1000L);
        // The same team and uuid a second time adds nothing, so three calls leave two entries.
        dao.addNoRepetitionAitMessage("2587442251", "uuid-1", "@小七玩家 来开黑", 1000L);
        dao.addNoRepetitionAitMessage("2587442251", "uuid-2", "@所有人 今晚活动", 2000L);
        assertEquals(2, dao.findMessageByTeamId("2587442251").size());
        TeamAitMessageBean found = dao.findAitMessageByUuid("2587442251", "uuid-2");
        assertEquals("@所有人 今晚活动", found.messageContent);
        assertEquals(2000L, found.messageTime);

        X7UserDataManger.getUserBean().mid = "10004"; // another user on the same phone sees none of them
        assertEquals(0, dao.findMessageByTeamId("2587442251").size());
        // Delete returns false when this user has no matching entries.
        assertFalse(dao.deleteAitMessageByTeamId("2587442251"));

        X7UserDataManger.getUserBean().mid = "10001";
        // Returns true because one entry of 10001 was removed, leaving uuid-2.
        assertTrue(dao.deleteAitMessageByUuid("2587442251", "uuid-1"));
        assertEquals(1, dao.findMessageByTeamId("2587442251").size());
        assertTrue(dao.deleteAitMessageByTeamId("2587442251"));
        assertEquals(0, dao.findMessageByTeamId("2587442251").size());
    }

    /** Another member writes in 2587442251. */
    private static void send(String from, String text) throws Exception {
        NimCloud.get().sendAs(from, MessageBuilder.createTextMessage(FREE_TEAM, SessionTypeEnum.Team, text));
        settle();
    }

    private FragmentActivity openList() throws Exception {
        FragmentActivity activity = host(new MyYunXinGroupFrag());
        list = (RecyclerView) activity.findViewById(R.id.x7_myYunXinGroup_recyclerView);
        return activity;
    }

    /** The row of 2587442251 in the my-groups list. */
    private View row() {
        // Linear scan by displayed team name; returns null while the row is not bound yet, and
        // content treats that as not ready.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("小7手游官方群".equals(((TextView) list.getChildAt(i).findViewById(R.id.item_myJoinTeam_teamName_tv)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the row of 2587442251 shows text as its last message. */
    private void content(String text) throws Exception {
        // Keeps polling until the row exists and its message text equals text exactly, prefix
        // included.
        waitFor("the row showing " + text, () -> row() != null
                && text.equals(((TextView) row().findViewById(R.id.item_myJoinTeam_messageContent_tv)).getText().toString()));
    }
}
