/*
 * Holds the relative request paths, as string constants, for the app's server calls around IM
 * group chat: talk reports, match scores, work-time checks, muting, group nicknames, message
 * recall, manager checks, stickers, joining, group details and group listings. The class has no
 * state and no methods, so callers read the constants directly.
 */
package com.netease.nim.uikit.x7;

/**
 * 云信相关接口
 */

public class InterfaceName {
    /**
     * Every value starts with a slash and names no host, so each constant is a path only; the
     * trailing comment on each line gives its purpose.
     */
    public static final String Together_play_im_talk_control_user_talk_report = "/together_play_im_talk_control/user_talk_report";                          //群聊被禁言请求接口
    /**
     * The v4 suffix is part of the path string itself, so changing it changes which route the
     * request goes to.
     */
    public static final String Together_play_im_group_score_get_group_user_score_title_v4 = "/together_play_im_group_score/get_group_user_score_title_v4";//一起玩云信群比赛比分请求接口
    public static final String Together_play_im_group_score_get_group_user_score_pk_v4 = "/together_play_im_group_score/get_group_user_score_pk_v4";          //一起玩云信群比赛积分请求接口
    public static final String Together_play_im_group_score_getNowTimeIsWork = "/together_play_im_group_score/getNowTimeIsWork";                            //判断当前时间是否为工作时间接口
    public static final String Together_play_im_user_control_talk_operate = "/together_play_im_user_control/talk_operate";                                   //禁言解禁请求的接口
    public static final String Together_play_im_user_control_changeUserGroupNickname = "/Together_play_im_user_control/changeUserGroupNickname";             //修改群内用户的群昵称
    public static final String Together_play_im_user_control_recall = "/together_play_im_user_control/recall";                                              //消息撤回接口
    public static final String Together_play_im_user_control_isCanChangeGroupNickname = "/together_play_im_user_control/isCanChangeGroupNickname";           //判断自己是否可以修改群昵称
    public static final String Together_play_im_group_get_is_manager_in_group = "/together_play_im_group/get_is_manager_in_group";                          //当前用户是否是指定群的群主或者管理员
    public static final String Together_play_im_expression_get_all_expression_v4 = "/together_play_im_expression/get_all_expression_v4";                    //查看可用的表情
    public static final String Together_play_im_expression_del_my_collect_expression_v4 = "/together_play_im_expression/del_my_collect_expression_v4";      //删除我收藏的表情
    public static final String Together_play_im_expression_import_local_expression_v4 = "/together_play_im_expression/import_local_expression_v4";          //一起玩导入本地表情
    /**
     * The entries from here on use the shorter prefixes "/together_play" and "/im_group" rather
     * than the together_play_im_* prefixes above.
     */
    public static final String Together_play_together_join = "/together_play/together_join";                                                               //初始化相关接口
    public static final String Im_group_show_info_v4 = "/im_group/show_info_v4"; //展示群（频道）详情
    public static final String Im_group_apply_join_group_v4 = "/im_group/apply_join_group_v4"; //申请加入群（频道）
    public static final String Im_group_is_join_im = "/im_group/is_join_im"; //判断是否在云信频道和群
    public static final String Im_group_group_list_v4 = "/im_group/group_list_v4"; //云信群聊列表
}
