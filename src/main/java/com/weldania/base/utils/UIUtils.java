/*
 * Static helpers that route every call through X7BaseModuleApp, which supplies the shared context,
 * the main-thread id and handler, the preferences and the activity list. Resource lookups, unit
 * conversions and activity starts all go through getContext(). Task scheduling goes through the
 * main-thread handler.
 */
package com.weldania.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.weldania.base.app.X7BaseModuleApp;

import java.util.List;

/**
 * 描述:上下文工具类
 */
public class UIUtils {
    /**
     * 获取上下文环境
     */
    public static Context getContext() {
        // Every resource, package, conversion and startActivity helper below depends on the
        // context returned here.
        return X7BaseModuleApp.getContext();
    }

    /**
     * 获取resource对象
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取主线程的id
     */
    public static long getMainThreadId() {
        return X7BaseModuleApp.getMainThreadId();
    }

    /**
     * 获取主线程的一个handler
     */
    public static Handler getMainThreadHandler() {
        return X7BaseModuleApp.getMainThreadHandler();
    }

    /**
     * 在主线程中执行任务
     */
    public static void runOnUiThread(Runnable r) {
        // The caller's kernel thread id is compared with the stored main-thread id. On a match r
        // runs synchronously before this returns. Otherwise it is queued and runs later on the
        // main thread.
        if (android.os.Process.myTid() == getMainThreadId()) {
            // 执行在主线程,直接运行
            r.run();
        } else {
            // 执行在子线程,借助于handler切换到主线程
            getMainThreadHandler().post(r);
        }
    }

    /**
     * 获取手机屏幕宽
     */
    public static int getPhoneWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取手机屏幕高
     */
    public static int getPhoneHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dip和px的转换
     * px<->dip
     */
    public static int dip2px(int dip) {
        /*
		 * px/density = dip
		 * 
		 * 		px = dip*density
		 * 		dip = px/density
		 */
        float density = getResources().getDisplayMetrics().density;

        // Adding 0.5f before the int cast rounds positive results to the nearest pixel. For
        // example, dip 5 at density 1.75 gives 8.75 + 0.5 = 9.25, which becomes 9. For negative
        // input the cast truncates toward zero instead.
        return (int) (dip * density + 0.5f);
    }

    public static int px2dip(int px) {
        float density = getResources().getDisplayMetrics().density;

        // This is the reverse of dip2px with the same rounding. For example, px 9 at density 1.75
        // gives 5.14 + 0.5 = 5.64, which becomes 5.
        return (int) (px / density + 0.5f);
    }

    /**
     * 把sp转换为px
     */
    public static int sp2px(float sp) {
        Resources resources = getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float scaledDensity = displayMetrics.scaledDensity;
        // scaledDensity includes the user's font-size setting, so unlike dip2px the result changes
        // when that setting changes.
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * 获得String.xml中的文字描述
     */
    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatAgrs) {
        return getResources().getString(resId, formatAgrs);
    }

    /**
     * 获得包名
     */
    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * 获得字符串数组
     */
    public static String[] getStringArray(int arrayId) {
        return getResources().getStringArray(arrayId);
    }

    /**
     * 获得颜色定义
     */
    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * 延时执行
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The runnable later runs on the main thread. Keep the same instance to cancel it with
        // removeCallbacks.
        getMainThreadHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 移除待执行的任务
     */
    public static void removeCallbacks(Runnable runnable) {
        // Only pending posts of this exact Runnable object are dropped, including any queued by
        // runOnUiThread. A runnable that is already running is not stopped.
        getMainThreadHandler().removeCallbacks(runnable);
    }

    /**
     * 启动一个Activity
     */
    public static void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }

    public static SharedPreferences getSharedPreferences(){
        // Preferences come from the application class rather than from getContext().
        return X7BaseModuleApp.getSharedPreferences();
    }

    public static List<FragmentActivity> getActivityList(){
        return X7BaseModuleApp.getActivityList();
    }

    public static void addActivity(FragmentActivity activity){
        X7BaseModuleApp.addActivity(activity);
    }

}
