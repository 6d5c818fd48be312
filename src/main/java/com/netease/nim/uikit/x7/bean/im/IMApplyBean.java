/*
 * Result of a join-group request. tips_type picks toast or dialog for the tip, and the nested
 * verify block says whether joining needs verification (1) or is direct (-1).
 */
package com.netease.nim.uikit.x7.bean.im;

/**
 * 申请加群的结果（apply_join_group_v4）
 */
public class IMApplyBean {
    public int errorno;
    public String errormsg;
    public int tips_type;//1 toast提示，2 弹框提示
    public String tips_title;//弹框标题
    public IMApplyVerifyBean join_group_verify;

    public static class IMApplyVerifyBean {
        public String group_tid;//云信群id
        public String joinmode;//1 需要验证，-1 直接加入
        public String joinmode_verify;//验证提示
    }
}
