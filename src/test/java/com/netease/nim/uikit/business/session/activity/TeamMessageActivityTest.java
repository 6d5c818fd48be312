/*
 * Drives the team chat screen under different logged-in accounts and checks the screen against
 * NimCloud state and ApiServer's recorded requests. longPress returns whatever dialog opened last,
 * cast to the more-operations menu. The menu's slots change meaning with the target. On an avatar,
 * first mentions, second mutes or unmutes, and fourth renames. On a message, first collects,
 * second reports and third recalls. memberMuted reads the mute flag locally, and waitForRecords
 * polls the server log, because both change only after asynchronous work.
 */
package com.netease.nim.uikit.business.session.activity;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.dialog.X7IMMuteDialog;
import com.netease.nim.uikit.x7.dialog.X7NoticeDialog;
import com.netease.nim.uikit.x7.dialog.X7UnifyDialog;
import com.netease.nim.uikit.x7.dialog.X7UserReportDialog;
import com.netease.nim.uikit.x7.myview.X7MoreOperationDialog;
import com.netease.nim.uikit.x7.session.extension.StickerAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.stub.NimCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team chat screen, the avatar long-press menu and the message long-press menu. */
public class TeamMessageActivityTest extends AppTestBase {

    private static void waitForRecords(final String kind, final int n) throws Exception {
        // The check is "at least n", not exactly n. Callers then index records in arrival order,
        // so after waiting for 2 mute records, get(1) is the unmute call.
        waitFor(n + " " + kind + " records", () -> ApiServer.records(kind).size() >= n);
    }

