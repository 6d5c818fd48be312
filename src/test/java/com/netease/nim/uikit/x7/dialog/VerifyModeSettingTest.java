package com.netease.nim.uikit.x7.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.activity.TeamPropertySettingActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The verify-mode dialog marks the team's mode, reports the picked one and opens the settings screen, which saves the join hint in the IM team. */
public class VerifyModeSettingTest extends AppTestBase {

    @Test
    public void settingSavesTheJoinHint() throws Exception {
        loginAs("10003"); // owner of 2587442251 (verify Free)
        final List<String> picked = new ArrayList<>();
        X7VerifyDialog dialog = new X7VerifyDialog(host(), Arrays.asList("允许任何人加入", "需要验证", "不允许任何人加入"),
                NIMClient.getService(TeamService.class).queryTeamBlock("2587442251"), new X7VerifyDialog.MenuDialogOnButtonClickListener() {
            @Override
            public void onButtonClick(String btnName) {
                picked.add(btnName);
            }
        });
        dialog.show();
        TextView free = (TextView) dialog.findViewById(R.id.dialog_x7_verify_typeYes);
        assertEquals(Color.parseColor("#ffffff"), free.getCurrentTextColor());
        dialog.findViewById(R.id.dialog_x7_verify_typeSetting).performClick();
        assertEquals(Arrays.asList("需要验证"), picked);

        Intent intent = waitForStart(TeamPropertySettingActivity.class);
        final Activity setting = launch(intent);
        EditText hint = (EditText) setting.findViewById(R.id.team_property_content_et);
        assertEquals("请填写你的游戏角色名", hint.getText().toString());
        hint.setText("请填写区服和角色名");
        setting.findViewById(R.id.team_property_save_tv).performClick();
        waitFor("saved", () -> setting.isFinishing());
        String extension = NIMClient.getService(TeamService.class).queryTeamBlock("2587442251").getExtension();
        assertEquals("请填写区服和角色名", new JSONObject(extension).getString("x7VerifyMessage"));
        assertEquals("设置成功", lastToast());
    }
}
