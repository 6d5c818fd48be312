/*
 * Keeps the shared user bean from X7UserDataManger in step with login state, and holds no fields
 * of its own. On success, parse copies a login response into the bean and then calls loginYunXin.
 * On failure or logout, saveloginFail resets the listed fields to fixed defaults and calls
 * exitYunXin. loginYunXin needs a non-empty mid and a finished SDK init; it then stores the YunXin
 * account and token in Preferences and logs in only when is_join_group is "1". The other methods
 * show a logout confirmation dialog and post delayed broadcasts through the main-thread handler.
 */
package com.netease.nim.uikit.yunxin.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.broadcast.BroadcastUtils;
import com.netease.nim.uikit.x7.config.preference.Preferences;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.yunxin.need.ThirdSDKManager;
import com.weldania.base.manager.BasicManager;
import com.weldania.base.manager.user.RegisterBean;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7http.JsonParseUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class LoginUtil {

    /**
     * Any exception is printed and logged, so callers never see a failure. If the reset step
     * throws partway, the face list is not cleared, because the clear comes second.
     */
    public static void saveloginFail() {
        try {
            setUserinfoisKong();
            // Clears the cached face list in place, after the bean reset and exitYunXin have run.
            YunXinDataManager.getInstance().getX7UserFaceList().clear();
        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e("saveloginFail()");
        }
    }

    /**
     * 设置用户登录是空
     */
    private static void setUserinfoisKong() {
        // The reset values are not uniform: most fields, mid, tgid and yunxin_accid among them,
        // become "", but last_id and the counters become "0", has_pay_pwd becomes -10,
        // give_virtual_money becomes "0.00" and is_join_group becomes "-1". Code reading these
        // fields must compare against these exact values.
        X7UserDataManger.getUserBean().logintoken = "";
        X7UserDataManger.getUserBean().mid = "";
        X7UserDataManger.getUserBean().username = "";
        X7UserDataManger.getUserBean().nickname = "";
        X7UserDataManger.getUserBean().avatar = "";
        X7UserDataManger.getUserBean().phone = "";
        X7UserDataManger.getUserBean().is_phone = "";
        X7UserDataManger.getUserBean().virtual_money = "";
        X7UserDataManger.getUserBean().lastlogintime = "";
        X7UserDataManger.getUserBean().tgid = "";
        // has_pay_pwd is the one numeric field, so its reset value is -10 rather than a string.
        X7UserDataManger.getUserBean().has_pay_pwd = -10;
        X7UserDataManger.getUserBean().regtype = "";
        X7UserDataManger.getUserBean().last_id = "0";
        X7UserDataManger.getUserBean().use_coupon_num = "0";
        X7UserDataManger.getUserBean().unread_num = "0";
        X7UserDataManger.getUserBean().ForcedRealName = "";
        X7UserDataManger.getUserBean().is_real_user = "";
        X7UserDataManger.getUserBean().give_virtual_money = "0.00";
        X7UserDataManger.getUserBean().is_show_give = "";
        X7UserDataManger.getUserBean().give_virtual_notice = "";
        X7UserDataManger.getUserBean().real_name = "";
        X7UserDataManger.getUserBean().gender = "";
        X7UserDataManger.getUserBean().jwt_string = "";
        X7UserDataManger.getUserBean().yunxin_accid = "";
        X7UserDataManger.getUserBean().yunxin_token = "";
        // "-1" never equals "1", so loginYunXin will not start a YunXin login from this reset
        // state.
        X7UserDataManger.getUserBean().is_join_group = "-1";
        // By this point every listed field already holds its reset value, so anything that reads
        // the bean during exitYunXin sees the logged-out state.
        X7LogUtils.iLong("X7登出====");
        //登出推送
        YunXinManger.getYunXinManger().exitYunXin(false);
    }

    /**
     * The JSONObject is turned back into a string only to reuse parse. parse catches its own
     * errors, so this catch mostly covers a null object.
     */
    public static void saveLoginSuccess(JSONObject object) {
        try {
            //登陆成功直接去保存用户数据
            parse(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e("saveLoginSuccess出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    /**
     * 解析用户数据
     *
     * @param data
     */
    public static void parse(String data) {
        try {
            // When parsing yields null, the bean is left as it was and no YunXin login is
            // attempted.
            RegisterBean bean = JsonParseUtils.parse(data, RegisterBean.class);
            if (bean != null) {
                // Values are copied without defaults or checks, so a field the parser left null
                // stays null instead of taking the reset value that setUserinfoisKong would give
                // it.
                X7UserDataManger.getUserBean().logintoken = bean.logintoken;
                X7UserDataManger.getUserBean().mid = bean.mid;
                X7UserDataManger.getUserBean().username = bean.username;
                X7UserDataManger.getUserBean().nickname = bean.nickname;
                X7UserDataManger.getUserBean().avatar = bean.avatar;
                X7UserDataManger.getUserBean().phone = bean.phone;
                X7UserDataManger.getUserBean().is_phone = bean.is_phone;
                X7UserDataManger.getUserBean().virtual_money = bean.virtual_money;
                X7UserDataManger.getUserBean().lastlogintime = bean.lastlogintime;
                X7UserDataManger.getUserBean().tgid = bean.tgid;
                X7UserDataManger.getUserBean().has_pay_pwd = bean.has_pay_pwd;
                X7UserDataManger.getUserBean().regtype = bean.regtype;
                X7UserDataManger.getUserBean().last_id = bean.last_id;
                X7UserDataManger.getUserBean().use_coupon_num = bean.use_coupon_num;
                X7UserDataManger.getUserBean().unread_num = bean.unread_num;
                X7UserDataManger.getUserBean().ForcedRealName = bean.ForcedRealName;
                X7UserDataManger.getUserBean().is_real_user = bean.is_real_user;
                X7UserDataManger.getUserBean().give_virtual_money = bean.give_virtual_money;
                X7UserDataManger.getUserBean().is_show_give = bean.is_show_give;
                X7UserDataManger.getUserBean().real_name = bean.real_name;
                X7UserDataManger.getUserBean().give_virtual_notice = bean.give_virtual_notice;
                X7UserDataManger.getUserBean().jwt_string = bean.jwt_string;
                // The JWT is kept in two places, the bean and BasicManager, and both are updated
                // together here.
                BasicManager.getInstance().setJWTString(bean.jwt_string);
                X7UserDataManger.getUserBean().gender = bean.gender;
                X7UserDataManger.getUserBean().is_join_group = bean.is_join_group;

                //云信字段
                X7UserDataManger.getUserBean().yunxin_accid = bean.yunxin_accid;
                X7UserDataManger.getUserBean().yunxin_token = bean.yunxin_token;

                // Must stay after yunxin_accid, yunxin_token and is_join_group are assigned,
                // because loginYunXin reads them back from the shared bean.
                loginYunXin();
            } else {
                X7LogUtils.e("bean =null :");
            }
        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e("LoginUtil parse :" + e);
        }
    }

    /**
     * 延迟发送广播
     *
     * @param action
     * @param millis            延迟的时间
     */
    public static void creatSendBroadcast(final String action, long millis) {
        // The Runnable runs on the main thread after millis; a zero delay still queues it rather
        // than sending at once. The intent carries only the action, with no extras, and goes out
        // through the context from UIUtils.
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(action);
                UIUtils.getContext().sendBroadcast(intent);
            }
        }, millis);
    }

    /**
     * 云信登录
     */
    public static void loginYunXin() {
        //云信登录
        try {
            // The credentials are read back from the shared bean, so this only has an effect after
            // parse or another caller has filled it.
            RegisterBean userBean = X7UserDataManger.getUserBean();
            // An empty mid, as left by setUserinfoisKong, ends the method with no login and no
            // saved credentials.
            if (userBean != null && !StrUtils3.IsKong(userBean.mid)) {
                //判断sdk是否初始化完毕
                boolean isInitFinish = ThirdSDKManager.getYunXinSDKManagerInstance().initYunXinIsFinish();
                // If the SDK is not ready, the attempt is dropped and nothing here retries it, so
                // a later caller must invoke loginYunXin again.
                if (!isInitFinish) {
                    return;
                }
                //云信登录
                saveLoginInfo(userBean.yunxin_accid, userBean.yunxin_token);
                // The credentials were already saved above, even when this check fails. A stored
                // account therefore does not mean a YunXin login was started.
                if ("1".equals(userBean.is_join_group)) {
                    // Only the success path does anything. It reloads the friend data, queries the
                    // manager mark and sends the local broadcast, in that order.
                    YunXinManger.getYunXinManger().LoginYunXin(new HttpCallBackListener() {
                        @Override
                        public void onSuccess(Call call, String result) {
                            //登录成功后调用
                            onUserLoginSuccessYunXin();
                        }

                        // A failed login is swallowed here with no log and no retry.
                        @Override
                        public void onException(Exception e, String msg) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            // The exception is logged with its trace but is not rethrown, so the caller of
            // loginYunXin cannot tell that it failed.
            X7LogUtils.e("云信登录出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    /**
     * 登录成功后调用
     */
    private static void onUserLoginSuccessYunXin() {
        //登录成功后再次加载好友数据
        YunXinManger.getYunXinManger().loginSucceedLoadX7FaceData(false);
        //登录成功后去查询是否是管理员
        YunXinManger.getYunXinManger().loadUserManagerMark();
        //发送登录成功广播
        BroadcastUtils.sendLocalBroadcastReceiver(null, "bc_IMJoinDialog_loginSucceed_enter_IM", UIUtils.getContext());
    }

    /**
     * 保存或者更新登录信息，用于自动登录
     *
     * @param account 账号
     * @param token   密码
     */
    private static void saveLoginInfo(final String account, final String token) {
        // The account and token are saved exactly as read from the bean, with no empty check.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    public static void saveUserPhoneAndMid(String phone, String mid) {
    }

    /**
     * 开始用户登出
     * 退出登录
     */
    public static void userLogout(Activity from) {
        // DialogUtil builds and shows the dialog with empty content text. The null check only
        // guards the setup of the listeners.
        final UserRealNameDialog userRealNameDialog = DialogUtil.getInstance().showX7GeneralDialog(from, "确定退出登录？",
                "", "确定", "取消");
        if (userRealNameDialog != null) {
            // Only the confirm button is restyled, and this happens after the dialog is already
            // visible.
            userRealNameDialog.getEnsure_btn().setBackgroundResource(R.drawable.im_bg_solid_green_12cdb0_corner_50);
            userRealNameDialog.getEnsure_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logout reset runs first; the dialog is dismissed only if it is still
                    // showing.
                    toLogout(from);
                    if (userRealNameDialog.isShowing()) {
                        userRealNameDialog.dismiss();
                    }
                }
            });
            userRealNameDialog.getCancel_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userRealNameDialog.isShowing()) {
                        userRealNameDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * This calls saveloginFail directly, so a logout and a failed login end in the same reset
     * state.
     */
    public static void toLogout(Activity from) {
        saveloginFail();
    }

    /**
     * Works like the two-argument version, but sends through the given Activity. The activity is
     * used when the Runnable fires, not when it is posted, so it must still be non-null at that
     * time.
     */
    public static void creatSendBroadcast(final String action, long millis, final Activity activity) {
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(action);
                activity.sendBroadcast(intent);
            }
        }, millis);
    }

}
