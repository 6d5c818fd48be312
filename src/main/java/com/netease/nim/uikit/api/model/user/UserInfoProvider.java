/*
 * Wraps the SDK's UserService: getUserInfo reads the local cache synchronously, while
 * getUserInfoAsync fetches a batch of accounts from the server.
 */
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.SimpleRequestCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * 用户资料提供者：getUserInfo查本地缓存，getUserInfoAsync向服务器获取
 */
public class UserInfoProvider {

    /**
     * 本地查询用户资料，没有返回null
     */
    public NimUserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /**
     * 向服务器获取用户资料
     */
    public void getUserInfoAsync(List<String> accounts, final SimpleCallback<List<NimUserInfo>> callback) {
        // Results are adapted by SimpleRequestCallback, so callback must be non-null, and a
        // failure delivers a null list.
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new SimpleRequestCallback<>(callback));
    }
}
