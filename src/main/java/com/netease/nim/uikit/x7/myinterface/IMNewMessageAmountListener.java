/*
 * Receives the new count when one conversation's unread message count changes.
 */
package com.netease.nim.uikit.x7.myinterface;

/**
 * 某个会话未读消息数变化回调的监听
 */
public interface IMNewMessageAmountListener {
    void onMessageAmountChange(int amount);
}
