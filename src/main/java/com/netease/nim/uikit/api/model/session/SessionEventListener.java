/*
 * Click hooks reached through NimUIKit.getSessionListener; MessageFragment calls the two avatar
 * callbacks from each message row.
 */
package com.netease.nim.uikit.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 聊天界面的事件回调(头像点击、长按等)
 */
public interface SessionEventListener {

    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onAckMsgClicked(Context context, IMMessage message);
}
