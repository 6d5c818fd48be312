/*
 * Data the SDK hands over when opening group chat: IM account and token, group ids and flags. When
 * isDefaultInit is true, only the mute state is read and no chat is opened. im_data stays a raw
 * Gson JsonObject.
 */
package com.netease.nim.uikit.x7.bean.sdk;

import com.google.gson.JsonObject;

/**
 * 小7SDK打开群聊时传过来的数据（X7SDKToYunXinData）
 */
public class SDKToYunXinBean {
    public String mid;//用户mid，也是云信账号
    public String yunxin_accid;//云信账号
    public String yunxin_token;//云信token
    public String username;
    public String guid;
    public String appKey;
    public String is_join;//1 已加群
    public String teamId;//云信群id
    public String together_id;
    public String group_id;
    public boolean isDefaultInit;//true 只读取群静音状态，不打开群聊
    public boolean isInternet;//是否国际版
    public String customerServiceUrl;//客服地址
    public JsonObject im_data;//跳转应用市场群聊的数据
}
