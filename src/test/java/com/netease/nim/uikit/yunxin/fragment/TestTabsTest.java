package com.netease.nim.uikit.yunxin.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.activity.JoinIMVerifyAct;
import com.netease.nim.uikit.x7.pic.ImgFileListActivity;
import com.netease.nim.uikit.yunxin.activity.UserLoginActivity;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.stub.NimCloud;
import com.weldania.base.manager.user.X7UserDataManger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The module's test tabs: login toggle, verify and album buttons, the "my" tab's login entry, the deal tab. */
public class TestTabsTest extends AppTestBase {

    @Test
    public void tabsButtons() throws Exception {
        FragmentActivity game = host(new X7GameFragmentIM());
        TextView toggle = (TextView) game.findViewById(R.id.x7_fragment_tab_main_title_tv3);
        assertEquals("用户登录", toggle.getText().toString());
        toggle.performClick();
        Intent login = shadowOf(game).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("MyYunXinGroupFrag", login.getStringExtra("from"));

        loginAs("10001"); // as if the login screen succeeded
        reshow(game);
        assertEquals("用户退出", toggle.getText().toString());
        toggle.performClick();
        assertEquals("用户登录", toggle.getText().toString());
        assertEquals("", X7UserDataManger.getUserBean().mid);
        later(700);
        settle();
        assertEquals(StatusCode.UNLOGIN, NimCloud.get().getStatus());

        game.findViewById(R.id.x7_fragment_tab_main_title_tv4).performClick();
        Intent verify = shadowOf(game).getNextStartedActivity();
        assertEquals(JoinIMVerifyAct.class.getName(), verify.getComponent().getClassName());
        assertEquals("2587442251", verify.getStringExtra("IM_group_tid"));
        game.findViewById(R.id.x7_fragment_tab_main_title_tv2).performClick();
        Intent album = shadowOf(game).getNextStartedActivity();
        assertEquals(ImgFileListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1, album.getIntExtra("max_pictureNumber", 0));

        FragmentActivity my = host(new X7MyFragmentIM());
        TextView myTitle = (TextView) my.findViewById(R.id.x7_fragment_tab_main_title_tv);
        assertEquals("我的", myTitle.getText().toString());
        myTitle.performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        FragmentActivity deal = host(new X7DealFragmentIM());
        assertEquals("交易", ((TextView) deal.findViewById(R.id.x7_fragment_tab_main_title_tv)).getText().toString());
    }
}
