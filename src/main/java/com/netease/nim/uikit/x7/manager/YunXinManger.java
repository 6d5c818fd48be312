/*
 * Keeps the app's session with the NetEase IM SDK and routes taps on chat groups. LoginYunXin logs
 * in with the stored account and token; on success initNotificationConfig applies the notification
 * settings, registers the kick, team-message and team-update observers, and records each team's
 * current announcement as already seen. exitYunXin waits 600 ms, then unregisters those same three
 * observers and logs out. A group tap goes through joinIMGroup to one of three paths: open the
 * chat after the server confirms membership (logging in first when DemoCache holds no account),
 * fetch group data over HTTP and show a join dialog, or take the QQ path. The isInGroup flag, set
 * just before each dispatch, decides whether that dialog is shown or told to join directly. Other
 * methods load sticker and user-mark data, mute members through the group assistant, and copy the
 * user's score data into their own member extension.
 */
package com.netease.nim.uikit.x7.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.SimpleRequestCallback;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.business.session.emoji.StickerManager;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.x7.DemoCache;
import com.netease.nim.uikit.x7.bean.X7BroadcastBean;
import com.netease.nim.uikit.x7.bean.X7FaceBean;
import com.netease.nim.uikit.x7.bean.X7UseIMBean;
import com.netease.nim.uikit.x7.bean.X7UserInfoBean;
import com.netease.nim.uikit.x7.bean.im.IMGroupBean;
import com.netease.nim.uikit.x7.bean.im.JoinTeamBean;
import com.netease.nim.uikit.x7.broadcast.BroadcastUtils;
import com.netease.nim.uikit.x7.config.preference.Preferences;
import com.netease.nim.uikit.x7.config.preference.UserPreferences;
import com.netease.nim.uikit.x7.db.dao.GroupMembersDao;
import com.netease.nim.uikit.x7.db.dao.TeamAitMessageDao;
import com.netease.nim.uikit.x7.dialog.IMJoinDialog;
import com.netease.nim.uikit.x7.dialog.X7IMMuteDialog;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.myinterface.UserMuteCallBack;
import com.netease.nim.uikit.x7.session.SessionHelper;
import com.netease.nim.uikit.x7.util.X7SPKeyUtil;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7http.JsonParseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 小7的云信管理类
 */

public class YunXinManger {
    /**
     * The single shared instance, created on first use by getYunXinManger; every field and
     * observer below lives on it.
     */
    private static YunXinManger yunXinManger;
    /**
     * The most recently opened mute dialog; muteSucceed dismisses only this one, so opening a
     * second dialog replaces the reference to the first.
     */
    private X7IMMuteDialog x7IMMuteDialog;

    //true 时直接入群,不弹出申请加群的对话框
    private boolean isInGroup;

    /**
     * Creates the instance on the first call and returns the same object afterwards. Because the
     * observers are instance fields, the register and unregister calls pass identical references.
     */
    public static YunXinManger getYunXinManger() {
        if (yunXinManger == null) {
            synchronized (YunXinManger.class) {
                yunXinManger = new YunXinManger();
            }
        }
        return yunXinManger;
    }

