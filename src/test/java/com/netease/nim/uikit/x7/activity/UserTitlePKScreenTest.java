/*
 * Sets the own mid to 10001, starts the PK screen through StartActUtils for team 2587442251 and
 * member 10004, and launches the intent that jump fired. It waits for the scroll view to become
 * visible, the sign that the server's data has been shown, then checks both members' views, the
 * three score-change rows, the points to the next title and the three rule rows.
 */
package com.netease.nim.uikit.x7.activity;

import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.util.jump.StartActUtils;
import com.weldania.base.manager.user.X7UserDataManger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The score PK screen shows both members' scores and titles, the score changes and the rules from the server. */
public class UserTitlePKScreenTest extends AppTestBase {

    @Test
    public void showsTheServersPKData() throws Exception {
        // The screen reads the own mid from X7UserDataManger, so it is set there directly instead
        // of through a login.
        X7UserDataManger.getUserBean().mid = "10001";
        YunXinToX7Bean bean = new YunXinToX7Bean();
        bean.teamId = "2587442251";
        bean.user_mid = "10004";
        StartActUtils.getInstance().jumpToYunXinUserTitlePKAct(app(), bean);
        // nextStarted returns the intent the jump started from the application context.
        Intent intent = nextStarted();
        final YunXinUserTitlePKAct pk = launch(YunXinUserTitlePKAct.class, intent);
        waitFor("PK data", () -> pk.scrollView.getVisibility() == View.VISIBLE);
        assertEquals("头衔PK", pk.x7TopTitle.getTitle_centerName_tv().getText().toString());
        // 10001: 50 + 80 - 10 = 120 (青铜玩家); 10004: 120 + 740 = 860 (黄金玩家)
        assertEquals("小七玩家", pk.oneselfUserPKView.getUserNameTv().getText().toString());
        assertEquals("积分:120", pk.oneselfUserPKView.getUserIntegralTv().getText().toString());
        assertEquals("青铜玩家", pk.oneselfUserPKView.getRankNameTv().getText().toString());
        assertEquals("管理员小白", pk.otherUserUserPKView.getUserNameTv().getText().toString());
        assertEquals("积分:860", pk.otherUserUserPKView.getUserIntegralTv().getText().toString());
        // 10004 scores 860 against 120, so the other member's view shows 胜 while the own view
        // hides its state.
        assertEquals("胜", pk.otherUserUserPKView.getPkStateTv().getText().toString());
        assertEquals(View.VISIBLE, pk.otherUserUserPKView.getPkStateTv().getVisibility());
        assertEquals(View.GONE, pk.oneselfUserPKView.getPkStateTv().getVisibility());
        // Three rows, one for each of the changes 50, 80 and -10 summed above.
        assertEquals(3, pk.integralChangeLl.getChildCount());
        // 120 now plus 180 reaches 300, where 白银玩家 is the next title.
        assertEquals("距离下一头衔还需 180 分", pk.needIntegralTv.getText().toString());
        assertEquals("白银玩家", pk.nextTitleTv.getText().toString());
        assertEquals("积分规则", pk.ruleTitleTv.getText().toString());
        assertEquals(3, pk.integralRuleLl.getChildCount());
    }
}
