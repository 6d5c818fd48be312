/*
 * Score and title data for one user in a group. Every value, including the score and the colours,
 * is a string, and simplified and traditional title text are stored separately.
 */
package com.netease.nim.uikit.x7.bean;

/**
 * 用户在群里的积分信息
 */
public class X7UserInfoBean {
    public String score;//积分
    public String score_title_color;//头衔文字颜色
    public String score_background_color;//头衔背景颜色
    public String score_title_simple;//头衔（简体）
    public String score_title_traditional;//头衔（繁体）
    public String identify_icon;//身份标识（管理员，开发，群主）
    public String mute_reason;//禁言的理由
}
