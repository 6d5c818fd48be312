/*
 * Group data passed in when joining; is_join and is_user_im are string flags, not booleans.
 */
package com.netease.nim.uikit.x7.bean.im;

/**
 * 点击加群时传入的群数据
 */
public class JoinTeamBean {
    public String group_id;//群id
    public String together_id;//一起玩id
    public String group_tid;//云信群id
    public String is_join;//1 已加入
    public String is_user_im;//1 是IM用户，-1 不是
}
