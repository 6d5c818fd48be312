/*
 * Response holder that pairs the user's in-group score info with game-card fields, all kept as
 * strings.
 */
package com.netease.nim.uikit.x7.bean;

/**
 * 用户在群里的积分头衔（get_group_user_score_title_v4）
 */
public class X7UseIMBean {
    public X7UserInfoBean group_user_info;
    public String is_need_show_game_card;//是否显示游戏名片
    public String card_sn;
    public String card_title;
}
