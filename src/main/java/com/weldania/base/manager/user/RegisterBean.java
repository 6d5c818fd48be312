/*
 * Plain data holder for one user's account and session fields, plus nested classes for a letter
 * message and its extra data. Every field is public, so the getters and setters, present for only
 * some fields, behave the same as direct field access. Nearly all values are kept as strings,
 * including flags and amounts, so readers must parse them; has_pay_pwd is the only int.
 */
package com.weldania.base.manager.user;

import java.io.Serializable;

public class RegisterBean {


    /**
     * tgid	推广ID
     * has_pay_pwd	是否有支付密码，1是有 0是没有
     * regtype            注册类型
     * ForcedRealName     是否强制实名认证
     * jwt_string         身份认证组件操作jwt
     */

    public String mid;
    public String logintoken;
    public String username;
    public String nickname;
    public String avatar;
    public String phone;
    public String is_phone;
    public String is_real_user;
    public String real_name;
    public String tgid;
    /**
     * Being an int, a new bean reads 0 here, which by the note above means no payment password
     * until a value is set.
     */
    public int has_pay_pwd;
    /**
     * Counts such as unread_num and use_coupon_num are strings too, so an unset bean holds null
     * here, not zero.
     */
    public String unread_num;
    public String is_join_group;
    public String last_id;
    public String yunxin_accid;
    public String yunxin_token;
    /**
     * 充值金额
     */
    public String virtual_money;
    public String is_show_give;
    public String give_virtual_notice;
    public String give_virtual_money;

    /**
     * 可用的礼金券数量
     */
    public String use_coupon_num;

    /**
     * 上次登陆时间
     */
    public String lastlogintime;

    /**
     * 强制实名
     */
    public String ForcedRealName;



    public String regtype;
    public String gender;
    /**
     * Kept apart from the JWT string in BasicManager; nothing here copies one into the other.
     */
    public String jwt_string;
    public String is_simulator;

    public String getLogintoken() {
        return logintoken;
    }

    public void setLogintoken(String logintoken) {
        this.logintoken = logintoken;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIs_phone() {
        return is_phone;
    }

    public void setIs_phone(String is_phone) {
        this.is_phone = is_phone;
    }

    public String getVirtual_money() {
        return virtual_money;
    }

    public void setVirtual_money(String virtual_money) {
        this.virtual_money = virtual_money;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getTgid() {
        return tgid;
    }

    public void setTgid(String tgid) {
        this.tgid = tgid;
    }

    public int getHas_pay_pwd() {
        return has_pay_pwd;
    }

    public void setHas_pay_pwd(int has_pay_pwd) {
        this.has_pay_pwd = has_pay_pwd;
    }


    public String getRegtype() {
        return regtype;
    }

    public void setRegtype(String regtype) {
        this.regtype = regtype;
    }

    /**
     * A non-static inner class: each instance needs an enclosing RegisterBean, created as bean.new
     * UserLetterBean(), and keeps a reference to it.
     */
    public class UserLetterBean {
        public String letter_content;
        public String letter_title;
        public String jump_type; //0：无跳转 1：游戏下载页特殊礼包页跳转 2：游戏下载页领取礼金/礼包/初号机跳转 3：v3版礼包详情页/v2版礼包列表控制器页
        public String is_can_jump;//是否可跳转 0:不可跳转 1：可跳转
        public String jump_url;//当字段jump_type=3是，填写跳转链接 非3时此字段无意义
        public String message_icon;
        public extendsData extends_data;  //更新流程跳转时，信鸽推送过来的数据

        /**
         * Also non-static, so an instance needs an enclosing UserLetterBean.
         */
        public class extendsData {
            public GameData game_data;//游戏数据模型
            public String update_jump_data;//是否从悬浮窗跳转解绑 0：否1：跳转过来的
            public Conllection conllection_item;
        }

        /**
         * The only nested type marked Serializable; its fields are all strings, including the id
         * and size.
         */
        public class GameData implements Serializable {
            public String gid;//游戏id
            public String game_name;//游戏名称
            public String package_name;
            public String gamesize;
            public String one_game_info;
        }

        public class Conllection {
            public String id;
            public String conllection_name;//:补充说明 冲100送1500
        }
    }

}
