/*
 * Holds one group member's latest message as a plain mutable record. Setters fill team, account,
 * text and time, but getters expose only account, message and time, so the team id can be written
 * and never read back through this class.
 */
package com.netease.nim.uikit.x7.bean;

/**
 * 群成员最近一条发言（本地数据库groupMembers.db）
 */
public class GroupMemberBean {
    private String teamId;//群id
    private String accountId;//成员账号
    private String latestMessage;//最近一条消息
    private long messageTime;//最近一条消息的时间

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLatestMessage(String latestMessage) {
        this.latestMessage = latestMessage;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getLatestMessage() {
        return latestMessage;
    }

    public long getMessageTime() {
        return messageTime;
    }
}
