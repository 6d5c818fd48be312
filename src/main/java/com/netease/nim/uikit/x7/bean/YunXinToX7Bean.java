/*
 * Serializable carrier passed between screens or to the host. Note that user_mid may hold a chosen
 * image path instead of a mid.
 */
package com.netease.nim.uikit.x7.bean;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * 云信传给小7（宿主）或界面之间传递的数据
 */
public class YunXinToX7Bean implements Serializable {
    public String from;//从哪里来
    public String teamId;//群id
    public String user_mid;//用户mid（或选中的图片路径）
    public IMMessage message;//要收藏的消息
}
