/*
 * Holds process-wide shared state behind a lazily created singleton: a context, a
 * SharedPreferences file named "config", a Handler with the id of the thread that created it, and
 * a list of activities. All this state is in static fields that only init fills. Until init has
 * run, the static getters return null or zero and addActivity throws.
 */
package com.weldania.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class X7BaseModuleApp {

    private static X7BaseModuleApp x7BaseModuleApp;

    /**
     * Double-checked locking means only the first caller creates the instance, even when threads
     * race.
     */
    public static X7BaseModuleApp getInstance(){
        if (x7BaseModuleApp == null){
            synchronized (X7BaseModuleApp.class){
                if (x7BaseModuleApp == null){
                    x7BaseModuleApp = new X7BaseModuleApp();
                }
            }
        }

        return x7BaseModuleApp;
    }

    /**
     * Each call replaces the context and preferences, but the handler, thread id and list are
     * created only on the first call.
     */
    public void init(Context context) {
        mContext = context;
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Handler() binds to the calling thread's looper, so init must run on the main thread for
        // this handler and id to match it.
        if(mMainThreadHandler == null){
            mMainThreadHandler = new Handler();
            mMainThreadId = android.os.Process.myTid();
        }
        if(mlist == null){
            mlist = new ArrayList<FragmentActivity>();
        }
    }
    private static SharedPreferences sp;
    private static Context mContext;
    private static long mMainThreadId;
    private static Handler mMainThreadHandler;
    private static List<FragmentActivity> mlist;

    public static SharedPreferences getSharedPreferences() {
        return sp;
    }

    public static Context getContext(){
        return mContext;
    }

    public static long getMainThreadId(){
        return mMainThreadId;
    }

    public static Handler getMainThreadHandler(){
        return mMainThreadHandler;
    }

    public static List<FragmentActivity> getActivityList(){
        return mlist;
    }

    /**
     * The list is created only by init, so calling this earlier throws a NullPointerException.
     */
    public static void addActivity(FragmentActivity activity) {
        mlist.add(activity);
    }
}
