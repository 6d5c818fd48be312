/*
 * Tracks the SDK's post-login data sync status and lets callers wait for it to complete. The SDK
 * reports each status change to loginSyncStatusObserver, which records the latest value. On
 * SYNC_COMPLETED every queued waiter is called and the queue is emptied. NimUIKit.init registers
 * this tracker, and NimUIKit.login calls reset before each login.
 */
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后数据同步状态的观察：同步完成时通知所有等待者(每个等待者只通知一次)
 */
public class LoginSyncDataStatusObserver {

    private static LoginSyncDataStatusObserver instance;

    /**
     * The status starts as NO_BEGIN, so waiters registered before any sync are queued rather than
     * called.
     */
    private LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;

    private List<Observer<Void>> observers = new ArrayList<>();

    private Observer<LoginSyncStatus> loginSyncStatusObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus status) {
            // The status is recorded before waiters are notified. A waiter that calls
            // observeSyncDataCompletedEvent from inside its callback is therefore served at once
            // instead of being queued again.
            syncStatus = status;
            if (status == LoginSyncStatus.SYNC_COMPLETED) {
                onLoginSyncDataCompleted();
            }
        }
    };

    public static LoginSyncDataStatusObserver getInstance() {
        if (instance == null) {
            synchronized (LoginSyncDataStatusObserver.class) {
                if (instance == null) {
                    instance = new LoginSyncDataStatusObserver();
                }
            }
        }
        return instance;
    }

    /**
     * 注册云信的同步状态监听(NimUIKit.init时调用)
     */
    public void registerLoginSyncDataStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(loginSyncStatusObserver, register);
    }

    /**
     * 重新登录前复位状态
     */
    public void reset() {
        syncStatus = LoginSyncStatus.NO_BEGIN;
    }

    /**
     * 监听同步完成
     *
     * @return true: 已经同步完成(此时立即回调)；false: 同步完成时再回调observer
     */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (syncStatus == LoginSyncStatus.SYNC_COMPLETED) {
            observer.onEvent(null);
            return true;
        }
        // A duplicate observer is stored once, so each waiter is called once per completion.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        return false;
    }

    private void onLoginSyncDataCompleted() {
        // The list is copied and cleared before anyone is called, which makes each waiter
        // one-shot: it must register again to hear about a later sync.
        List<Observer<Void>> list = new ArrayList<>(observers);
        observers.clear();
        for (Observer<Void> o : list) {
            o.onEvent(null);
        }
    }
}
