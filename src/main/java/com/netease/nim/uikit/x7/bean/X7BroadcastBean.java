/*
 * Serializable so it can travel as an Intent extra in the local broadcasts that BroadcastUtils
 * sends.
 */
package com.netease.nim.uikit.x7.bean;

import java.io.Serializable;

/**
 * 本地广播携带的数据
 */
public class X7BroadcastBean implements Serializable {
    public String teamId;//群id
    public long isTop;//1 置顶，0 取消置顶
    public boolean isKickOut;//是否被踢下线
}
