package com.netease.nim.uikit.yunxin.app;

import android.content.Intent;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.x7.activity.JoinIMVerifyAct;
import com.netease.nim.uikit.x7.bean.sdk.SDKToYunXinBean;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.weldania.base.constant.X7BaseModuleConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Application's start-up and the foreground/background reports to the SDK. */
public class BaseApplicationTest extends AppTestBase {

    @Test
    public void startUpPointsAtServerAndReportsForegroundAndBackground() throws Exception {
        assertEquals(ApiServer.baseUrl(), X7BaseModuleConstant.BASEURL);

        YunXinDataManager.getInstance().sDKToYunXinBean = new SDKToYunXinBean();
        Intent intent = new Intent(app(), JoinIMVerifyAct.class).putExtra("IM_group_tid", APPLY_TEAM);
        ActivityController<JoinIMVerifyAct> page = Robolectric.buildActivity(JoinIMVerifyAct.class, intent).setup();
        assertEquals("1", broadcast("X7SDK_sdkMode_yunXinAppSwitchStatus", "appSwitchStatus"));

        page.pause().stop();
        later(400);
        assertEquals("1", broadcast("X7SDK_sdkMode_yunXinAppSwitchStatus", "appSwitchStatus"));
        later(200);
        assertEquals("2", broadcast("X7SDK_sdkMode_yunXinAppSwitchStatus", "appSwitchStatus"));
        assertTrue(page.get().isFinishing());
        page.destroy();
    }
}
