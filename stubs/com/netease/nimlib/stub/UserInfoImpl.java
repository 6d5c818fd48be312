// Stand-in internals of the IM SDK: a user profile.
package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoImpl implements NimUserInfo {
    private final String name;
    private final String avatar;

    UserInfoImpl(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
