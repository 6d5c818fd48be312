/*
 * One score change: is_increase "0" marks a decrease, and any other value an increase.
 */
package com.netease.nim.uikit.x7.bean.im;

/**
 * 一项积分变化
 */
public class IMScoreInfoBean {
    public String name;//名称
    public String score;//分数
    public String is_increase;//0 减少，其他 增加
}
