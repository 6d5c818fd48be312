/*
 * Single static entry point of the UI kit. init keeps the application context, creates the team
 * and user providers and the two change observables, then subscribes to the SDK's team and friend
 * events and forwards each one to those observables. login resets the sync-status tracker, starts
 * the SDK login and records the account only after it succeeds. The rest of the UI reads this
 * shared state back through the static getters. Every getter returns null until init has run, so
 * init must come first.
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 云信UI组件的入口：初始化、登录、资料提供者、变动通知、打开会话
 */
public final class NimUIKit {

    /**
     * Only the application context is stored, so holding it in a static field does not keep any
     * activity alive.
     */
    private static Context context;

    // 当前登录的账号
    private static String account;

    /**
     * The providers and observables below are created once in init and shared by the whole UI;
     * each stays null until init runs.
     */
    private static TeamProvider teamProvider;

    private static UserInfoProvider userInfoProvider;

    private static TeamChangedObservable teamChangedObservable;

    private static ContactChangedObservable contactChangedObservable;

    // 聊天界面事件(头像点击/长按)
    private static SessionEventListener sessionListener;

    /**
     * 初始化，在NIMClient.init之后、主线程调用
     */
    public static void init(Context context) {
        // Only the stored copy is the application context; ScreenUtil.init still receives the
        // context exactly as the caller passed it.
        NimUIKit.context = context.getApplicationContext();
        ScreenUtil.init(context);
        teamProvider = new TeamProvider();
        userInfoProvider = new UserInfoProvider();
        // Both observables must exist before registerObservers, because the SDK callbacks
        // registered there call them directly.
        teamChangedObservable = new TeamChangedObservable();
        contactChangedObservable = new ContactChangedObservable();
        registerObservers();
        // Starts tracking the post-login sync status, so code waiting on
        // LoginSyncDataStatusObserver can learn when sync completes.
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
    }

    /**
     * 把云信的群、群成员、好友变动转给UI的观察者
     */
    private static void registerObservers() {
        // Every SDK observer is registered with true, and nothing in this class unregisters it, so
        // forwarding lasts as long as the process.
        TeamServiceObserver teamObserver = NIMClient.getService(TeamServiceObserver.class);
        teamObserver.observeTeamUpdate(new Observer<List<Team>>() {
            @Override
            public void onEvent(List<Team> teams) {
                teamChangedObservable.notifyTeamDataUpdate(teams);
            }
        }, true);
        teamObserver.observeTeamRemove(new Observer<Team>() {
            @Override
            public void onEvent(Team team) {
                teamChangedObservable.notifyTeamDataRemove(team);
            }
        }, true);
        teamObserver.observeMemberUpdate(new Observer<List<TeamMember>>() {
            @Override
            public void onEvent(List<TeamMember> members) {
                teamChangedObservable.notifyTeamMemberDataUpdate(members);
            }
        }, true);
        teamObserver.observeMemberRemove(new Observer<List<TeamMember>>() {
            @Override
            public void onEvent(List<TeamMember> members) {
                teamChangedObservable.notifyTeamMemberRemove(members);
            }
        }, true);
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(new Observer<FriendChangedNotify>() {
            @Override
            public void onEvent(FriendChangedNotify notify) {
                // Empty lists are not forwarded, so observers only ever get a non-empty list from
                // this path. A notification carrying both additions and deletions produces two
                // calls, additions first.
                if (!notify.getAddedOrUpdatedFriends().isEmpty()) {
                    contactChangedObservable.notifyAddedOrUpdated(notify.getAddedOrUpdatedFriends());
                }
                if (!notify.getDeletedFriends().isEmpty()) {
                    contactChangedObservable.notifyDelete(notify.getDeletedFriends());
                }
            }
        }, true);
    }

    /**
     * 登录云信，成功后记住账号
     */
    public static InvocationFuture<LoginInfo> login(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        // The reset comes before the login request, so a SYNC_COMPLETED left from an earlier
        // session cannot make new waiters fire at once.
        LoginSyncDataStatusObserver.getInstance().reset();
        InvocationFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The account is recorded before the caller's callback runs, so getAccount already
                // returns it inside onSuccess. On failure or exception the previous value stays.
                setAccount(loginInfo.getAccount());
                // The caller's callback is optional; with null the login still runs and only the
                // account is recorded.
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
        return future;
    }

    /**
     * 打开单聊
     *
     * @param account 对方账号
     * @param anchor  定位到的消息，可为null
     */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        // No SessionCustomization is passed. A null anchor means P2PMessageActivity.start adds no
        // anchor extra.
        P2PMessageActivity.start(context, account, null, anchor);
    }

    public static String getAccount() {
        return account;
    }

    /**
     * 设置当前账号(登出时设为空)
     */
    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static Context getContext() {
        return context;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    /**
     * MessageFragment reads this listener at click time, so one set after a chat is open still
     * takes effect; with null, avatar clicks do nothing.
     */
    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }
}
