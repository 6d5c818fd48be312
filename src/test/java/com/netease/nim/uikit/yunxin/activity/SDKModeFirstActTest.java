package com.netease.nim.uikit.yunxin.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.emoji.StickerManager;
import com.netease.nim.uikit.x7.activity.JoinIMVerifyAct;
import com.netease.nim.uikit.x7.dialog.PlayTogetherDialog;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.stub.NimCloud;
import com.weldania.base.utils.UIUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK opens the module with SDKModeFirstAct and the X7SDKToYunXinData extra. */
public class SDKModeFirstActTest extends AppTestBase {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private SDKModeFirstAct enter(String data) {
        shadowOf(app()).grantPermissions(WRITE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return launch(SDKModeFirstAct.class, new Intent(app(), SDKModeFirstAct.class).putExtra("X7SDKToYunXinData", data));
    }

    private static void waitForFinish(SDKModeFirstAct page) throws Exception {
        waitFor("the page to close", page::isFinishing);
    }

    @Test
    public void entryAsksForStorageLogsInAndOpensTheTeamChat() throws Exception {
        SDKModeFirstAct page = launch(SDKModeFirstAct.class,
                new Intent(app(), SDKModeFirstAct.class).putExtra("X7SDKToYunXinData", sdkData("10001")));
        UserRealNameDialog prompt = (UserRealNameDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(prompt.getContent_tv().getText().toString().contains("(存储)权限"));
        prompt.getiKnow_btn().performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(9, request.requestCode);
        shadowOf(app()).grantPermissions(WRITE);
        page.onRequestPermissionsResult(9, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(FREE_TEAM, waitForStart(TeamMessageActivity.class).getStringExtra("account"));
        assertTrue(page.isFinishing());
        assertEquals("10001", NimCloud.get().account());
        waitFor("the collected faces", () -> !StickerManager.getInstance().getCategories().isEmpty());
        assertEquals(2, StickerManager.getInstance().getCategories().get(0).getStickers().size());
    }

    @Test
    public void notJoinedUserJoinsAFreeGroupOrIsSentToVerification() throws Exception {
        // joinmode -1: the module joins the IM team itself and tells the SDK
        SDKModeFirstAct page = enter(sdkData("10002", "is_join", "-1", "group_id", "241"));
        assertEquals(FREE_TEAM, waitForStart(TeamMessageActivity.class).getStringExtra("account"));
        assertTrue(page.isFinishing());
        assertTrue(NimCloud.get().isMember(FREE_TEAM, "10002"));
        assertEquals("1", broadcast("X7SDK_sdkMode_addGroupSucceed", "addGroupSucceed"));
        assertEquals("241", ApiServer.records("apply").get(0).get("group_id"));
        assertTrue(UIUtils.getSharedPreferences().getBoolean("is_first_join_group_" + FREE_TEAM, false));

        // joinmode 1: the verification screen with the group's hint, no IM join yet
        page = enter(sdkData("10001", "is_join", "-1", "group_id", "242", "teamId", APPLY_TEAM));
        Intent verify = waitForStart(JoinIMVerifyAct.class);
        assertEquals(APPLY_TEAM, verify.getStringExtra("IM_group_tid"));
        assertEquals("请填写王者荣耀角色名", verify.getStringExtra("IM_applyHintText"));
        assertTrue(page.isFinishing());
        assertFalse(NimCloud.get().isMember(APPLY_TEAM, "10001"));
    }

    @Test
    public void refusedApplicationsAreShownThenThePageCloses() throws Exception {
        // tips_type 2: a dialog; the page closes when the user taps its button
        SDKModeFirstAct page = enter(sdkData("10002", "is_join", "-1", "group_id", "242"));
        waitFor("the tips dialog", () -> ShadowDialog.getLatestDialog() instanceof PlayTogetherDialog);
        PlayTogetherDialog tips = (PlayTogetherDialog) ShadowDialog.getLatestDialog();
        assertEquals("入群条件不足", tips.getTitle_tv().getText().toString());
        assertEquals("等级达到Lv2才能申请加入该群，你当前为Lv1", tips.getText_tv().getText().toString());
        assertFalse(page.isFinishing());
        tips.getiKnow_btn().performClick();
        assertTrue(page.isFinishing());
        assertTrue(ApiServer.records("apply").isEmpty());

        // tips_type 1: a toast, and the page closes 2 s later
        page = enter(sdkData("10001", "is_join", "-1", "group_id", "243"));
        waitForToast("该群已解散");
        assertFalse(page.isFinishing());
        later(2000);
        assertTrue(page.isFinishing());

        // the owner has switched the IM team to verification: joining answers 808
        await(NIMClient.getService(AuthService.class).login(new LoginInfo("10003", "tok10003")));
        await(NIMClient.getService(TeamService.class).updateTeam(FREE_TEAM, TeamFieldEnum.VerifyType, VerifyTypeEnum.Apply));
        page = enter(sdkData("10002", "is_join", "-1", "group_id", "241"));
        waitForToast("你的入群申请已发出，请耐心等待");
        assertTrue(page.isFinishing());
        assertFalse(NimCloud.get().isMember(FREE_TEAM, "10002"));
        assertNull(broadcast("X7SDK_sdkMode_addGroupSucceed", "addGroupSucceed"));
        assertFalse(chatOpened());
    }

    @Test
    public void missingOrBrokenDataOrDeniedStorageClosesThePage() throws Exception {
        for (String data : new String[]{null, "{\"mid\": \"10001\""}) {
            Intent intent = new Intent(app(), SDKModeFirstAct.class);
            if (data != null) {
                intent.putExtra("X7SDKToYunXinData", data);
            }
            shadowOf(app()).grantPermissions(WRITE);
            SDKModeFirstAct page = launch(SDKModeFirstAct.class, intent);
            settle();
            assertTrue("page left open for " + data, page.isFinishing());
        }
        // a wrong token: the IM login fails and the page closes without a word
        SDKModeFirstAct page = enter(sdkData("10001").replace("tok10001", "tok-expired"));
        waitForFinish(page);
        assertNull(NimCloud.get().account());

        shadowOf(app()).denyPermissions(WRITE);
        page = launch(SDKModeFirstAct.class, new Intent(app(), SDKModeFirstAct.class).putExtra("X7SDKToYunXinData", sdkData("10001")));
        ((UserRealNameDialog) ShadowDialog.getLatestDialog()).getiKnow_btn().performClick();
        page.onRequestPermissionsResult(9, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(page.isFinishing());
        assertFalse(chatOpened());
        assertNull(NimCloud.get().account());
    }

    @Test
    public void defaultInitReportsTheTeamMuteStateInsteadOfOpeningTheChat() throws Exception {
        SDKModeFirstAct page = enter(sdkData("10001", "isDefaultInit", "true"));
        waitForFinish(page);
        assertEquals("0", broadcast("X7SDK_sdkMode_IsMute", "teamMute"));
        assertEquals("2", broadcast("X7SDK_sdkMode_isJumpToFloatView", "jumpToFloatView"));
        assertFalse(chatOpened());

        await(NIMClient.getService(TeamService.class).muteTeam(FREE_TEAM, TeamMessageNotifyTypeEnum.Mute));
        page = enter(sdkData("10001", "isDefaultInit", "true"));
        waitForFinish(page);
        assertEquals("1", broadcast("X7SDK_sdkMode_IsMute", "teamMute"));
        assertFalse(chatOpened());
    }

    @Test
    public void theSameSignedInUserSkipsTheLogin() throws Exception {
        final int[] logins = new int[1];
        BroadcastReceiver counter = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logins[0]++;
            }
        };
        LocalBroadcastManager.getInstance(app()).registerReceiver(counter, new IntentFilter("bc_loginSucceed_syncIMData_begin"));
        try {
            enter(sdkData("10001"));
            waitForStart(TeamMessageActivity.class);
            assertEquals(1, logins[0]);

            SDKModeFirstAct page = enter(sdkData("10001"));
            assertTrue(page.isFinishing());
            assertEquals(FREE_TEAM, waitForStart(TeamMessageActivity.class).getStringExtra("account"));
            assertEquals(1, logins[0]);
        } finally {
            LocalBroadcastManager.getInstance(app()).unregisterReceiver(counter);
        }
    }

    /** Whether the app asked to open the team chat (since the last look). */
    private static boolean chatOpened() {
        for (Intent i; (i = nextStarted()) != null; ) {
            if (i.getComponent() != null && TeamMessageActivity.class.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }
}
