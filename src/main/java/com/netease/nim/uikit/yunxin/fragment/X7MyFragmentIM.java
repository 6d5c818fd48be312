/*
 * Shows the personal tab page, whose title opens UserLoginActivity, and logs test broadcasts while
 * the fragment lives. Unlike the other two tab fragments, it registers its receiver with
 * LocalBroadcastManager in initView. It therefore hears BR_TEST1 and BR_LOCAL_TEST only when they
 * are sent through that in-process manager. onDestroy unregisters from the same manager.
 */
package com.netease.nim.uikit.yunxin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.fragment.IMBaseFragment;
import com.netease.nim.uikit.yunxin.activity.UserLoginActivity;
import com.weldania.base.utils.X7LogUtils;

public class X7MyFragmentIM extends IMBaseFragment {
    private View view;

    /**
     * Held so that onDestroy unregisters from the same manager instance used for registration.
     */
    private LocalBroadcastManager localBroadcastManager;

    private MyTestBroadcastReceiver myBroadcastReceiver;
    private IntentFilter mIntentFilter;
    /**
     * The other tab fragments also add this action to their filters, but they register on the
     * activity, so a local send of it reaches only this receiver among these fragments.
     */
    public static final String BR_LOCAL_TEST = "BR_LOCAL_TEST";  //本地测试广播

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.x7_fragment_main_tab_rl, null);
        TextView title_tv = (TextView) view.findViewById(R.id.x7_fragment_tab_main_title_tv);
        title_tv.setText("我的");
        title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login page straight from the activity with no extras, unlike
                // X7GameFragmentIM, which goes through ActOpenUtils.
                Intent intent = new Intent(activity, UserLoginActivity.class);
                activity.startActivity(intent);
            }
        });

        createBroadcast();

        return view;
    }

    @Override
    public View GetRootView() {
        return view;
    }


    /****************************广播start*******************************************/
    //注册监听
    private void createBroadcast() {

        // getInstance returns one manager per process, so a sender that obtains it elsewhere
        // reaches this registration.
        localBroadcastManager =  LocalBroadcastManager.getInstance(activity);

        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyTestBroadcastReceiver();
        }
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
        }
        mIntentFilter.addAction(X7GameFragmentIM.BR_TEST1);
        mIntentFilter.addAction(BR_LOCAL_TEST);

        localBroadcastManager.registerReceiver(myBroadcastReceiver, mIntentFilter);
    }

    //广播接收
    class MyTestBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            X7LogUtils.iLong("我的界面收到广播action：" + intent.getAction());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregister
        if (localBroadcastManager != null && myBroadcastReceiver != null){
            localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }


    }
    /****************************广播end*******************************************/

}
