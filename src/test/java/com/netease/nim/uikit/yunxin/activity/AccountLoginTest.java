/*
 * login fills the username x7player and a password into UserLoginActivity and taps login, which
 * posts to the server stub. On success, the user bean holds mid and jwt and the IM stub logs in
 * the same account. Two toasts follow, the screen finishes and MainActivity starts. Logout goes
 * through a confirm dialog and a broadcast, and the IM logout runs after a delay. The test
 * therefore advances the clock before checking that the IM status and the user bean are both
 * reset.
 */
package com.netease.nim.uikit.yunxin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.yunxin.utils.LoginUtil;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.stub.NimCloud;
import com.weldania.base.manager.user.X7UserDataManger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The account login posts /member/login, stores the user, logs into the IM and opens the tabs again; the confirmed logout resets both. */
public class AccountLoginTest extends AppTestBase {

    /**
     * Launches a fresh login screen on each call and returns it right after the click, before any
     * server answer.
     */
    private UserLoginActivity login(String password) {
        UserLoginActivity login = launch(UserLoginActivity.class, new Intent(app(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.userlogin_et_username)).setText("x7player");
        ((EditText) login.findViewById(R.id.userlogin_et_userpassword)).setText(password);
        login.findViewById(R.id.userlogin_btn_login).performClick();
        return login;
    }

    @Test
    public void loginThenLogout() throws Exception {
        final UserLoginActivity login = login("123456");
        waitFor("IM login of 10001", () -> "10001".equals(NimCloud.get().account()));
        // The typed username is sent as the logindata parameter.
        assertEquals("x7player", ApiServer.records("login").get(0).get("logindata"));
        assertEquals("10001", X7UserDataManger.getUserBean().mid);
        assertEquals("jwt.standin.10001", X7UserDataManger.getUserBean().jwt_string);
        waitForToast("恭喜，登录成功");
        waitForToast("登录成功"); // the server's message
        waitFor("login screen closed", login::isFinishing);
        MainActivity tabs = launch(waitForStart(MainActivity.class));
        waitForText(tabs, "用户退出"); // the group chat tab, signed in

        LoginUtil.userLogout(host());
        UserRealNameDialog confirm = (UserRealNameDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", confirm.getTopTitle_tv().getText().toString());
        confirm.getEnsure_btn().performClick();
        // Confirming closes the dialog before the logout work that follows.
        assertFalse(((Dialog) confirm).isShowing());
        later(700); // the IM logout follows 600 ms after the logout broadcast
        settle();
        assertEquals(StatusCode.UNLOGIN, NimCloud.get().getStatus());
        // Logout resets mid to empty and is_join_group to "-1".
        assertEquals("", X7UserDataManger.getUserBean().mid);
        assertEquals("-1", X7UserDataManger.getUserBean().is_join_group);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        UserLoginActivity login = login("654321");
        // The server refuses the password and its message is shown as a toast; the screen stays
        // open and no IM account is logged in.
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(NimCloud.get().account());
    }
}
