/*
 * Shows a login screen whose login button hands a worker to the long-running pool from
 * ThreadManager. The worker reads the two text fields, builds a signed parameter map and posts it
 * through OkHttpUtils to the member login path under the base URL. The reply's errorno decides the
 * outcome: zero stores the result through LoginUtil, may set a result code for the caller,
 * finishes this screen and opens MainActivity, and any other value records a failure. The from
 * extra, read once in initView, controls that result code and whether the back key is swallowed. A
 * second clickable view fires one global and one local test broadcast.
 */
package com.netease.nim.uikit.yunxin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.broadcast.BroadcastUtils;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nim.uikit.yunxin.fragment.X7GameFragmentIM;
import com.netease.nim.uikit.yunxin.fragment.X7MyFragmentIM;
import com.netease.nim.uikit.yunxin.manager.ObserverManager;
import com.netease.nim.uikit.yunxin.utils.LoginUtil;
import com.weldania.base.constant.X7BaseModuleConstant;
import com.weldania.base.manager.user.RegisterBean;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.utils.SetPhoneStatusColor;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7http.JsonParseUtils;
import com.weldania.base.x7http.OkHttpUtils;
import com.weldania.base.x7http.SignHelper;
import com.weldania.base.x7http.ThreadManager;
import com.weldania.base.x7http.ThreadPoolProxy;
import com.weldania.base.x7http.listener.OkHttpCallBackListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;

