package com.netease.nim.uikit.yunxin.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.activity.JoinIMVerifyAct;
import com.netease.nim.uikit.x7.dialog.IMJoinDialog;
import com.netease.nim.uikit.x7.pic.ImgFileListActivity;
import com.netease.nim.uikit.yunxin.activity.MainActivity;
import com.netease.nim.uikit.yunxin.activity.UserLoginActivity;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.stub.NimCloud;
import com.weldania.base.manager.user.X7UserDataManger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The module's launcher screen: the group chat tab's buttons (join dialog, login toggle, verify screen, album), the "my" tab's login entry, the deal tab. */
public class TestTabsTest extends AppTestBase {

    @Test
    public void tabsAndTheirButtons() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        TextView toggle = waitForText(main, "用户登录");
        toggle.performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("MyYunXinGroupFrag", login.getStringExtra("from"));

        loginAs("10002"); // as if the login screen succeeded
        reshow(main);
        assertEquals("用户退出", toggle.getText().toString());
        textView(screen(main), "加入群聊(必须是萌萌军团)").performClick();
        waitFor("the join dialog", () -> ShadowDialog.getLatestDialog() instanceof IMJoinDialog);
        ShadowDialog.getLatestDialog().dismiss();
        toggle.performClick();
        assertEquals("用户登录", toggle.getText().toString());
        assertEquals("", X7UserDataManger.getUserBean().mid);
        later(700);
        settle();
        assertEquals(StatusCode.UNLOGIN, NimCloud.get().getStatus());

        textView(screen(main), "点击跳转到入群验证").performClick();
        Intent verify = shadowOf(main).getNextStartedActivity();
        assertEquals(JoinIMVerifyAct.class.getName(), verify.getComponent().getClassName());
        assertEquals("2587442251", verify.getStringExtra("IM_group_tid"));
        textView(screen(main), "模拟用户修改头像图片").performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(ImgFileListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1, album.getIntExtra("max_pictureNumber", 0));

        textView(screen(main), "我的").performClick();
        settle();
        assertEquals("我的", tabTitle(main).getText().toString());
        tabTitle(main).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        textView(screen(main), "交易").performClick();
        settle();
        assertEquals("交易", tabTitle(main).getText().toString());
    }

    /** The title of the tab shown. */
    private static TextView tabTitle(MainActivity main) {
        return (TextView) main.findViewById(R.id.x7_fragment_tab_main_title_tv);
    }
}
