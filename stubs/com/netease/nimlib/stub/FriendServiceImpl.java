// Stand-in internals of the IM SDK: friend and user profile services over the in-memory cloud.
package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendServiceImpl implements FriendService, FriendServiceObserve, UserService {

    private final NimCloud cloud = NimCloud.get();

    private NimCloud.Account me() {
        return cloud.me == null ? null : cloud.accounts.get(cloud.me);
    }

    @Override
    public boolean isMyFriend(String account) {
        synchronized (cloud) {
            NimCloud.Account a = me();
            return a != null && a.friends.contains(account);
        }
    }

    @Override
    public boolean isNeedMessageNotify(String account) {
        synchronized (cloud) {
            NimCloud.Account a = me();
            return a == null || !a.noNotify.contains(account);
        }
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        synchronized (cloud) {
            NimCloud.Account a = me();
            if (a == null) {
                return NimFuture.failed(302);
            }
            if (notify) {
                a.noNotify.remove(account);
            } else {
                a.noNotify.add(account);
            }
            return NimFuture.success(null);
        }
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        cloud.observe(NimCloud.OB_FRIEND, observer, register);
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        synchronized (cloud) {
            NimCloud.Account a = account == null ? null : cloud.accounts.get(account);
            return a == null ? null : new UserInfoImpl(a.name, a.avatar);
        }
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        // Profiles are read from the in-memory accounts and unknown accounts are left out of the
        // list, while the SDK fetches them from the server.
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = getUserInfo(account);
            if (info != null) {
                list.add(info);
            }
        }
        return NimFuture.success(list);
    }
}
