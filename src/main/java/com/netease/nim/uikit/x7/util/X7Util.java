/*
 * Helpers shared by the chat module: the private preferences file "x7_config", status-bar styling,
 * thin wrappers over StrUtils3 and UIUtils, and two broadcast senders that pass events back to the
 * host. yunXinJumpToX7 always uses ACTION_YUNXIN_JUMP_TO_X7 with the route under KEY_ROUTE.
 * sendBroadcastReceiverToX7SDK lets the caller choose both the action and the extra key.
 */
package com.netease.nim.uikit.x7.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.bean.sdk.SDKToYunXinBean;
import com.weldania.base.utils.SetPhoneStatusColor;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

/**
 * x7模块的工具类
 */
public class X7Util {

    /**
     * 跳回小7（宿主）的广播action，路由key放在KEY_ROUTE，数据放在KEY_BEAN
     */
    public static final String ACTION_YUNXIN_JUMP_TO_X7 = "X7SDK_sdkMode_yunXinJumpToX7";
    public static final String KEY_ROUTE = "routeKey";
    public static final String KEY_BEAN = "YunXinToX7Bean";

    public static SharedPreferences getX7SharedPreferences() {
        // Every call opens the same named file, so all callers read and write one store.
        return UIUtils.getContext().getSharedPreferences("x7_config", Context.MODE_PRIVATE);
    }

    /**
     * 透明标题栏（状态栏透明，字体黑色）
     */
    public static void setLucencyTitleBar(Activity activity) {
        SetPhoneStatusColor.setLucencyStatusBar(activity);
        SetPhoneStatusColor.setStatusBar(activity);
    }

    /**
     * 全部都不为空时返回true
     */
    public static boolean allIsNotKong(String... strs) {
        return StrUtils3.allIsNotKong(strs);
    }

    /**
     * 为空时返回true
     */
    public static boolean IsKong(String str) {
        return StrUtils3.IsKong(str);
    }

    public static int dp2px(Context context, float dp) {
        // The cast drops the fraction before conversion, so 1.5 dp is treated as 1 dp.
        return UIUtils.dip2px((int) dp);
    }

    /**
     * 发广播通知打开群聊的小7SDK，例如 action "X7SDK_sdkMode_addGroupSucceed" 带 "addGroupSucceed"="1"
     *
     * @param bean   SDK传过来的数据
     * @param key    value的key
     * @param action 广播的action
     * @param value  值
     */
    public static void sendBroadcastReceiverToX7SDK(SDKToYunXinBean bean, String key, String action, String value) {
        X7LogUtils.i("发给SDK的广播：" + action + " " + key + "=" + value);
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        // Sent through the application context, not a caller's Activity.
        UIUtils.getContext().sendBroadcast(intent);
    }

    /**
     * 跳回小7（宿主）处理，宿主按routeKey决定去哪里
     *
     * @param routeKey 路由，例如 "IMApplyToJoin"
     * @param bean     带过去的数据，可以为空
     */
    public static void yunXinJumpToX7(Context context, String routeKey, YunXinToX7Bean bean) {
        X7LogUtils.i("跳回小7：" + routeKey);
        Intent intent = new Intent(ACTION_YUNXIN_JUMP_TO_X7);
        intent.putExtra(KEY_ROUTE, routeKey);
        // The bean extra is added only when it is non-null, so receivers must allow it to be
        // absent.
        if (bean != null) {
            intent.putExtra(KEY_BEAN, bean);
        }
        context.sendBroadcast(intent);
    }
}
