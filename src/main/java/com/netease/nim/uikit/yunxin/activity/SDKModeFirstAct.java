/*
 * Reads a JSON payload handed over in the launching intent and routes the user into a team chat,
 * first securing write-external-storage permission. Control runs from the permission check
 * (directly, or via an explanatory dialog and the system request) into agreePermission and then
 * getSDKToIMData. From there it either opens the chat at once or logs into the IM service and then
 * opens the chat, reports mute state, or applies to join the team. The parsed bean is stored in
 * YunXinDataManager and its credentials in the shared user bean, and later steps read them back,
 * so setUserData must precede login. Failure paths finish the activity, mostly with a fade
 * transition.
 */
package com.netease.nim.uikit.yunxin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.x7.bean.im.IMApplyBean;
import com.netease.nim.uikit.x7.bean.sdk.SDKToYunXinBean;
import com.netease.nim.uikit.x7.config.preference.Preferences;
import com.netease.nim.uikit.x7.dialog.PlayTogetherDialog;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.manager.PermissionApplyManager;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.myinterface.IPermission;
import com.netease.nim.uikit.x7.session.SessionHelper;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.netease.nim.uikit.x7.util.jump.StartActUtils;
import com.netease.nim.uikit.yunxin.temp.BaseHLJid;
import com.netease.nim.uikit.yunxin.temp.BasePhoneUuidUtils;
import com.netease.nim.uikit.yunxin.utils.DialogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.weldania.base.app.X7BaseModuleApp;
import com.weldania.base.manager.BasicManager;
import com.weldania.base.manager.user.RegisterBean;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7http.JsonParseUtils;

import org.json.JSONObject;

/**
 * sdk模式下第一次加载的页面，跳转到x7内部打开群聊界面
 */
public class SDKModeFirstAct extends FragmentActivity implements IPermission {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    /**
     * The layout is set first; the storage-permission check then either prompts the user or
     * continues straight to agreePermission.
     */
    public void initView(){
        setContentView(R.layout.act_yunxin_to_x7_ll);
        userPermissionCheck();
    }

    /**
     * 检查存储权限
     * 如果返回-1，没权限
     */
    private void userPermissionCheck() {
        // checkSelfPermission yields PERMISSION_GRANTED or PERMISSION_DENIED; anything but granted
        // shows the explanatory dialog instead of requesting the permission directly.
        int check_x = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (check_x != PackageManager.PERMISSION_GRANTED){
            showX7GeneralDialog("", "");
        } else {
            // Code 9 is the same value passed by applyPermision and tested in
            // onRequestPermissionsResult, so both granted paths end in agreePermission with
            // identical arguments.
            agreePermission(9, this);
        }
    }

