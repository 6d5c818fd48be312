package com.weldania.base.x7http;

import android.app.Activity;

import com.netease.nim.uikit.AppTestBase;
import com.weldania.base.constant.X7BaseModuleConstant;
import com.weldania.base.x7http.listener.OkHttpCallBackListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;
import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The signed forms of SignHelper as OkHttpUtils posts them, checked by the API server stand-in. */
public class SignHelperTest extends AppTestBase {

    private Activity screen;

    /** Posts the form with OkHttpUtils.excute and returns the server's answer. */
    private JSONObject post(Map<String, String> form) throws Exception {
        final String[] answer = new String[1];
        new OkHttpUtils().excute(screen, false, form, new OkHttpCallBackListener() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer[0] = "{\"errorno\":-999,\"errormsg\":\"" + e + "\"}";
            }

            @Override
            public void onSuccess(Call call, String result) {
                answer[0] = result;
            }
        });
        waitFor("the answer", () -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    /** The login screen's form (UserLoginActivity): signed, then the url added. */
    static Map<String, String> loginForm(String password) {
        Map<String, String> login = new HashMap<>();
        login.put("logindata", "x7player");
        login.put("loginpass", password);
        login.put("user_from", "-1");
        login.put("is_simulator", "-1");
        new SignHelper().getParamSortSign2(login);
        login.put("url", url("/member/login"));
        return login;
    }

    private static String url(String path) {
        return X7BaseModuleConstant.BASEURL + path;
    }

    @Test
    public void signedFormsReachTheServerIntact() throws Exception {
        screen = host();
        // auth_string form: every field, with characters that need URL and base64 care
        Map<String, String> report = new HashMap<>();
        report.put("mid", "10001");
        report.put("msgid_client", "uuid-1");
        report.put("reason", "广告信息|刷屏 & 骂人=+/?%");
        Map<String, String> form = new SignHelper().getYHParamSortSign2(report);
        form.put("url", url("/together_play_im_talk_control/user_talk_report"));
        assertEquals(0, post(form).getInt("errorno"));
        assertEquals("广告信息|刷屏 & 骂人=+/?%", ApiServer.records("report").get(0).get("reason"));

        // plain signed form (the login screen's): raw values in the signature
        JSONObject ok = post(loginForm("123456"));
        assertEquals(0, ok.getInt("errorno"));
        assertEquals("tok10001", ok.getString("yunxin_token"));
    }

    @Test
    public void anEmptyParameterIsRefusedWithAToastAndNotSent() throws Exception {
        screen = host();
        Map<String, String> login = loginForm(" ");
        final boolean[] called = new boolean[1];
        new OkHttpUtils().excute(screen, true, login, new OkHttpCallBackListener() {
            @Override
            public void onFailure(Call call, IOException e) {
                called[0] = true;
            }

            @Override
            public void onSuccess(Call call, String result) {
                called[0] = true;
            }
        });
        settle();
        assertEquals("loginpass所对应的参数为空01", ShadowToast.getTextOfLatestToast());
        assertTrue(!called[0] && ApiServer.records("login").isEmpty());
    }
}
