// Stand-in internals of the IM SDK: login service over the in-memory cloud.
package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthServiceImpl implements AuthService, AuthServiceObserver {

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        // Login here checks the token against the accounts held in memory, while the SDK's login
        // authenticates with the IM server.
        NimCloud cloud = NimCloud.get();
        synchronized (cloud) {
            int code = cloud.login(info.getAccount(), info.getToken());
            if (code != ResponseCode.RES_SUCCESS) {
                return NimFuture.failed(code);
            }
            InvocationFuture<LoginInfo> future = NimFuture.success(info);
            cloud.syncCompleted();
            return future;
        }
    }

    @Override
    public void logout() {
        NimCloud.get().logout();
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimCloud.get().observe(NimCloud.OB_ONLINE, observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        NimCloud.get().observe(NimCloud.OB_SYNC, observer, register);
    }
}
