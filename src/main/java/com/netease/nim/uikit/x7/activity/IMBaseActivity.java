/*
 * Base activity for the IM screens that fixes the start and stop sequence. onCreate fills a shared
 * preferences handle once, asks for a window without a title, runs the subclass hook
 * MyReleaseBitmapILoadLister, applies status-bar styling when enabled, and then calls initView,
 * initListener and initData in that order. Any throwable in that sequence is logged and the
 * activity finishes through back. onStop routes to releaseOnStop when the activity is finishing
 * and to actOnStop otherwise.
 */
package com.netease.nim.uikit.x7.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.weldania.base.utils.SetPhoneStatusColor;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

public abstract class IMBaseActivity extends FragmentActivity {
    /**
     * Static, so one handle is shared by all subclasses and is set only by the first onCreate that
     * finds it null.
     */
    public static SharedPreferences sp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if( null == sp ){
                sp = UIUtils.getSharedPreferences();
            }

            // Android only accepts a window feature request before content is set. It must
            // therefore come before initViewListenerAndData, where subclasses call
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            MyReleaseBitmapILoadLister();       //初始化释放iload导致的内存泄漏问题

            setLucidStatusBar();                //用来设置透明状态栏的

            initViewListenerAndData();
        }catch (Throwable e){
            X7LogUtils.e("IMBaseActivity的onCreate出错："+ X7LogUtils.getErrorTrace(e));
            back( this);
        }
    }

    public void initViewListenerAndData(){
        initView();
        initListener();
        initData();
    }

    //用来设置透明状态栏的
    public void setLucidStatusBar() {
        // Off by default; a subclass returns true from getLucidStatusBarTag to get the transparent
        // bar and dark status text.
        if (getLucidStatusBarTag()) {
            SetPhoneStatusColor.setLucencyStatusBar(this);
            SetPhoneStatusColor.setStatusBar(this);
            SetPhoneStatusColor.processFlyMe(this, true);//设置状态栏文字变黑色
            SetPhoneStatusColor.MIUISetStatusBarLightMode(this, true);//设置状态栏文字变黑色
        }
    }

    public void back(IMBaseActivity act){
        act.finish();
    }

    protected void releaseOnStop(){ }
    protected void actOnStop(){ }
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if((IMBaseActivity.this).isFinishing()){
                releaseOnStop();
            }else{
                actOnStop();
            }
        }catch (Exception e){ }
    }

    public abstract void MyReleaseBitmapILoadLister();

    public boolean getLucidStatusBarTag(){ return false; }

    public boolean getTopTitleTag(){ return false; }
    public void initView(){}
    public void initListener(){}
    public void initData(){}

}