    /**
     * 调用登录云信账号
     */
    public void LoginYunXin(final HttpCallBackListener listener) {
        // Both values come from Preferences and form the LoginInfo below; the success callback
        // also stores this account in DemoCache.
        final String account = Preferences.getUserAccount();
        final String userToken = Preferences.getUserToken();
        // If the account or token is empty no login starts and the failure goes to the listener.
        if (StrUtils3.IsKong(account, userToken)) {
            X7LogUtils.e("云信登录账户或token为空");
            listener.onException(null, "云信登录账户或token为空");
            return;
        }

        // The begin broadcast goes out before the SDK call, so receivers know a sync has started.
        // Its matching complete broadcast comes later from the observer registered in
        // observerSyncDataComplete.
        BroadcastUtils.sendLocalBroadcastReceiver(null, "bc_loginSucceed_syncIMData_begin", UIUtils.getContext());
        NimUIKit.login(new LoginInfo(account, userToken), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                X7LogUtils.i("IM登录成功");
                // The account must be set before the listener runs: prepareGoToYunXin treats an
                // empty DemoCache account as "log in again", and loginToYunXin calls loadTeamInfo
                // from this listener.
                DemoCache.setAccount(account);
                // Observers are registered only after a successful login, which keeps them paired
                // with the unregistration in exitYunXin.
                initNotificationConfig();
                listener.onSuccess(null, "登录成功");

            }

            @Override
            public void onFailed(int code) {
                X7LogUtils.e("IM登录失败:" + code);
                listener.onException(null, "登录失败：" + code);
                // Failure and exception both ask the group list to refresh, using the broadcast
                // that logout also sends, here with no bean attached.
                BroadcastUtils.sendLocalBroadcastReceiver(null, "bc_refresh_MyYunXinGroupFrag_listData", UIUtils.getContext());

            }

            @Override
            public void onException(Throwable exception) {
                X7LogUtils.e("IM登录异常:" + X7LogUtils.getErrorTrace(exception));
                listener.onException(null, "登录异常");
                BroadcastUtils.sendLocalBroadcastReceiver(null, "bc_refresh_MyYunXinGroupFrag_listData", UIUtils.getContext());
            }
        });
    }

    /**
     * Runs after each successful login. It applies the notification toggle and the status-bar
     * config, then registers listeners for sync completion, online status, incoming messages and
     * team updates, and finally seeds the last-seen announcement of every team.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        // 推送文字显示开关
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no saved config, the default from DemoCache is used and saved, so later logins read
        // the saved copy.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // Registered on every successful login, before the status-bar config is pushed to the SDK.
        observerSyncDataComplete();
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
        // The true flag registers here; exitYunXin passes false for the same three field objects
        // to remove them.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(teamMessageObserver, true);
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamAnnouncementObserver, true);
        // 登录时所在群的公告没记过的算已见过，之后的群资料更新只在公告变了时标记
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new SimpleRequestCallback<>(new SimpleCallback<List<Team>>() {
            @Override
            public void onResult(boolean success, List<Team> teams, int code) {
                // If the team query fails, nothing is seeded, and the first update with a
                // non-empty announcement for such a team marks it as new.
                if (!success) {
                    return;
                }
                SharedPreferences sp = X7Util.getX7SharedPreferences();
                for (Team team : teams) {
                    String lastSeenKey = X7SPKeyUtil.getInstance().getTeamLastAnnouncementKey(team.getId());
                    // The value is seeded only when no key exists yet. Example: stored "A", team
                    // now "B" means no write here; the next update that carries "B" differs from
                    // "A" and raises the new-announcement flag.
                    if (!sp.contains(lastSeenKey)) {
                        // commit() writes synchronously, so the key exists before any later team
                        // update reads it.
                        sp.edit().putString(lastSeenKey, team.getAnnouncement()).commit();
                    }
                }
            }
        }));
    }

    /**
     * 云信退出
     */
    public void exitYunXin(final boolean isKickOut) {
        //被其他端登录踢出和手动退出都用这个广播
        BroadcastUtils.sendLocalBroadcastReceiver(null, "bc_yunXin_loginOut", UIUtils.getContext());
        // The logout-out broadcast goes first, and the real teardown runs 600 ms later on the main
        // thread. The kick flag reaches receivers inside the X7BroadcastBean of the final refresh
        // broadcast.
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(teamMessageObserver, false);
                NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamAnnouncementObserver, false);
                // Clearing the account makes the next prepareGoToYunXin call log in again before
                // it opens a group.
                DemoCache.setAccount("");
                NIMClient.getService(AuthService.class).logout();
                X7LogUtils.iLong("调了云信登出接口---------");
                X7BroadcastBean x7BroadcastBean = new X7BroadcastBean();
                x7BroadcastBean.isKickOut = isKickOut;
                BroadcastUtils.sendLocalBroadcastReceiver(x7BroadcastBean, "bc_refresh_MyYunXinGroupFrag_listData", UIUtils.getContext());
            }
        }, 600);
    }


    /**
     * Sends a global broadcast (Context.sendBroadcast, not the local broadcaster used elsewhere)
     * carrying only the action, after delay milliseconds on the main thread.
     */
    public void sendX7Broadcast(final String broadcastName, long delay) {
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent();
                intent.setAction(broadcastName);
                UIUtils.getContext().sendBroadcast(intent);
            }
        }, delay);

    }

    /**
     * 监听同步数据完成
     */
    private void observerSyncDataComplete() {
        // Fires the complete broadcast that pairs with the begin broadcast from LoginYunXin.
        LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                BroadcastUtils.sendLocalBroadcastReceiver(null, "bc_loginSucceed_syncIMData_complete", UIUtils.getContext());
                X7LogUtils.i("云信数据同步完成");
            }
        });
    }

    /**
     * 被踢的监听
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // wontAutoLogin is true for the statuses after which the SDK will not reconnect by
            // itself; only those end the session here.
            if (code.wontAutoLogin()) {
                // Passing true marks the logout as a kick, and the user is then sent back into the
                // app with the "YunXinManger_kickedOffline" tag.
                exitYunXin(true);
                X7LogUtils.iLong("收到被踢的监听======");
                X7Util.yunXinJumpToX7(UIUtils.getContext(), "YunXinManger_kickedOffline", null);
            }
        }
    };


    /**
     * 收到群消息：记下发言人最近的发言；@我或@所有人的消息存起来(正在看的群除外)，我的群组列表据此标记
     */
    Observer<List<IMMessage>> teamMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Each message in the batch is checked on its own, and only team-session messages are
            // saved; other session types are ignored.
            for (IMMessage message : messages) {
                if (message.getSessionType() == SessionTypeEnum.Team) {
                    saveTeamMessage(message);
                }
            }
        }
    };

    /**
     * Records the sender's latest message for the team, then stores the message as an @-mention
     * when it names the current user or everyone.
     */
    private void saveTeamMessage(IMMessage message) {
        String teamId = message.getSessionId();
        String content = message.getContent();
        GroupMembersDao groupMembersDao = new GroupMembersDao(UIUtils.getContext());
        // The update runs first and an insert happens only when the update reports failure, so
        // each sender and team pair keeps the latest content and time.
        if (!groupMembersDao.updateMember(message.getFromAccount(), teamId, content, message.getTime())) {
            groupMembersDao.addMember(message.getFromAccount(), teamId, content, message.getTime());
        }
        // The chat inserts "@" + the member's name in the team, or "@所有人".
        String aitMe = "@" + TeamHelper.getTeamMemberDisplayName(teamId, NimUIKit.getAccount());
        // The "@everyone" text comes from the same string resource the contact selector inserts,
        // so both sides match.
        String aitAll = "@" + NimUIKit.getContext().getString(R.string.im_AitContactSelectorActivity_allPeople);
        // A null content is skipped. The team whose chat is open (chattingTeamId) is also skipped,
        // since the user is already reading it.
        if (content != null && (content.contains(aitMe) || content.contains(aitAll))
                && !teamId.equals(YunXinDataManager.getInstance().chattingTeamId)) {
            // The mention is saved with the message uuid, content and time, and the group list is
            // then refreshed so it can re-read its marks.
            new TeamAitMessageDao(UIUtils.getContext()).addNoRepetitionAitMessage(teamId, message.getUuid(), content, message.getTime());
            BroadcastUtils.sendLocalBroadcastReceiver(null, "bc_refresh_MyYunXinGroupFrag_listData", UIUtils.getContext());
        }
    }

    /**
     * 群资料更新带来的公告和上次见到的不同时，标记该群有新公告
     */
    TeamDataChangedObserver teamAnnouncementObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Called with the teams whose data changed; each announcement is compared with the
            // last-seen value stored under that team's key.
            SharedPreferences sp = X7Util.getX7SharedPreferences();
            for (Team team : teams) {
                String lastSeenKey = X7SPKeyUtil.getInstance().getTeamLastAnnouncementKey(team.getId());
                String announcement = team.getAnnouncement();
                // Example: last seen "A". An update carrying "A" does nothing; "B" stores "B" and
                // sets the team's new-announcement flag to true; an empty or null announcement is
                // ignored and "A" stays. The flag is only ever set here, never cleared.
                if (!StrUtils3.IsKong(announcement) && !announcement.equals(sp.getString(lastSeenKey, null))) {
                    sp.edit().putString(lastSeenKey, announcement)
                            .putBoolean(X7SPKeyUtil.getInstance().getTeamAnnouncementKey(team.getId()), true).commit();
                }
            }
        }

        // Removing a team does nothing, so that team's stored announcement keys stay in
        // preferences.
        @Override
        public void onRemoveTeam(Team team) {
        }
    };

    //传递点击的群进来处理
    //成功加载到数据再入群
    public void toJoinIMGroup(final JoinTeamBean joinTeamBean, final Activity activity) {
        // False means showIMDialog will show the join dialog to the user.
        isInGroup = false;
        joinIMGroup(joinTeamBean, activity);
    }

    private void joinIMGroup(final JoinTeamBean joinTeamBean, final Activity activity) {
        // A null bean is ignored; any exception during the dispatch below is only logged.
        if (joinTeamBean == null) {
            return;
        }

        try {
            String is_user_im = joinTeamBean.is_user_im;
            //-1 不是用户  1是用户
            if ("1".equals(is_user_im)) {
                //是用户的情况下
                //判断有没有加
                String is_join = joinTeamBean.is_join;
                if ("1".equals(is_join)) {
                    //加了
                    String group_tid = joinTeamBean.group_tid;
                    // The user is already a member, so the server team id goes straight to the
                    // login-and-check path.
                    prepareGoToYunXin(group_tid, activity);
                } else {
                    //没加
                    String together_id = joinTeamBean.together_id;
                    String group_id = joinTeamBean.group_id;
                    // Calls the three-argument private overload, which fetches the group data over
                    // HTTP.
                    toJoinIMGroup(together_id, group_id, activity);
                }
            } else if ("-1".equals(is_user_im)) {
                //不是用户
                String together_id = joinTeamBean.together_id;
                // Only "1" and "-1" lead anywhere; any other is_user_im value, null included, does
                // nothing.
                joinQQ(together_id, activity);
            }
        } catch (Exception e) {
            X7LogUtils.e("点击加群出错：" + X7LogUtils.getErrorTrace(e));
        }

    }


    /**
     * 登录云信再请求是否在群
     */
    private static void prepareGoToYunXin(final String group_tid, final Activity activity) {
        //没登录 小7提示登录
        if (StrUtils3.allIsNotKong(X7UserDataManger.getUserBean().mid)) {
            //登录了.判断账号是否为空
            if (TextUtils.isEmpty(DemoCache.getAccount())) {
                //账号是空的,重新请求云信登录
                loginToYunXin(group_tid, activity);
            } else {
                //账号有重新拉取云信群信息
                loadTeamInfo(group_tid, activity);
            }
        } else {
            //没登录登录小7
            X7Util.yunXinJumpToX7(activity, "IMApplyToJoin", null);
        }

    }

    /**
     * Logs in and then loads the team. A failed login is only logged, so the user sees no message.
     */
    private static void loginToYunXin(final String group_tid, final Activity activity) {
        YunXinManger.getYunXinManger().LoginYunXin(new HttpCallBackListener() {
            @Override
            public void onSuccess(Call call, String response) {
                // Runs after LoginYunXin has stored the account in DemoCache.
                loadTeamInfo(group_tid, activity);
            }

            @Override
            public void onException(Exception ex, String errorMsg) {
                X7LogUtils.iLong("云信登录出错:" + errorMsg);
            }
        });
    }

    /**
     * 加载云信群信息
     */
    private static void loadTeamInfo(final String group_tid, final Activity activity) {
        // Fetches the team by its server id. A successful reply with a null team shows nothing.
        NIMClient.getService(TeamService.class).searchTeam(group_tid)
                .setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team param) {
                        //得到信息后 跳转
                        if (param != null) {
                            // Membership is decided from isMyTeam on the returned team: a member
                            // goes straight into the chat, a non-member gets hint1.
                            if (param.isMyTeam()) {
                                //在这个群里 直接跳到群聊
                                goToYunXinTeamSession(group_tid, activity);
                            } else {
                                //不在群里,提示
                                String message = NimUIKit.getContext().getString(R.string.x7_YunXinManger_hint1);
                                ToastUtils.show(activity, message);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        X7LogUtils.e("查询是否在群组里失败：" + code);
                        // Only 803 and 804 show a hint; any other failure code is logged only.
                        if (code == 803) {
                            //这个群解散了.提示
                            String message = NimUIKit.getContext().getString(R.string.x7_YunXinManger_hint2);
                            ToastUtils.show(activity, message);
                        } else if (code == 804) {
                            //你自己都没在群里
                            String message = NimUIKit.getContext().getString(R.string.x7_YunXinManger_hint1);
                            ToastUtils.show(activity, message);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Unlike onFailed, every exception shows hint3 to the user.
                        String message = NimUIKit.getContext().getString(R.string.x7_YunXinManger_hint3);
                        ToastUtils.show(activity, message);
                        X7LogUtils.e("查询是否在群组里出错：");
                    }
                });
    }

    /**
     * Opens the team chat screen for the server team id.
     */
    private static void goToYunXinTeamSession(String group_tid, Activity activity) {
        SessionHelper.startTeamSession(activity, group_tid);
    }

    private static void joinQQ(String together_id, final Activity activity) {
        // The fixed source tag "PlayTogetherAct" is passed along with the together id.
        YunXinHttpUtil.getInstance().prepareJoinQQ(together_id, "PlayTogetherAct", activity);
    }


    /**
     * 发请求拉取云信／qq数据
     */
    private void toJoinIMGroup(final String together_id, final String group_id, final Activity activity) {
        //发请求
        YunXinHttpUtil.getInstance().getIMInfo(together_id, group_id, activity, new HttpCallBackListener() {
            @Override
            public void onSuccess(Call call, String data) {
                try {
                    // A parse that yields null shows nothing; parse errors and handler errors are
                    // caught and logged below.
                    IMGroupBean imGroupBean = JsonParseUtils.parse(data, IMGroupBean.class);
                    if (imGroupBean != null) {
                        int errorno = imGroupBean.errorno;
                        // errorno 0 leads to the join dialog, -100 leads to the chat when a team
                        // id is present, and any other value goes to setFailureData.
                        if (errorno == 0) {
                            //获取IM数据成功
                            setSucceedData(imGroupBean, together_id, group_id, activity);
                        } else if (errorno == -100) {
                            //在群里 -100
                            String group_tid = imGroupBean.group_tid;
                            // If the reply carries no team id, nothing happens.
                            if (StrUtils3.allIsNotKong(group_tid)) {
                                prepareGoToYunXin(group_tid, activity);
                            }
                        } else {
                            //获取IM数据失败
                            setFailureData(imGroupBean, activity);
                        }
                    }
                } catch (Exception e) {
                    X7LogUtils.e("设置失败出错：" + X7LogUtils.getErrorTrace(e));
                }
            }

            @Override
            public void onException(Exception ex, String errorMsg) {
                // Request errors show the message provided by the HTTP layer.
                ToastUtils.show(activity, errorMsg);
            }
        });
    }

    //获取IM数据失败
    private static void setFailureData(IMGroupBean imGroupBean, Activity activity) {
        // Only tips_type 1 shows the server's errormsg; any other type stays silent.
        int tips_type = imGroupBean.tips_type;
        String errormsg = imGroupBean.errormsg;
        if (tips_type == 1) {
            ToastUtils.show(activity, errormsg);
        }

    }

    /**
     * 获取IM数据成功处理
     */
    private void setSucceedData(final IMGroupBean imGroupBean, final String together_id, final String group_id, final Activity activity) {
        //弹出申请加群的ui,回调可能在子线程,切到主线程处理
        UIUtils.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread because dialogs must be created there.
                showIMDialog(imGroupBean, together_id, group_id, activity);
            }
        });
    }

    private void showIMDialog(IMGroupBean imGroupBean, String together_id, String group_id, final Activity activity) {
        // Without im_group_data no dialog is built, so nothing happens.
        IMGroupBean.IMGroupInfoBean im_group_data = imGroupBean.im_group_data;
        if (im_group_data != null) {
            IMJoinDialog imJoinDialog = new IMJoinDialog(activity, R.style.DialoguploadLoadLucency);
            imJoinDialog.setDialogData(im_group_data, together_id, group_id);

            // isInGroup is read here, after the HTTP reply arrives. If another join call changes
            // the flag in the meantime, the later value decides. True means the dialog is not
            // shown and is set to join directly instead.
            if (isInGroup) {
                imJoinDialog.setIsJoinIMDirect(true);
            } else {
                imJoinDialog.show();
            }
        }
    }


    //成功登录后加载X7的表情数据
    public void loginSucceedLoadX7FaceData(final boolean isNotifyDataChanged) {
        // Sticker data is fetched only for a logged-in user, meaning one with a non-empty mid.
        if (StrUtils3.IsKong(X7UserDataManger.getUserBean().mid)) {
            X7LogUtils.e("用户未登录，不拉取表情的数据");
            return;
        }
        YunXinHttpUtil.getInstance().loadX7FaceData(new HttpCallBackListener() {
            @Override
            public void onSuccess(Call call, String data) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing errorno key throws, and the catch below logs it; nonzero values
                    // are dropped silently.
                    int errorno = jsonObject.getInt("errorno");
                    if (errorno == 0) {
                        //成功
                        X7FaceBean x7FaceBean = JsonParseUtils.parse(data, X7FaceBean.class);
                        if (x7FaceBean != null) {
                            // The static list is replaced before the post, so the sticker loader
                            // on the main thread reads the new data.
                            YunXinDataManager.x7FaceList = x7FaceBean.category_expression_list;

                            // The sticker categories reload on the main thread, and the message
                            // screen refresh broadcast is sent only when the caller asked for it.
                            UIUtils.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    StickerManager.getInstance().loadX7StickerCategory();
                                    if (isNotifyDataChanged) {
                                        BroadcastUtils.sendLocalBroadcastReceiver(null, "BR_MessageFragment_refresh_x7CollectFace", UIUtils.getContext());
                                    }
                                }
                            });


                        }
                    }
                } catch (Exception e) {
                    X7LogUtils.e("拉取x7表情数据出错：" + X7LogUtils.getErrorTrace(e));
                }
            }

            @Override
            public void onException(Exception ex, String errorMsg) {
                X7LogUtils.e("拉取x7表情数据onException：" + X7LogUtils.getErrorTrace(ex));

            }
        });
    }

    /**
     * Runs only for a logged-in user; YunXinHttpUtil both fetches and handles the mark data.
     */
    public void loadUserManagerMark() {
        if (StrUtils3.IsKong(X7UserDataManger.getUserBean().mid)) {
            X7LogUtils.e("用户未登录，不拉取用户的身份标识数据");
            return;
        }
        YunXinHttpUtil.getInstance().loadX7UserMarkData();
    }

    /**
     * IM中禁言的弹窗
     */
    public void showX7IMMuteDialog(String account, String teamId, String state, Activity activity, UserMuteCallBack callBack) {
        // Each call creates a new dialog and stores it in the field that muteSucceed later
        // dismisses.
        x7IMMuteDialog = new X7IMMuteDialog(activity, R.style.DialoguploadLoadLucency);
        x7IMMuteDialog.setUserMuteCallBack(account, teamId, state, callBack);
        if (x7IMMuteDialog != null && !x7IMMuteDialog.isShowing()) {
            x7IMMuteDialog.show();
        }
    }

    /**
     * 群助理的禁言
     */
    public void toMuteOrRelieveMute(String teamId, String mid, final String status,
                                    final String mute_duration, String mute_reason, final Activity activity,
                                    final UserMuteCallBack callBack) {
        try {
            //先判断下参数
            if (X7Util.allIsNotKong(teamId, mid, status)) {
                // Only teamId, mid and status must be non-empty; the duration and reason are
                // passed as they are.
                YunXinHttpUtil.getInstance().x7AssistantMute(activity, teamId, mid, status, mute_duration, mute_reason, new HttpCallBackListener() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int errorno = jsonObject.getInt("errorno");
                            // The callback runs only on errorno 0, and the dialog closes only when
                            // status is "1"; any other status leaves it open.
                            if (errorno == 0) {
                                //成功
                                if (callBack != null) {
                                    callBack.onSuccess(status);
                                }
                                if ("1".equals(status)) {
                                    //status状态 1 禁言
                                    muteSucceed();
                                }
                            }
                            // The server message is shown for every errorno, success included. A
                            // missing errormsg key throws, the catch logs it, and no toast
                            // appears.
                            ToastUtils.show(activity, jsonObject.getString("errormsg"));
                        } catch (Exception e) {
                            X7LogUtils.e("X7IMMuteDialog禁言应答解析出错：" + X7LogUtils.getErrorTrace(e));
                        }
                    }

                    @Override
                    public void onException(Exception ex, String errorMsg) {
                        // Request errors show the message provided by the HTTP layer.
                        ToastUtils.show(activity, errorMsg);
                    }
                });
            } else {
                X7LogUtils.e("X7IMMuteDialog群助理禁言参数有空");
            }

        } catch (Exception e) {
            X7LogUtils.e("X7IMMuteDialog群助理禁言或解除禁言出错：" + X7LogUtils.getErrorTrace(e));

        }

    }

    //助理禁言成功后,关闭禁言的对话框
    private void muteSucceed() {
        // Posted to the main thread because the HTTP callback that triggers this may not run
        // there, and dialogs must be dismissed on the main thread.
        UIUtils.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (x7IMMuteDialog != null && x7IMMuteDialog.isShowing()) {
                    x7IMMuteDialog.dismiss();
                }
            }
        });
    }

    /**
     * 直接入群的方法
     */
    public void joinGroupWithOutDialog(JoinTeamBean joinTeamBean, Activity activity) {
        // True makes showIMDialog join directly, without showing the dialog; the dispatch is
        // otherwise the same as in toJoinIMGroup.
        isInGroup = true;
        joinIMGroup(joinTeamBean, activity);


    }


    //重新拉取用户在该群的积分数据
    public void refreshUser7Integral(X7BroadcastBean x7BroadcastBean, final Activity activity) {
        String teamId = x7BroadcastBean.teamId;
        // Needs both a team id from the broadcast bean and a logged-in mid; otherwise no request
        // is sent.
        if (StrUtils3.allIsNotKong(teamId, X7UserDataManger.getUserBean().mid)) {
            YunXinHttpUtil.getInstance().loadUser7IntegralData(teamId, activity, new HttpCallBackListener() {
                @Override
                public void onSuccess(Call call, String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int errorno = jsonObject.getInt("errorno");
                        if (errorno == 0) {
                            //成功
                            X7UseIMBean x7UseIMBean = JsonParseUtils.parse(data, X7UseIMBean.class);
                            if (x7UseIMBean != null) {
                                // The shared bean is replaced before the broadcast, so receivers
                                // that read it get the new data.
                                YunXinDataManager.getInstance().x7UseIMBean = x7UseIMBean;
                                //更新成功发广播.更新礼物数据
                                BroadcastUtils.sendLocalBroadcastReceiver(null, "BR_TeamMessageFragment_refresh_Gift", UIUtils.getContext());
                                //把结果提交到自己的群成员扩展信息
                                toCommitUserIMInfo(x7UseIMBean, teamId);

                            }
                        } else {
                            X7LogUtils.e("拉取用户积分信息正常错误：" + jsonObject.getString("errormsg"));
                        }
                    } catch (Exception e) {
                        X7LogUtils.e("拉取用户积分信息出错：" + X7LogUtils.getErrorTrace(e));
                    }
                }

                // Request errors are ignored, and the previous score data stays in place.
                @Override
                public void onException(Exception ex, String errorMsg) {

                }
            });

        }
    }

    /**
     * 组装数据，更新自己在群里的成员扩展信息
     */
    private void toCommitUserIMInfo(X7UseIMBean x7UseIMBean, final String teamId) {
        try {
            // A null group_user_info throws on the first put; the catch logs it and the extension
            // is not updated.
            X7UserInfoBean group_user_info = x7UseIMBean.group_user_info;
            // Each key carries the matching field from the server reply, unchanged.
            Map<String, Object> extension = new HashMap<>();

            extension.put("score", group_user_info.score);
            // 对应 服务器返回 group_user_info 中的 score
            extension.put("score_title_color", group_user_info.score_title_color);
            //积分等级颜色 对应 服务器返回 group_user_info 中的 两个固定颜色
            extension.put("score_background_color", group_user_info.score_background_color);
            extension.put("score_title_simple", group_user_info.score_title_simple);
            extension.put("score_title_traditional", group_user_info.score_title_traditional);
            //用户身份标识 (管理员，开发，群主)
            extension.put("identify_icon", group_user_info.identify_icon);

            //禁言的理由
            extension.put("mute_reason", group_user_info.mute_reason);

            extension.put("is_need_show_game_card", x7UseIMBean.is_need_show_game_card);

            extension.put("card_sn", x7UseIMBean.card_sn);
            extension.put("card_title", x7UseIMBean.card_title);

            // No callback is set, so whether the SDK update succeeds or fails is not observed
            // here.
            NIMClient.getService(TeamService.class).updateMyMemberExtension(teamId, extension);
        } catch (Exception e) {
            X7LogUtils.e("提交用户积分出错：" + X7LogUtils.getErrorTrace(e));
        }
    }


}
