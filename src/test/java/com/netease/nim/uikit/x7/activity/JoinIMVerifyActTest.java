/*
 * Opens JoinIMVerifyAct with a team id and hint text through AppTestBase's launch, fills the
 * application message and taps the title's right text to submit it. The first test follows a valid
 * application from 10002 until 10003 reads it as an ApplyJoinTeam system message; the second
 * covers the already-member, failed and missing-extra paths. Each login replaces the IM session,
 * so the order of the login calls inside a test matters.
 */
package com.netease.nim.uikit.x7.activity;

import android.content.Intent;
import android.widget.EditText;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The join verification screen sends the application to the team's managers. */
public class JoinIMVerifyActTest extends AppTestBase {

    /**
     * Both extras are set: the team id the application goes to, and the hint the screen shows in
     * its message field, as checked below.
     */
    private JoinIMVerifyAct open(String tid) {
        return launch(JoinIMVerifyAct.class, new Intent(app(), JoinIMVerifyAct.class)
                .putExtra("IM_group_tid", tid).putExtra("IM_applyHintText", "请填写王者荣耀角色名"));
    }

    @Test
    public void applicationReachesTheOwner() throws Exception {
        loginAs("10002");
        JoinIMVerifyAct page = open(APPLY_TEAM);
        EditText message = page.findViewById(R.id.act_joinIMVerify_applyMessage_et);
        assertEquals("请填写王者荣耀角色名", message.getHint().toString());
        X7Title title = page.findViewById(R.id.act_joinIMVerify_title);

        // A message of only spaces is refused like an empty one: a toast appears and the screen
        // stays open.
        message.setText("   ");
        title.getRightTitle_tv().performClick();
        waitForToast("请输入验证信息");
        assertFalse(page.isFinishing());

        message.setText("王者小二");
        title.getRightTitle_tv().performClick();
        waitForToast("你的入群申请已发出，请耐心等待");
        assertTrue(page.isFinishing());

        // Switching the session to 10003 lets the test read the system messages that account
        // received.
        await(NIMClient.getService(AuthService.class).login(new LoginInfo("10003", "tok10003")));
        List<SystemMessage> applications = await(NIMClient.getService(SystemMessageService.class)
                .querySystemMessageByType(Collections.singletonList(SystemMessageType.ApplyJoinTeam), 0, 100));
        // The first result is taken as the newest application, so this relies on the order the
        // query returns.
        SystemMessage newest = applications.get(0);
        assertEquals("10002", newest.getFromAccount());
        assertEquals(APPLY_TEAM, newest.getTargetId());
        assertEquals("王者小二", newest.getContent());
    }

    @Test
    public void aMemberIsToldSoAndOtherRefusalsLetHimRetry() throws Exception {
        loginAs("10001");
        JoinIMVerifyAct page = open(FREE_TEAM);
        ((EditText) page.findViewById(R.id.act_joinIMVerify_applyMessage_et)).setText("我是小七");
        ((X7Title) page.findViewById(R.id.act_joinIMVerify_title)).getRightTitle_tv().performClick();
        waitForToast("已经在群内");
        assertTrue(page.isFinishing());

        // For this team the submission fails with a retry toast, and the screen stays open so the
        // user can send again.
        page = open("2587442253");
        ((EditText) page.findViewById(R.id.act_joinIMVerify_applyMessage_et)).setText("我是小七");
        ((X7Title) page.findViewById(R.id.act_joinIMVerify_title)).getRightTitle_tv().performClick();
        waitForToast("加入失败，请重试");
        assertFalse(page.isFinishing());

        // Without the IM_group_tid extra the screen finishes as soon as it is launched.
        page = launch(JoinIMVerifyAct.class, new Intent(app(), JoinIMVerifyAct.class));
        assertTrue(page.isFinishing());
    }
}
