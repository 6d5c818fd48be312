package com.netease.nim.uikit.yunxin.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.x7.bean.sdk.SDKToYunXinBean;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service opens the browser with ?serviceData=, or the market app with "7#" data (install prompt without it). */
public class CustomerServiceJumpTest extends AppTestBase {

    @Test
    public void browserOrMarketApp() throws Exception {
        SDKToYunXinBean sdk = new SDKToYunXinBean();
        sdk.mid = "10001";
        sdk.appKey = "x7appkey";
        sdk.guid = "g1001";
        sdk.username = "x7player";
        sdk.customerServiceUrl = ApiServer.baseUrl() + "/kefu";
        YunXinDataManager.getInstance().sDKToYunXinBean = sdk;
        Activity from = host();

        assertTrue(MarketJumpUtil.jumpToAppCustomerService(from));
        Intent browser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("/kefu", browser.getData().getPath());
        JSONObject data = new JSONObject(browser.getData().getQueryParameter("serviceData"));
        assertEquals("x7appkey", data.getString("appkey"));
        assertEquals("g1001", data.getString("guid"));
        assertEquals("x7player", data.getString("userName"));
        assertEquals("10001", data.getString("mid"));

        sdk.customerServiceUrl = "x7market://kefu";
        assertFalse(MarketJumpUtil.jumpToAppCustomerService(from)); // no market app yet: install prompt
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserRealNameDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.weldania.x7marketcp3";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        shadowOf(app().getPackageManager()).installPackage(market);
        assertTrue(MarketJumpUtil.jumpToAppCustomerService(from));
        Intent app = shadowOf(from).getNextStartedActivity();
        assertEquals("com.weldania.x7marketcp3", app.getComponent().getPackageName());
        assertEquals("com.weldania.x7market.activity.MainActivity", app.getComponent().getClassName());
        String jump = app.getStringExtra("x7sdkJumpDatas");
        assertTrue(jump.startsWith("7#"));
        assertEquals("10001", new JSONObject(jump.substring(2)).getString("mid"));

        sdk.customerServiceUrl = "kefu.x7sy.com/service"; // no scheme: the market app too
        assertTrue(MarketJumpUtil.jumpToAppCustomerService(from));
        assertTrue(shadowOf(from).getNextStartedActivity().getStringExtra("x7sdkJumpDatas").startsWith("7#"));
    }
}
