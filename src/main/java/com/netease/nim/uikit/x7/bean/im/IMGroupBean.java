/*
 * Group details response: errorno 0 means success and -100 means the user is already a member.
 * group_tid is the IM team id, and the nested block holds display text, with the member count kept
 * as a string.
 */
package com.netease.nim.uikit.x7.bean.im;

/**
 * 群的信息（show_info_v4）
 */
public class IMGroupBean {
    public int errorno;//0 成功，-100 已在群里
    public String errormsg;
    public int tips_type;//1 toast提示
    public String group_tid;//云信群id
    public IMGroupInfoBean im_group_data;

    public static class IMGroupInfoBean {
        public String group_image;//群头像
        public String group_name;//群名称
        public String format_createtime;//建群时间
        public String group_admin_nickname;//群主昵称
        public String join_count;//人数
        public String group_introduce;//群简介
        public String group_explain;//入群说明
    }
}
