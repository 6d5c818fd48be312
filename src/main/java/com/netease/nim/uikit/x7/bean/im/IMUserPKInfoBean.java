/*
 * One side of a title PK: avatar, name, score and win or lose status, the current title with its
 * colours, and the next title with the points still needed unless is_top_title is 1. All values
 * are strings.
 */
package com.netease.nim.uikit.x7.bean.im;

/**
 * pk双方的积分头衔
 */
public class IMUserPKInfoBean {
    public String avatar;
    public String nickname;
    public String score;//积分
    public String pk_status;//win 赢，lose 输
    public String is_top_title;//1 已是最高头衔
    public String score_title_simple;
    public String score_title_traditional;
    public String score_title_color;
    public String score_background_color;
    public String next_score_long;//升级还需的积分
    public String next_score_title_simple;
    public String next_score_title_traditional;
    public String next_score_title_color;
    public String next_score_background_color;
}
