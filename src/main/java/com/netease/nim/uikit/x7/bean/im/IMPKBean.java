/*
 * Title PK result comparing the user with an opponent. It holds two user info blocks, the list of
 * score changes, and the score rules in simplified and traditional text.
 */
package com.netease.nim.uikit.x7.bean.im;

import java.util.List;

/**
 * 头衔pk（get_group_user_score_pk_v4）
 */
public class IMPKBean {
    public IMUserPKInfoBean group_user_info;//自己
    public IMUserPKInfoBean pk_group_user_info;//对方
    public List<IMScoreInfoBean> user_score;//积分变化
    public IMPKRuleBean group_rule_data;//积分规则

    public static class IMPKRuleBean {
        public String title;
        public List<String> score_rule_simple;//简体
        public List<String> score_rule_traditional;//繁体
    }
}
