/*
 * Plain record of one message that mentioned the user; it is read back per team when the list is
 * built.
 */
package com.netease.nim.uikit.x7.bean;

/**
 * 群里@我的消息（本地数据库x7TeamAitMessage49.db）
 */
public class TeamAitMessageBean {
    public String teamId;//群id
    public String messageUuid;//消息uuid
    public String messageContent;//消息内容
    public long messageTime;//消息时间
}