import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    // 变量
    private Timer time;
    /**
     * Fetched in initView; onClick queues each login attempt here, so the request is built and
     * started off the main thread.
     */
    private ThreadPoolProxy RunPool;
    private boolean btn_isClickable = true;
    private boolean isCanClickCode = true;
    private OkHttpUtils okhttp;
    private Handler handler = new Handler();

    // view
    private X7Title x7Title;
    private EditText userName_et, password_et, phoneNumber_et, code_et;
    private TextView userLogin_btn, findAccount_tv, forgetPassword_tv,
            textHint_tv, tvCustomerHint;
    private ImageView userName_clear, password_clear;
    private TextView sendBroadcast_tv;

    private boolean isPhoneLogin = true;

    /**
     * from is the caller tag taken from the launching Intent; it stays null without an Intent or
     * extra, and the comparisons below put the constant first so null simply fails them.
     */
    private String h5_gid, h5_mode, from;
    /**
     * Passed to setResult only for the IMActivity caller, both after a successful login and on
     * back press.
     */
    private static final int IM_RESULT_FOR_LOGIN = 1;
    ObserverManager mObserverManager;

    /**
     * Status-bar styling runs before setContentView, then views are bound, the Intent read and the
     * title set up; setTopTitle relies on x7Title bound by findViews. Any exception is only
     * logged, so a failure part way leaves later fields such as RunPool null.
     */
    @Override
    public void initView() {
        try {
            SetPhoneStatusColor.setLucencyStatusBar(this);
            SetPhoneStatusColor.setStatusBar(this);
            SetPhoneStatusColor.processFlyMe(this, true);
            SetPhoneStatusColor.MIUISetStatusBarLightMode(this, true);
            setContentView(R.layout.act_user_login_x7);
            // An existing helper from an earlier call is reused rather than replaced.
            if (okhttp == null) {
                okhttp = new OkHttpUtils();
            }

            RunPool = ThreadManager.getLongRunPool();
            findViews();
            getDataFromIntent();

            setTopTitle();

        } catch (Exception e) {
            X7LogUtils.e("跳UserLoginActivity 的initView出错：" + e);
        }
    }

    @Override
    public void initData() {

    }

    private void findViews() {
        x7Title = (X7Title) findViewById(R.id.act_verificationCodeLogin_title);

        userName_et = (EditText) findViewById(R.id.userlogin_et_username);
        password_et = (EditText) findViewById(R.id.userlogin_et_userpassword);
        userLogin_btn = (TextView) findViewById(R.id.userlogin_btn_login);
        findAccount_tv = (TextView) findViewById(R.id.userlogin_findAccount_tv);
        forgetPassword_tv = (TextView) findViewById(R.id.userlogin_forgetPassword_tv);
        userName_clear = (ImageView) findViewById(R.id.userlogin_iv_username_clear);
        password_clear = (ImageView) findViewById(R.id.userlogin_iv_password_clear);
        textHint_tv = (TextView) findViewById(R.id.userlogin_texthint_tv);
        tvCustomerHint = (TextView) findViewById(R.id.tv_customer_hint);

        // 方便测试，假数据
        userName_et.setText("13800000000");
        password_et.setText("YOUR_PASSWORD");

        // Bound here so initListener can register its click handler on it.
        sendBroadcast_tv = (TextView) findViewById(R.id.act_login_sendBroadcast_tv);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
    }

    @Override
    public void initListener() {
        userLogin_btn.setOnClickListener(this);
        sendBroadcast_tv.setOnClickListener(this);
    }

    @Override
    public void MyReleaseBitmapILoadLister() {

    }

    /**
     * Clicks are routed by view identity; any exception thrown while dispatching, for example a
     * RunPool left null by a failed initView, is printed and swallowed.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == userLogin_btn) {
                RunPool.execute(new userLoginRunnable());
            } else if (v == sendBroadcast_tv) {
                clickSendBroadcast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One login attempt: checks the input, builds the signed request and hands it to OkHttpUtils
     * with a callback; each shown outcome, whether empty input, network failure, reply or
     * exception, ends with resetBtnStyle.
     */
    class userLoginRunnable implements Runnable {

        @Override
        public void run() {
            try {
                String myUrl = X7BaseModuleConstant.BASEURL + "/member/login";

                String userName, password;
                userName = userName_et.getText().toString().trim();
                password = password_et.getText().toString().trim();
                // When IsKong flags the trimmed values, the toast reports a missing name or
                // password and no request is built.
                if (StrUtils3.IsKong(userName, password)) {
                    ToastUtils.show(UserLoginActivity.this, "用户名或密码不能为空");
                    resetBtnStyle();
                    return;
                }

                // Four fixed fields; user_from and is_simulator are always sent as -1.
                Map<String, String> params = new HashMap<String, String>();
                params.put("logindata", userName);
                params.put("loginpass", password);
                params.put("user_from", "-1");
                params.put("is_simulator", "-1");

                SignHelper signHelper = new SignHelper();
                // url is put only after signing, so it is not in the map when getParamSortSign2
                // reads it.
                signHelper.getParamSortSign2(params);

                params.put("url", myUrl);

                okhttp.excuteRunnable(this, UserLoginActivity.this, false, params,
                        new OkHttpCallBackListener() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                resetBtnStyle();
                                ToastUtils.show(UserLoginActivity.this, "网络异常，请重试1");
                            }

                            @Override
                            public void onSuccess(Call call, String response) {
                                try {
                                    // A reply such as {"errorno":0,...} goes to
                                    // setLoginSucceedData and a nonzero errorno records a failure;
                                    // malformed text or a missing errorno or errormsg throws into
                                    // the catch below and also counts as a failed login.
                                    JSONObject loginResJSON = new JSONObject(response);
                                    X7LogUtils.iLong("登录结果：" + loginResJSON.toString());
                                    int intErrno = loginResJSON.getInt("errorno");
                                    if (intErrno == 0) {
                                        setLoginSucceedData(loginResJSON);
                                    } else {
                                        LoginUtil.saveloginFail();
                                    }
                                    // The server's errormsg is toasted on both branches, after the
                                    // success branch may already have called finish.
                                    ToastUtils.show(UserLoginActivity.this, loginResJSON.getString("errormsg"));
                                } catch (Exception e) {
                                    ToastUtils.show(UserLoginActivity.this, "网络异常，请重试2");
                                    LoginUtil.saveloginFail();
                                    e.printStackTrace();
                                }
                                // Reached after both the normal and the exception branch.
                                resetBtnStyle();
                            }
                        });
            } catch (Exception e) {
                // Errors raised before the request is handed off land here and are recorded as a
                // failed login, just like a bad reply.
                ToastUtils.show(UserLoginActivity.this, "网络异常，请重试3");
                LoginUtil.saveloginFail();
                resetBtnStyle();
            }
        }
    }

    public void resetBtnStyle() {

    }

    /**
     * Saves the login JSON first, then sets the result code for an IMActivity caller before finish
     * so it is in place when the screen closes, then opens MainActivity. An exception in any step
     * is logged and the remaining steps are skipped.
     */
    private void setLoginSucceedData(JSONObject loginResJSON) {
        try {
            LoginUtil.saveLoginSuccess(loginResJSON);
            ToastUtils.show(UserLoginActivity.this, "恭喜，登录成功");

            if ("IMActivity".equals(from)) {
                setResult(IM_RESULT_FOR_LOGIN);
            }

            finish();
            startActivity(new Intent(this, MainActivity.class));

        } catch (Exception e) {
            X7LogUtils.e("登录成功后的操作出错:" + X7LogUtils.getErrorTrace(e));
        }

    }

    /**
     * 延迟650毫秒发送本地广播
     *
     * @param Action 广播的Action
     */
    private void sendLocalBroadcastReceiver(String Action) {
        BroadcastUtils.sendLocalBroadcastReceiverDelayed(null, Action, this, 650);

    }

    protected void parse(String object) {
        // Replaces the shared static userBean with a RegisterBean parsed from the given JSON text.
        X7UserDataManger.userBean = JsonParseUtils.parse(object, RegisterBean.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void releaseOnStop() {
        // Runs when the activity stops; the login worker and onClick use several of these
        // references afterwards.
        StrUtils3.setNull(userName_et, password_et, userLogin_btn,
                forgetPassword_tv, findAccount_tv, userName_clear,
                password_clear, RunPool,
                btn_isClickable, okhttp, textHint_tv, mObserverManager);
    }

    @Override
    public void onBackPressed() {
        // Same result code as on success, so an IMActivity caller receives it whether the user
        // logs in or backs out.
        if ("IMActivity".equals(from)) {
            setResult(IM_RESULT_FOR_LOGIN);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For this caller the back key is consumed by returning true, so the screen cannot be
            // left with it; other callers and keys get the default handling.
            if ("H5PalyingActivity_kuaijie".equals(from)) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Shows the right-hand title text and wires the back icon to back(); skipped when findViews
     * could not find the title view.
     */
    private void setTopTitle() {
        if (x7Title != null) {
            x7Title.getRightTitle_tv().setText("注册账号");
            x7Title.getRightTitle_tv().setTextSize(15);
            x7Title.getRightTitle_tv().setTextColor(Color.parseColor("#12cdb0"));
            x7Title.getRightTitle_tv().setVisibility(View.VISIBLE);

            x7Title.getTitle_back_iv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(UserLoginActivity.this);
                }
            });

        }
    }

    /**
     * 延迟delayDuration毫秒后发送一个Action的广播
     *
     * @param Action 广播的Action
     * @param delayDuration 延迟的毫秒数
     */
    public void creatSendBroadcast(final String Action, long delayDuration) {
        // The Runnable captures Action and is posted on the main-thread handler, so the global
        // broadcast goes out delayDuration ms later on that thread.
        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Action);
                sendBroadcast(intent);
            }
        }, delayDuration);
    }

    private void clickSendBroadcast() {
        // The global BR_TEST1 broadcast is posted with a 1 ms delay, so the local BR_LOCAL_TEST
        // send on the next line is issued before it runs.
        creatSendBroadcast(X7GameFragmentIM.BR_TEST1, 1);
        BroadcastUtils.sendLocalBroadcastReceiver(null, X7MyFragmentIM.BR_LOCAL_TEST, this);
    }
}
