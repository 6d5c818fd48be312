/*
 * Owner 10003 opens the member screen of FREE_TEAM, taps the join-mode entry and picks the apply
 * option in X7VerifyDialog. Text colour shows which option is selected: white for the picked one,
 * grey for the other. The test waits until the IM team's verify type becomes Apply and the colours
 * swap. Picking apply then starts TeamPropertySettingActivity, which is prefilled with the stored
 * join hint and saves a new one into the team extension JSON under x7VerifyMessage.
 */
package com.netease.nim.uikit.x7.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.activity.TeamPropertySettingActivity;
import com.netease.nim.uikit.x7.activity.X7TeamMemberActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The owner opens the verify-mode dialog from the member list: the picked mode goes to the IM team, and the settings screen saves the join hint. */
public class VerifyModeSettingTest extends AppTestBase {

    @Test
    public void ownerSwitchesToVerificationAndSavesTheJoinHint() throws Exception {
        loginAs("10003"); // owner of 2587442251 (verify Free)
        // Started from a hosted activity; the resulting intent is captured by waitForStart and
        // launched by the test.
        X7TeamMemberActivity.start(host(), FREE_TEAM);
        X7TeamMemberActivity members = launch(waitForStart(X7TeamMemberActivity.class));
        waitForText(members, "入群方式").performClick();
        X7VerifyDialog dialog = (X7VerifyDialog) ShadowDialog.getLatestDialog();
        TextView free = (TextView) dialog.findViewById(R.id.dialog_x7_verify_typeYes);
        TextView apply = (TextView) dialog.findViewById(R.id.dialog_x7_verify_typeSetting);
        // Before the change the free option is white, matching the team's Free verify type.
        assertEquals(Color.parseColor("#ffffff"), free.getCurrentTextColor());
        apply.performClick();
        waitFor("the team asks for verification", () -> NIMClient.getService(TeamService.class).queryTeamBlock(FREE_TEAM).getVerifyType() == VerifyTypeEnum.Apply
                && apply.getCurrentTextColor() == Color.parseColor("#ffffff"));
        assertEquals(Color.parseColor("#999999"), free.getCurrentTextColor());

        // The setting screen is started only after apply is chosen, and its field shows the hint
        // currently stored.
        Intent intent = waitForStart(TeamPropertySettingActivity.class);
        final Activity setting = launch(intent);
        EditText hint = (EditText) setting.findViewById(R.id.team_property_content_et);
        assertEquals("请填写你的游戏角色名", hint.getText().toString());
        hint.setText("请填写区服和角色名");
        setting.findViewById(R.id.team_property_save_tv).performClick();
        // The extension is read only after the screen finishes, which happens once the save has
        // gone through.
        waitFor("saved", setting::isFinishing);
        String extension = NIMClient.getService(TeamService.class).queryTeamBlock(FREE_TEAM).getExtension();
        // The extension is a JSON object; the hint is stored under the key x7VerifyMessage.
        assertEquals("请填写区服和角色名", new JSONObject(extension).getString("x7VerifyMessage"));
        assertEquals("设置成功", lastToast());
    }
}