    private static X7MoreOperationDialog longPress(View v) {
        v.performLongClick();
        // If the long-press opens nothing, this still returns the previous dialog. That is why the
        // plain-member test checks isShowing instead of the dialog's type.
        return (X7MoreOperationDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean memberMuted(String tid, String account) {
        // Reads the team member record held by TeamService. After a server-side change, callers
        // poll this with waitFor, as the unmute step does.
        return NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, account).isMute();
    }

    @Test
    public void chatShowsTheTeamSendsAndReceivesAndFollowsChanges() throws Exception {
        loginAs("10001");
        TeamMessageActivity chat = openChat(FREE_TEAM);
        waitForText(chat, "大家好，欢迎来到官方群！");
        waitForText(chat, "今晚8点有活动，记得参加");
        waitForText(chat, "阿七");
        // The nickname changes in the cloud after the chat is open, so the screen must update it
        // without being reopened.
        NimCloud.get().setMemberNick(FREE_TEAM, "10003", "七哥");
        waitForText(chat, "七哥");
        assertEquals(View.GONE, chat.findViewById(R.id.invalid_team_tip).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.toolbar_teamNotice_iv).getVisibility());

        EditText input = chat.findViewById(R.id.message_edit_et);
        input.setText("大家晚上好");
        chat.findViewById(R.id.message_send_tv).performClick();
        waitForText(chat, "大家晚上好");
        // Sending clears the input. The newest cloud message must carry the text and the sender
        // 10001.
        assertEquals("", input.getText().toString());
        List<IMMessage> cloud = cloudMessages(FREE_TEAM);
        assertEquals("大家晚上好", cloud.get(cloud.size() - 1).getContent());
        assertEquals("10001", cloud.get(cloud.size() - 1).getFromAccount());

        // A message from another member arrives through NimCloud and must appear on screen.
        NimCloud.get().sendAs("10004", MessageBuilder.createTextMessage(FREE_TEAM, SessionTypeEnum.Team, "收到，晚上见"));
        waitForText(chat, "收到，晚上见");

        chat.findViewById(R.id.toolbar_teamNotice_iv).performClick();
        X7NoticeDialog notice = (X7NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("欢迎加入小7手游官方群，文明聊天，禁止广告。", notice.getContent_tv().getText().toString());
        notice.dismiss();

        // The no-disturb button shows a toast and sets the team's notify type to Mute in
        // TeamService.
        chat.findViewById(R.id.toolbar_center_noDisturbing_iv).performClick();
        waitForToast("已开启消息免打扰");
        assertEquals(TeamMessageNotifyTypeEnum.Mute,
                NIMClient.getService(TeamService.class).queryTeamBlock(FREE_TEAM).getMessageNotifyType());

        // The back key must finish the chat. The broadcast helper is then expected to return "2"
        // for that action and key.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chat.isFinishing());
        assertEquals("2", broadcast("X7SDK_sdkMode_isJumpToFloatView", "jumpToFloatView"));
    }

    @Test
    public void pointsFromTheServerGoIntoTheMemberExtensionAndTheTitle() throws Exception {
        loginAs("10003");
        TeamMessageActivity chat = openChat(FREE_TEAM);
        later(500);
        waitForText(chat, "王者玩家");
        Map<String, Object> extension = NIMClient.getService(TeamService.class).queryTeamMemberBlock(FREE_TEAM, "10003").getExtension();
        // The server's points are stored in the member extension as strings: the score as "1200",
        // and the icon path prefixed with ApiServer's base URL.
        assertEquals("1200", extension.get("score"));
        assertEquals(ApiServer.baseUrl() + "/img/d0021b.png", extension.get("identify_icon"));
    }

    @Test
    public void managerMutesUnmutesRenamesAndMentionsAMember() throws Exception {
        loginAs("10004");
        TeamMessageActivity chat = openChat(FREE_TEAM);
        // The avatar is taken from the assistant's own message row. The mute record later shows
        // its account, 10005, as mid.
        View avatar = row(waitForText(chat, "有问题可以@小7助手哦")).findViewById(R.id.message_item_left_avatar);

        X7MoreOperationDialog menu = longPress(avatar);
        // For a manager looking at an unmuted member, the second item reads as mute and the fourth
        // (rename) is visible.
        assertEquals("禁言", menu.getSecond_tv().getText().toString());
        assertEquals(View.VISIBLE, menu.getFourth_ll().getVisibility());
        menu.getSecond_ll().performClick();
        X7IMMuteDialog muteDialog = (X7IMMuteDialog) ShadowDialog.getLatestDialog();
        // Picking the first duration and the second reason gives mute_time "10" and that reason in
        // the record. state is "1", and the manager 10004 is operate_mid.
        muteDialog.findViewById(R.id.im_x7MuteDialog_time1_tv).performClick();
        muteDialog.findViewById(R.id.im_x7MuteDialog_reason2_tv).performClick();
        muteDialog.findViewById(R.id.im_x7MuteDialog_commit_tv).performClick();
        waitForToast("已禁言小7助手10分钟");
        Map<String, String> mute = ApiServer.records("mute").get(0);
        assertEquals("10005", mute.get("mid"));
        assertEquals("10004", mute.get("operate_mid"));
        assertEquals("1", mute.get("state"));
        assertEquals("10", mute.get("mute_time"));
        assertEquals("刷屏", mute.get("mute_reason"));
        assertTrue(memberMuted(FREE_TEAM, "10005"));
        assertFalse(muteDialog.isShowing());

        menu = longPress(avatar);
        // Once the member is muted, the same slot reads as unmute. Clicking it sends state "-1"
        // directly, with no dialog. The local flag clears later, so it is polled.
        assertEquals("解除禁言", menu.getSecond_tv().getText().toString());
        menu.getSecond_ll().performClick();
        waitForRecords("mute", 2);
        assertEquals("-1", ApiServer.records("mute").get(1).get("state"));
        waitFor("10005 unmuted", () -> !memberMuted(FREE_TEAM, "10005"));

        // The fourth item opens the nickname dialog. The new name must show in the chat and be
        // recorded as group_nickname.
        longPress(avatar).getFourth_ll().performClick();
        X7UnifyDialog nickDialog = (X7UnifyDialog) ShadowDialog.getLatestDialog();
        nickDialog.getInput_et().setText("官方小助手");
        nickDialog.getEnsure_tv().performClick();
        waitForText(chat, "官方小助手");
        assertEquals("官方小助手", ApiServer.records("nickname").get(0).get("group_nickname"));

        // The first item mentions the member under the new nickname, followed by a space.
        longPress(avatar).getFirst_ll().performClick();
        assertEquals("@官方小助手 ", ((EditText) chat.findViewById(R.id.message_edit_et)).getText().toString());
    }

    @Test
    public void messageMenuCollectsReportsAndRecalls() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("10004");
        TeamMessageActivity chat = openChat(FREE_TEAM);
        TextView text = waitForText(chat, "大家好，欢迎来到官方群！");
        // Index 0 is the welcome message. Both the report record and the recall record must carry
        // its uuid as msgid_client.
        String uuid = cloudMessages(FREE_TEAM).get(0).getUuid();
        longPress(text).getSecond_ll().performClick();
        X7UserReportDialog report = (X7UserReportDialog) ShadowDialog.getLatestDialog();
        report.findViewById(R.id.dialog_x7Report_hint1_rl).performClick();
        report.findViewById(R.id.dialog_x7Report_ensure_btn).performClick();
        waitForToast("举报成功，我们会尽快处理");
        assertEquals(uuid, ApiServer.records("report").get(0).get("msgid_client"));
        // Reasons end with a "|" separator, so the one chosen option is recorded as that text plus
        // "|".
        assertEquals("广告信息|", ApiServer.records("report").get(0).get("reason"));

        longPress(text).getThird_ll().performClick();
        waitForToast("消息已撤回");
        assertEquals(uuid, ApiServer.records("recall").get(0).get("msgid_client"));
        // The recall removes the row from the screen and the message from the cloud, so the
        // assistant's message becomes the first cloud message.
        waitFor("the recalled row gone", () -> textView(screen(chat), "大家好，欢迎来到官方群！") == null);
        assertEquals("有问题可以@小7助手哦", cloudMessages(FREE_TEAM).get(0).getContent());

        final RecyclerView list = chat.findViewById(R.id.messageListView);
        NimCloud.get().sendAs("10003", MessageBuilder.createCustomMessage(FREE_TEAM, SessionTypeEnum.Team, "[表情]",
                new StickerAttachment(ApiServer.baseUrl() + "/img/e91e63.png")));
        // Two messages remain after the recall, so the new sticker is the row at adapter position
        // 2. The wait also needs that row to be the last laid-out child.
        waitFor("the sticker row", () -> list.getChildCount() > 0
                && list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) == 2);
        View sticker = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_item_image_iv);
        assertEquals(View.VISIBLE, sticker.getVisibility());

        X7MoreOperationDialog menu = longPress(sticker);
        // A sticker gets all three items. The first collects it, which is confirmed by a toast and
        // then by the face list of 10004 reaching two entries.
        assertEquals(View.VISIBLE, menu.getFirst_ll().getVisibility());
        assertEquals(View.VISIBLE, menu.getSecond_ll().getVisibility());
        assertEquals(View.VISIBLE, menu.getThird_ll().getVisibility());
        menu.getFirst_ll().performClick();
        waitForToast("收藏成功");
        waitFor("two faces of 10004", () -> faceIds().size() == 2);
    }

    @Test
    public void plainMemberGetsNoRecallAndOwnMessagesNoReport() throws Exception {
        loginAs("10001");
        TeamMessageActivity chat = openChat(FREE_TEAM);
        X7MoreOperationDialog menu = longPress(waitForText(chat, "大家好，欢迎来到官方群！"));
        // A plain member long-pressing someone else's text message sees only report. Recall and
        // the first item are hidden.
        assertEquals(View.VISIBLE, menu.getSecond_ll().getVisibility());
        assertEquals(View.GONE, menu.getThird_ll().getVisibility());
        assertEquals(View.GONE, menu.getFirst_ll().getVisibility());
        menu.dismiss();

        EditText input = chat.findViewById(R.id.message_edit_et);
        input.setText("我的消息");
        chat.findViewById(R.id.message_send_tv).performClick();
        waitForText(chat, "我的消息").performLongClick();
        // A long-press on one's own message opens no menu, so the latest dialog is still the
        // dismissed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a plain member's avatar long-press mentions instead of opening the menu
        row(waitForText(chat, "今晚8点有活动，记得参加")).findViewById(R.id.message_item_left_avatar).performLongClick();
        // The input was cleared by the send, so it holds exactly the mention of that message's
        // sender and a trailing space.
        assertEquals("@管理员小白 ", input.getText().toString());
    }
}