    /**
     * 通用dialog，message为空时显示默认的权限提示文案
     */
    public UserRealNameDialog showX7GeneralDialog(String message, String content) {
        // DialogUtil may return null; in that case nothing below is configured and null is
        // returned to the caller.
        final UserRealNameDialog userRealNameDialogOne = DialogUtil.getInstance().
                showX7GeneralDialog(this,"友情提示","小7手游群聊需要<font color='#12cdb0'>(存储)</font>权限，方能正常进行群聊哦","确定","取消");
        if (userRealNameDialogOne != null){
            // With cancel disabled, the confirm button is the only way out of the dialog, and it
            // always leads to the permission request.
            userRealNameDialogOne.setCancelable(false);
            // An empty or null message falls back to the default storage-permission text. That
            // text may hold HTML, which is why Html.fromHtml is used.
            message= StrUtils3.IsKong(message)?
                    "小7手游群聊需要<font color='#12cdb0'>(存储)</font>权限，方能正常进行群聊哦":
                    message;
            userRealNameDialogOne.getContent_tv().setText(  Html.fromHtml(message));
            // The two-button row is hidden and a single confirm button is shown in its place.
            userRealNameDialogOne.getBotton_ll().setVisibility(View.GONE);
            userRealNameDialogOne.getiKnow_btn().setVisibility(View.VISIBLE);
            userRealNameDialogOne.getiKnow_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userRealNameDialogOne != null && userRealNameDialogOne.isShowing()){
                        userRealNameDialogOne.dismiss();
                    }
                    // The system answer arrives later in onRequestPermissionsResult with this same
                    // code 9.
                    applyPermision(9);
                }
            });

        }
        return userRealNameDialogOne;
    }


    /**
     * Delegates to PermissionApplyManager, passing this activity both as the context and as the
     * IPermission listener.
     */
    public void applyPermision(int requestCode){
        PermissionApplyManager.getInstance().applyPermision(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,requestCode,this);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        try {
            // An empty results array, which Android delivers when the request interaction is
            // interrupted, is ignored entirely, so the activity neither continues nor finishes.
            if (grantResults!=null && grantResults.length>0) {
                if (requestCode == 9) {
                    // Only one permission is requested, so only the first result is checked;
                    // denial closes the activity without a transition.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        agreePermission(9, this);
                    } else {
                        finish();
                    }

                } else {
                    // Request codes other than 9 go to the FragmentActivity handling.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
        }
    }

    /**
     * 已获得存储权限
     */
    @Override
    public void agreePermission(int requestCode, Activity activity) {
        try{
            // Identifier setup and the user-agent string stored in BasicManager happen before the
            // intent data is read; an exception in any of these steps finishes the activity via
            // back.
            BaseHLJid.getInstance().init(this, X7BaseModuleApp.getSharedPreferences());
            String userAgentInfo = BasePhoneUuidUtils.createHttpParameterForX7();
            X7LogUtils.iLong("userAgentInfo:" + userAgentInfo);
            BasicManager.getInstance().setUserAgentInfo(userAgentInfo);
            // 读取SDK传过来的数据
            getSDKToIMData();
        }catch (Exception e){
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
            back(this);
        }
    }

    /**
     * 获取从X7SDK传过来的data数据
     */
    private void getSDKToIMData(){
        try {
            // Only the payload length is logged, never its content; a missing extra is logged as
            // length 0.
            String x7SDKToYunXinData=getIntent().getStringExtra("X7SDKToYunXinData");
            X7LogUtils.iLong("云信传过来的json长度："+(x7SDKToYunXinData == null ? 0 : x7SDKToYunXinData.length()));
            // A null or empty payload closes the activity.
            if (StrUtils3.allIsNotKong(x7SDKToYunXinData)){
                // Building a JSONObject first makes malformed JSON throw here, which the catch
                // turns into back; the object is then re-serialized for JsonParseUtils.
                JSONObject jsonObject = new JSONObject(x7SDKToYunXinData);
                SDKToYunXinBean sDKToYunXinBean = JsonParseUtils.parse(jsonObject.toString(),SDKToYunXinBean.class);
                if (sDKToYunXinBean!=null){
                    // The shortcut skips login only when mid matches the current IM account, the
                    // accid and token match the stored user bean, isDefaultInit is false and
                    // is_join is "1". A null mid, accid or token throws here and the catch closes
                    // the activity.
                    if (sDKToYunXinBean.mid.equals(NimUIKit.getAccount())
                            && sDKToYunXinBean.yunxin_accid.equals(X7UserDataManger.getUserBean().yunxin_accid)
                            &&  sDKToYunXinBean.yunxin_token.equals(X7UserDataManger.getUserBean().yunxin_token)
                            && !sDKToYunXinBean.isDefaultInit
                            && "1".equals(sDKToYunXinBean.is_join)){
                        //已加群
                        setUserData(sDKToYunXinBean);
                        // jumpToYunXin opens the team session and finishes this activity.
                        jumpToYunXin(sDKToYunXinBean.teamId);
                    } else {
                        // This must run before loginYunXin. That method takes its credentials
                        // from the user bean set here, and onYunXinLoginSucceed reads the bean
                        // back from YunXinDataManager.
                        setUserData(sDKToYunXinBean);
                        loginYunXin();// 先登录云信
                    }

                }else {
                    back(this);
                }
            }else {
                back(this);
            }
        }catch (Exception e){
            X7LogUtils.e("获取sdk模式下数据出错："+X7LogUtils.getErrorTrace(e));
            back(this);
        }

    }

    /**
     * 保存登录云信帐号和token
     */
    private static void saveLoginInfo(final String account, final String token) {
        // Persisted through Preferences before the login call.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }
    /**
     * Overwrites mid, accid and token on the shared user bean, marks the account as a phone
     * account with "1", and stores the whole bean in YunXinDataManager for the post-login steps. A
     * null bean is only logged, leaving both stores unchanged.
     */
    public void setUserData(SDKToYunXinBean bean){
        try {
            if (bean!=null){
                X7UserDataManger.getUserBean().mid=bean.mid;
                X7UserDataManger.getUserBean().yunxin_accid=bean.yunxin_accid;
                X7UserDataManger.getUserBean().yunxin_token=bean.yunxin_token;
                X7UserDataManger.getUserBean().is_phone="1";//手机帐号
                //保存从X7传递过来的数据
                YunXinDataManager.getInstance().sDKToYunXinBean = bean;
            }else {
                X7LogUtils.e("bean =null :");
            }
        }catch (Exception e){
            e.printStackTrace();
            X7LogUtils.e("SDKModeFirstAct setUserData :"+e);
        }
    }
    /**
     * Finishes the given activity but applies the fade transition to this one; callers shown here
     * pass this activity.
     */
    public void back(Activity activity){
        activity.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * 登录云信
     */
    public void loginYunXin(){
        try {
            // The account and token come from the user bean filled by setUserData and are saved to
            // Preferences before LoginYunXin is called.
            RegisterBean bean=X7UserDataManger.getUserBean();
            //没登录 ，去登陆一下
            saveLoginInfo(bean.yunxin_accid,bean.yunxin_token);
            // 登录云信
            YunXinManger.getYunXinManger().LoginYunXin(new HttpCallBackListener() {
                @Override
                public void onSuccess(okhttp3.Call call, String JsonString) {
                    // 登录云信成功之后
                    onYunXinLoginSucceed();
                }

                @Override
                public void onException(Exception exception, String msg) {
                    // A login error closes the activity with no message to the user.
                    back(SDKModeFirstAct.this);
                }
            });
        }catch (Exception e){
            X7LogUtils.e("云信登录出错："+X7LogUtils.getErrorTrace(e));
            back(this);
        }

    }
    /**
     * The bean read here is the one stored by setUserData; is_join "1" goes to alreadyJoin, any
     * other value starts a join application using together_id and group_id.
     */
    private void onYunXinLoginSucceed(){
        // 是否已进群
        SDKToYunXinBean sDKToYunXinBean=YunXinDataManager.getInstance().getSDKToYunXinBean();
        // 在拿到数据之后就判断是否已加群
        if ("1".equals(sDKToYunXinBean.is_join)){
            alreadyJoin();
        }else {
            applyGroup(sDKToYunXinBean.together_id, sDKToYunXinBean.group_id);
        }
    }
    /**
     * 已加群,查询队伍静音状态
     */
    private void alreadyJoin(){
        SDKToYunXinBean sDKToYunXinBean=YunXinDataManager.getInstance().getSDKToYunXinBean();
        // With isDefaultInit true the chat is not opened; instead the team's mute state is looked
        // up and broadcast back. Otherwise the chat opens directly.
        if (sDKToYunXinBean.isDefaultInit){
            requestTeamInfo( sDKToYunXinBean.teamId);
        }else {
            jumpToYunXin(sDKToYunXinBean.teamId);
        }

    }
    /**
     * 跳转到群聊
     */
    private void jumpToYunXin(String teamId){
        //加载登录成功之后的头像数据
        YunXinManger.getYunXinManger().loginSucceedLoadX7FaceData(true);
        //进群聊界面
        SessionHelper.startTeamSession(this, teamId);
        // Finishing after starting the session keeps this routing screen out of the back stack.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * 申请加群
     */
    private void applyGroup(final String together_id, final String group_id){
        // Sends the join application to the server; the JSON reply selects setSucceedData or
        // setFailureData.
        YunXinHttpUtil.getInstance().applyJoinGroup(together_id, group_id, this, new HttpCallBackListener() {
            @Override
            public void onSuccess(okhttp3.Call call, String JsonString) {
                try {
                    IMApplyBean model = JsonParseUtils.parse(JsonString, IMApplyBean.class);
                    if (model != null) {
                        // errorno 0 means accepted. A flag keyed by the team id is written with
                        // commit, a synchronous write, before continuing; for group_tid "123" the
                        // key is "is_first_join_group_123". A null parse result takes neither
                        // branch and leaves the activity open.
                        if (model.errorno == 0) {
                            //记录首次加群
                            UIUtils.getSharedPreferences().edit().putBoolean("is_first_join_group_" + model.join_group_verify.group_tid, true)
                                    .commit();
                            setSucceedData(model, together_id);
                        }else {
                            setFailureData(model);
                        }
                    }
                }catch (Exception e){
                    X7LogUtils.e("SDKModeFirstAct设置数据出错："+X7LogUtils.getErrorTrace(e));
                    // Parse errors, or a null join_group_verify dereferenced above, land here and
                    // close the activity.
                    SDKModeFirstAct.this.finish();
                    SDKModeFirstAct.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            @Override
            public void onException(Exception exception, String msg) {
                X7LogUtils.e("SDKModeFirstAct加群接口onException出错："+msg);
                ToastUtils.show(SDKModeFirstAct.this,msg);
                // The 2000 ms delay gives the toast time to be seen before the activity closes.
                UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SDKModeFirstAct.this.finish();
                        SDKModeFirstAct.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                },2000);
            }
        });
    }
    private void setSucceedData(IMApplyBean model,final String who_id){
        IMApplyBean.IMApplyVerifyBean join_group_verify= model.join_group_verify;
        if (join_group_verify!=null){
            // joinmode "1" opens the verification screen with joinmode_verify and closes this one;
            // "-1" joins immediately; any other value takes neither branch.
            String joinmode= join_group_verify.joinmode;
            final String group_tid= join_group_verify.group_tid;
            if ("1".equals(joinmode)){
                StartActUtils.getInstance().jumpToJoinIMVerifyAct(this, group_tid, join_group_verify.joinmode_verify);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }else if ("-1".equals(joinmode)){
                joinIMGroup(group_tid);
            }
        }else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }
    /**
     * 加入群聊
     */
    private void joinIMGroup(final String group_tid){
        // Applies to join with a null postscript; each of the three outcomes below ends either in
        // the chat or in finishing this activity.
        NIMClient.getService(TeamService.class).applyJoinTeam(group_tid, null).setCallback(new RequestCallback<Team>(){
            @Override
            public void onSuccess(Team team) {
                X7LogUtils.i("加群成功：");

                SDKToYunXinBean sDKToYunXinBean= YunXinDataManager.getInstance().getSDKToYunXinBean();
                // 发送广播，加入群成功
                if (sDKToYunXinBean!=null){
                    // The success broadcast goes out before the chat opens, and only when the
                    // stored bean is still present.
                    X7Util.sendBroadcastReceiverToX7SDK(sDKToYunXinBean,
                            "addGroupSucceed",
                            "X7SDK_sdkMode_addGroupSucceed",
                            "1");
                }
                jumpToYunXin(group_tid);// 加群成功跳转到群聊界面
            }

            @Override
            public void onFailed(int code) {
                X7LogUtils.e("加群失败："+code);
                String msg="加入失败，请重试";
                // Code 808 swaps the generic retry message for one saying the application was sent
                // and must wait for approval; the activity closes either way.
                if (code==808){
                    //申请已发出
                    msg="你的入群申请已发出，请耐心等待";
                }
                ToastUtils.show(SDKModeFirstAct.this,msg);
                SDKModeFirstAct.this.finish();
                SDKModeFirstAct.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onException(Throwable throwable) {
                X7LogUtils.e("加群出错：");
                ToastUtils.show(SDKModeFirstAct.this,"加入异常，请重试");
                SDKModeFirstAct.this.finish();
                SDKModeFirstAct.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }
    private void setFailureData(IMApplyBean model){
        int tips_type = model.tips_type;
        String errormsg=model.errormsg;
        // tips_type 2 shows a titled dialog that closes the activity on confirm; 1 shows a toast
        // and closes after 2000 ms; any other value does nothing further.
        if (tips_type==2) {
            showPlayTogetherDialog(model.tips_title, errormsg);
        } else if (tips_type == 1) {
            ToastUtils.show(this, errormsg);
            UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SDKModeFirstAct.this.finish();
                    SDKModeFirstAct.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }, 2000);
        }
    }
    /**
     * 显示加群失败的提示dialog
     */
    protected void showPlayTogetherDialog(final String title, final String msg) {
        try {
            // Posting to the main-thread handler runs the dialog creation on the UI thread
            // whichever thread calls this method.
            UIUtils.getMainThreadHandler().post(new Runnable() {

                @Override
                public void run() {
                    final PlayTogetherDialog playTogetherDialog = new PlayTogetherDialog(SDKModeFirstAct.this, R.style.DialoguploadLoadLucency);
                    playTogetherDialog.getTwoBtn_ll().setVisibility(View.GONE);
                    playTogetherDialog.getiKnow_btn().setVisibility(View.VISIBLE);
                    playTogetherDialog.getText_tv().setText(msg);
                    playTogetherDialog.getTitle_tv().setText(title);
                    // The activity closes only when the confirm button is tapped while the dialog
                    // is showing.
                    if (!playTogetherDialog.isShowing()) {
                        playTogetherDialog.show();
                    }
                    playTogetherDialog.getiKnow_btn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (playTogetherDialog.isShowing()) {
                                playTogetherDialog.dismiss();
                                SDKModeFirstAct.this.finish();
                                SDKModeFirstAct.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            X7LogUtils.e("SDKModeFirstAct弹出提示dialog出错："+X7LogUtils.getErrorTrace(e));
            SDKModeFirstAct.this.finish();
            SDKModeFirstAct.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }
    private void requestTeamInfo(String teamId) {
        // The locally known team is used first; otherwise it is fetched, and a failed or empty
        // fetch closes the activity without sending any broadcast.
        Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
        if (team != null) {
            teamInfo(team);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(teamId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && result != null) {
                        teamInfo(result);
                    } else {
                        SDKModeFirstAct.this.finish();
                    }
                }
            });
        }
    }
    /**
     * 查看群信息
     */
    private void teamInfo(Team team){
        SDKToYunXinBean sDKToYunXinBean= YunXinDataManager.getInstance().getSDKToYunXinBean();
        if (sDKToYunXinBean!=null){
            // Mute is reported as "1" and any other notify type as "0"; a second broadcast with
            // "2" follows in both cases.
            if (team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute){
                // 发送广播，读取群静音，1是静音，0是没静音
                X7Util.sendBroadcastReceiverToX7SDK(sDKToYunXinBean,
                        "teamMute",
                        "X7SDK_sdkMode_IsMute",
                        "1");
            } else {
                X7Util.sendBroadcastReceiverToX7SDK(sDKToYunXinBean,
                        "teamMute",
                        "X7SDK_sdkMode_IsMute",
                        "0");
            }
            // 发送广播，跳转到悬浮窗界面
            X7Util.sendBroadcastReceiverToX7SDK(sDKToYunXinBean,
                    "jumpToFloatView",
                    "X7SDK_sdkMode_isJumpToFloatView",
                    "2");
        }
        // The activity closes whether or not the bean was present; with no bean nothing is
        // broadcast.
        finish();
    }
}
