/*
 * Hosts MyYunXinGroupFrag as 10004 and works its rows through the pin, do-not-disturb and delete
 * buttons, then checks the IM state and a fresh load of the list. open sets the list field to the
 * newest fragment's RecyclerView; names, row and button read that list by the team-name text, and
 * rows and label wait until the shown order or a button's text matches. Rows are always looked up
 * anew after a click, since the list may rebind its views.
 */
package com.netease.nim.uikit.x7.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.fragment.MyYunXinGroupFrag;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of X7MyJoinTeamAdapter's row buttons: pin, do-not-disturb and delete, kept in the IM and on the next load. */
public class MyJoinTeamRowActionsTest extends AppTestBase {

    /**
     * Replaced on every open, so lookups after reopening read the new fragment's rows.
     */
    private RecyclerView list;

    @Test
    public void pinMovesTheRowFirstAndIsKeptInTheRecentContact() throws Exception {
        loginAs("10004");
        open();
        // Pinning moves 王者荣耀交流群 from last to first while the other two keep their order, and its
        // button then offers 取消置顶.
        button("王者荣耀交流群", R.id.to_Top).performClick();
        rows("王者荣耀交流群", "小七玩家", "小7手游官方群");
        assertEquals("取消置顶", button("王者荣耀交流群", R.id.to_Top).getText().toString());
        assertEquals(View.VISIBLE, row("王者荣耀交流群").findViewById(R.id.item_myJoinTeam_isTopFlag_iv).getVisibility());
        // A fresh load reads the list from the IM again, so the pin has to be stored in the recent
        // contact.
        open(); // a new load keeps the pin
        rows("王者荣耀交流群", "小七玩家", "小7手游官方群");
        // Unpinning puts the row back after the others, and the button offers 置顶 again.
        button("王者荣耀交流群", R.id.to_Top).performClick();
        rows("小七玩家", "小7手游官方群", "王者荣耀交流群");
        assertEquals("置顶", button("王者荣耀交流群", R.id.to_Top).getText().toString());
    }

    @Test
    public void doNotDisturbTogglesForTeamAndPrivateChat() throws Exception {
        loginAs("10004");
        open();
        assertEquals("消息免打扰", button("小7手游官方群", R.id.no_disturbing).getText().toString());
        button("小7手游官方群", R.id.no_disturbing).performClick();
        // A team's mute shows in its notify type: Mute after the first tap, All after the second.
        waitFor("team muted", () -> NIMClient.getService(TeamService.class).queryTeamBlock("2587442251").getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute);
        assertEquals("设置成功", lastToast());
        label("小7手游官方群", "取消免打扰"); // the button now offers the way back
        button("小7手游官方群", R.id.no_disturbing).performClick();
        waitFor("team unmuted", () -> NIMClient.getService(TeamService.class).queryTeamBlock("2587442251").getMessageNotifyType() == TeamMessageNotifyTypeEnum.All);

        // For a private chat the mute is a friend setting, read for 10001 through
        // isNeedMessageNotify: false after the first tap, true after the second.
        button("小七玩家", R.id.no_disturbing).performClick();
        settle();
        assertFalse(NIMClient.getService(FriendService.class).isNeedMessageNotify("10001"));
        label("小七玩家", "取消免打扰");
        button("小七玩家", R.id.no_disturbing).performClick();
        settle();
        assertTrue(NIMClient.getService(FriendService.class).isNeedMessageNotify("10001"));
        label("小七玩家", "消息免打扰");
    }

    @Test
    public void deleteRemovesTheRowAndItStaysAwayOnTheNextLoad() throws Exception {
        loginAs("10004");
        open();
        // Deleting the private chat removes its row; deleting the second team row leaves only
        // 小7手游官方群.
        button("小七玩家", R.id.to_del).performClick();
        rows("小7手游官方群", "王者荣耀交流群");
        button("王者荣耀交流群", R.id.to_del).performClick();
        rows("小7手游官方群");
        List<String> contacts = new ArrayList<>();
        for (RecentContact r : await(NIMClient.getService(MsgService.class).queryRecentContacts())) {
            contacts.add(r.getContactId());
        }
        // The deletion reaches the IM's recent contacts, not only the shown list.
        assertFalse("private chat deleted in the IM", contacts.contains("10001"));
        // A fresh load from the IM still shows only the one remaining row.
        open();
        rows("小7手游官方群");
    }

    /** Hosts a fresh MyYunXinGroupFrag, which loads the list from the IM. */
    private void open() throws Exception {
        FragmentActivity activity = host(new MyYunXinGroupFrag());
        list = (RecyclerView) activity.findViewById(R.id.x7_myYunXinGroup_recyclerView);
        // Waits until at least one row is laid out, since the fragment loads the list in the
        // background.
        waitFor("rows", () -> list.getChildCount() > 0);
    }

    private void rows(final String... names) throws Exception {
        // Compares the whole shown order, not only membership.
        waitFor("rows " + Arrays.toString(names), () -> names().equals(Arrays.asList(names)));
    }

    private void label(final String name, final String text) throws Exception {
        waitFor(name + " offers " + text, () -> text.equals(button(name, R.id.no_disturbing).getText().toString()));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the rows currently laid out in the RecyclerView.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_myJoinTeam_teamName_tv)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // A name not shown gives index -1, for which getChildAt returns null.
        return list.getChildAt(names().indexOf(name));
    }

    private TextView button(String name, int id) {
        return (TextView) row(name).findViewById(id);
    }
}
