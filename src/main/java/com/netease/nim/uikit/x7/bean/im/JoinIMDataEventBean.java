/*
 * Event carrying only whether the join-group request succeeded.
 */
package com.netease.nim.uikit.x7.bean.im;

/**
 * 申请加群结果的EventBus事件
 */
public class JoinIMDataEventBean {
    public boolean isSuccessed;
}
