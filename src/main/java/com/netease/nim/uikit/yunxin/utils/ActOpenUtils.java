/*
 * Singleton helper for opening activities. setEntry and setListRank store one-shot values that
 * startActivityWithEntry puts on the next intent as "entry" and "listRank" extras and then clears.
 * That helper also picks startActivityForResult or startActivity and adds NEW_TASK when the
 * context is not an Activity. jumpToUserLoginActivity starts the login screen directly with a
 * "from" extra.
 */
package com.netease.nim.uikit.yunxin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.yunxin.activity.UserLoginActivity;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.X7LogUtils;

public class ActOpenUtils {
    private static ActOpenUtils mActOpenUtils;
    /**
     * One-shot value: cleared after startActivityWithEntry attaches it, so it does not reach a
     * second launch.
     */
    private String entry;
    private String listRank;

    /**
     * 设置下次跳转时携带的入口标识
     *
     * @param entry 入口标识
     */
    public void setEntry(String entry) {
        this.entry = entry;
    }

    /**
     * 设置下次跳转时携带的榜单标识
     *
     * @param listRank 榜单
     */
    public void setListRank(String listRank) {
        this.listRank = listRank;
    }

    public static ActOpenUtils getInstance() {
        if (mActOpenUtils == null) {
            synchronized (ActOpenUtils.class) {
                if (mActOpenUtils == null) {
                    mActOpenUtils = new ActOpenUtils();
                }
            }
        }
        return mActOpenUtils;
    }

    //region Method
    //跳转activity
    private void startActivityWithEntry(final Context packageContext, final Intent intent, int... requestCode) {
        try {
            if (packageContext == null || intent == null) return;
            //传递当前位置，用后清空
            if (!StrUtils3.IsKong(entry)) {
                intent.putExtra("entry", entry);
                entry = null;
            }
            //列表位置
            if (!StrUtils3.IsKong(listRank)) {
                intent.putExtra("listRank", listRank);
                listRank = null;
            }
            // 带请求码时只能从Activity里面启动
            if (StrUtils3.isIntArrayNotNull(requestCode)) {
                // A request code only works from an Activity. From any other context nothing is
                // started at all, and entry/listRank have already been cleared.
                if (packageContext instanceof Activity)
                    ((Activity) packageContext).startActivityForResult(intent, requestCode[0]);
            } else {
                // 不是在Activity里面
                if (!(packageContext instanceof Activity)) {
                    // Starting an activity from a non-Activity context such as the application
                    // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                packageContext.startActivity(intent);
            }
        } catch (Exception e) {
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
        }
    }
    //endregion

    /**
     * 跳转用户登录页面
     */
    public void jumpToUserLoginActivity(String jumpType, Activity mActivity) {
        // Does not go through startActivityWithEntry, so pending entry/listRank values are neither
        // attached nor cleared here.
        Intent mIntent = new Intent(mActivity, UserLoginActivity.class);
        mIntent.putExtra("from", jumpType);
        mActivity.startActivity(mIntent);
    }

    // 空实现
    public void jumpToPhonenumberRegisterActivity(Activity mActivity, String jump_code, String loginFromPageWithParams, String isWXloginPromote) {
    }

}
