/*
 * Shows a tab page with a fixed title and logs any broadcast whose action matches one of two test
 * actions while the fragment lives. initView inflates the shared tab layout and registers the
 * receiver with the hosting activity, and onDestroy undoes that registration.
 */
package com.netease.nim.uikit.yunxin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.fragment.IMBaseFragment;
import com.weldania.base.utils.X7LogUtils;

public class X7DealFragmentIM extends IMBaseFragment {
    private View view;

    private MyBroadcastReceiver myBroadcastReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Same string value as X7GameFragmentIM.BR_TEST1, so an intent with this action matches both
     * fragments' filters.
     */
    public static final String BR_TEST1 = "BR_TEST1";  //测试1广播

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.x7_fragment_main_tab_rl, null);
        TextView title_tv = (TextView) view.findViewById(R.id.x7_fragment_tab_main_title_tv);
        title_tv.setText("交易");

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
        // An existing receiver and filter are reused, so the object registered here is the one
        // onDestroy later unregisters.
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
        }
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
        }
        mIntentFilter.addAction(BR_TEST1);
        mIntentFilter.addAction(X7MyFragmentIM.BR_LOCAL_TEST);

        // Registered on the activity rather than through LocalBroadcastManager, so intents sent
        // only through LocalBroadcastManager never reach this receiver.
        activity.registerReceiver(myBroadcastReceiver, mIntentFilter);
    }

    //广播接收
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            X7LogUtils.iLong("交易收到广播action：" + intent.getAction());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check plus reset makes a second call skip unregistering, which would otherwise
        // throw for a receiver that is no longer registered.
        if (myBroadcastReceiver != null) {
            activity.unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }
    }

}
