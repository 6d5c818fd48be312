/*
 * Builds a tab page of four test buttons: join a fixed group through YunXinManger, open the image
 * picker for one picture, toggle login and logout, and open the group-join verification screen.
 * The login button's label follows the login state read from X7UserDataManger. onResume sets it
 * from whether the user bean's mid is non-empty, and a logout click sets it directly. Like the
 * other tab fragments, it registers a receiver on the activity in initView that logs two test
 * actions, and it unregisters that receiver in onDestroy.
 */
package com.netease.nim.uikit.yunxin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.bean.im.JoinTeamBean;
import com.netease.nim.uikit.x7.fragment.IMBaseFragment;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.pic.ImgFileListActivity;
import com.netease.nim.uikit.x7.util.jump.StartActUtils;
import com.netease.nim.uikit.yunxin.utils.ActOpenUtils;
import com.netease.nim.uikit.yunxin.utils.LoginUtil;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.X7LogUtils;

public class X7GameFragmentIM extends IMBaseFragment {
    private View view;

    /**
     * Kept as a field, unlike the other labels, because onResume rewrites its text after initView
     * has created it.
     */
    private TextView title_tv3;

    private MyBroadcastReceiver myBroadcastReceiver;
    private IntentFilter mIntentFilter;
    public static final String BR_TEST1 = "BR_TEST1";  //测试1广播

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.x7_fragment_main_tab_rl, null);
        TextView title_tv = (TextView) view.findViewById(R.id.x7_fragment_tab_main_title_tv);
        TextView title_tv2 = (TextView) view.findViewById(R.id.x7_fragment_tab_main_title_tv2);
        title_tv3 = (TextView) view.findViewById(R.id.x7_fragment_tab_main_title_tv3);
        TextView title_tv4 = (TextView) view.findViewById(R.id.x7_fragment_tab_main_title_tv4);

        title_tv2.setText("模拟用户修改头像图片");
        title_tv.setText("加入群聊(必须是萌萌军团)");
        title_tv3.setText("点击登录");
        title_tv4.setText("点击跳转到入群验证");

        // Clicking this label starts the group join in clickLoginIM, which matches the label's
        // text.
        title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLoginIM();
            }
        });
        title_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToImgFileListActivity();
            }
        });
        title_tv2.setVisibility(View.VISIBLE);
        title_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLoginOrLoginOut(title_tv3);
            }
        });
        title_tv3.setVisibility(View.VISIBLE);
        title_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same group tid that clickLoginIM sets as group_tid, together with
                // fixed verification text.
                StartActUtils.getInstance().jumpToJoinIMVerifyAct(activity , "2587442251" ,  "测试填入验证信息");
            }
        });

        title_tv4.setVisibility(View.VISIBLE);

        createBroadcast();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs on return from the login page opened by login(), so the label is
        // refreshed here and not in userLoginOrLoginOut.
        if (StrUtils3.allIsNotKong(X7UserDataManger.getUserBean().mid)) {  //已经登录
            title_tv3.setText("用户退出");

        } else {
            title_tv3.setText("用户登录");
        }

    }

    /**
     * 云信手动登录与退出   S----------------------------------------------------
     * */
    //登录与退出
    private void userLoginOrLoginOut(TextView tv) {
        // The logout branch updates the label at once. The login branch leaves it alone, because
        // onResume resets it when the login page closes and this fragment resumes.
        if (StrUtils3.allIsNotKong(X7UserDataManger.getUserBean().mid)) {  //已经登录
            toLoginOut();
            tv.setText("用户登录");

        } else {
            login();

        }
    }

    private void login() {
        ActOpenUtils.getInstance().jumpToUserLoginActivity("MyYunXinGroupFrag" , activity);  //未登录时 跳转到登录页面
    }

    private void toLoginOut() {
        LoginUtil.saveloginFail();
    }
    /**
     * 云信手动登录与退出   E----------------------------------------------------
     * */

    //加入群
    private void clickLoginIM() {
        // Every field is a fixed test value, and the ids and flags are all passed as strings.
        JoinTeamBean jtb = new JoinTeamBean();
        jtb.group_id = "241";
        jtb.together_id = "0";
        jtb.group_tid = "2587442251";
        jtb.is_join = "-1";
        jtb.is_user_im = "1";

        YunXinManger.getYunXinManger().toJoinIMGroup(jtb , activity);
    }

    //跳转到ImgFileListActivity页面选择图片
    private void jumpToImgFileListActivity() {
        Intent intent = new Intent(activity, ImgFileListActivity.class);
        intent.putExtra("from", "UserInfoEditAct");//启动这个intent的模块名
        intent.putExtra("max_pictureNumber", 1);//最多可选择的图片张数
        startActivity(intent);
        // Called right after startActivity so that the fade animations replace the default
        // transition for this launch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); //动画
    }


    @Override
    public View GetRootView() {
        return view;
    }


    /****************************广播start*******************************************/
    //注册监听
    private void createBroadcast() {
        // Reused if already set, so repeated calls register the same receiver object that
        // onDestroy unregisters.
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
        }
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
        }
        mIntentFilter.addAction(BR_TEST1);
        mIntentFilter.addAction(X7MyFragmentIM.BR_LOCAL_TEST);

        // Registered on the activity, not through LocalBroadcastManager, so only intents sent
        // through Context.sendBroadcast reach it.
        activity.registerReceiver(myBroadcastReceiver, mIntentFilter);
    }

    //广播接收
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            X7LogUtils.iLong("收到广播action：" + intent.getAction());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the field after unregistering makes a repeated onDestroy skip a second
        // unregister call, which would throw.
        if (myBroadcastReceiver != null) {
            activity.unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }
    }
}
