/*
 * Sends form-encoded POST requests with OkHttp and hands the raw response text to an
 * OkHttpCallBackListener, optionally showing a loading dialog while the request runs. Each request
 * method checks connectivity through NetUtils, copies every map entry except "url" into a
 * FormBody, and refuses to send when a value is flagged by StrUtils3.IsKong, unless that key is
 * exempted in that method. It then adds the shared headers through getPhoneInfo and enqueues the
 * call. OkHttp runs the callbacks on its own worker threads, so showing and hiding the dialog goes
 * through MyHandle, which runs on the main looper and reads the mActivity and loadDialog fields
 * shared by all methods. The Runnable-taking variants remove their Runnable from ThreadManager's
 * long-run pool once the request finishes.
 */
package com.weldania.base.x7http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.weldania.base.app.X7BaseModuleApp;
import com.weldania.base.manager.BasicManager;
import com.weldania.base.myview.dialog.DialogLucency;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.utils.anim.AnimUtils;
import com.weldania.base.x7http.listener.OkHttpCallBackListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Instance fields are overwritten by each request method, so one instance's dialog handling always
 * follows the Activity and flag of the most recent call made on it.
 */
public class OkHttpUtils {

    /**
     * Message codes posted to handler and switched on in MyHandle.handleMessage; SHOW_DIALOG is
     * limited by a per-Activity counter, MUST_SHOW_DIALOG is not.
     */
    protected static final int SHOW_DIALOG = 0;// 显示dialog
    protected static final int DISMISS_DIALOG = 1;// 隐藏dialog
    protected static final int MUST_SHOW_DIALOG = 2;// 必须显示dialog
    /**
     * Set from the caller's argument by most request methods and kept only as a reference; the
     * request is built from the method parameter, not from this field.
     */
    private Map<String, String> map;
    private String url;
    /**
     * Read by MyHandle on the main thread to create, show and dismiss the dialog and to build the
     * counter key, so it must be set before any dialog message is posted.
     */
    private Activity mActivity;
    private boolean showDialog;
    private OkHttpCallBackListener mOkhttpCallBackListener;// 回调callback
    /**
     * Replaced by a new DialogLucency on every show message, so a dismiss always acts on the most
     * recently created dialog.
     */
    private DialogLucency loadDialog;
    /**
     * SharedPreferences key checked first for the token sent in the JWT-Encoding header, before
     * falling back to BasicManager.
     */
    public static final String SP_x7_userLoginToken = "sp_x7_userLoginToken";
    /**
     * Created per instance; MyHandle binds itself to the main looper, so messages posted from
     * OkHttp threads are handled on the UI thread.
     */
    private Handler handler = new MyHandle();


    /**
     * Applies the same headers as the Request.Builder overload, but to an HttpURLConnection;
     * setRequestProperty replaces any earlier value for the same header name.
     */
    public HttpURLConnection getPhoneInfo(HttpURLConnection conn) {
        String UserAgentInfo = BasicManager.getInstance().getUserAgentInfo();
        // An empty user agent is only logged; the header is still set with whatever value was
        // returned.
        if (StrUtils3.IsKong(UserAgentInfo)) {
            X7LogUtils.e("base UserAgentInfo 异常");
        }
        conn.setRequestProperty("User-Agent", UserAgentInfo);
        // Combines the language head with the stored area id; if no area_id is stored the suffix
        // is "1", giving "<head>/1".
        conn.setRequestProperty("i18n",
                X7NetHeadLanguageUtils.getInstance().getHead() + "/" + UIUtils.getSharedPreferences().getString("area_id", "1"));
        // Token lookup order: the stored login token, then BasicManager's JWT, then an empty
        // string, so the JWT-Encoding header is always present even when logged out.
        String jwt = X7BaseModuleApp.getSharedPreferences().getString(SP_x7_userLoginToken, "");
        if (StrUtils3.IsKong(jwt)) {
            jwt = BasicManager.getInstance().getJWTString();
            if (StrUtils3.IsKong(jwt)) {
                jwt = "";
            }
        }
        conn.setRequestProperty("JWT-Encoding", jwt);

        // The AREA-CODE header is sent only when the running app's package name equals this exact
        // string; otherwise it is omitted entirely.
        if ("com.weldania.x7market.internation".equals(UIUtils.getContext().getPackageName())) {
            conn.setRequestProperty("AREA-CODE", UIUtils.getSharedPreferences().getString("system_area_code", "886"));
        }

        return conn;
    }

    /**
     * OkHttp's addHeader appends rather than replaces, so passing the same builder through this
     * method twice would send each header twice.
     */
    public Request.Builder getPhoneInfo(Request.Builder builder) {
        String UserAgentInfo = BasicManager.getInstance().getUserAgentInfo();
        if (StrUtils3.IsKong(UserAgentInfo)) {
            X7LogUtils.e("base UserAgentInfo 异常");
        }
        builder.addHeader("User-Agent", UserAgentInfo);
        builder.addHeader("i18n",
                X7NetHeadLanguageUtils.getInstance().getHead() + "/" + UIUtils.getSharedPreferences().getString("area_id", "1"));
        String jwt = X7BaseModuleApp.getSharedPreferences().getString(SP_x7_userLoginToken, "");
        if (StrUtils3.IsKong(jwt)) {
            jwt = BasicManager.getInstance().getJWTString();
            if (StrUtils3.IsKong(jwt)) {
                jwt = "";
            }
        }
        builder.addHeader("JWT-Encoding", jwt);
        if ("com.weldania.x7market.internation".equals(UIUtils.getContext().getPackageName())) {
            builder.addHeader("AREA-CODE", UIUtils.getSharedPreferences().getString("system_area_code", "886"));
        }
        return builder;
    }


    /**
     * 可调右上角有显示和不显示dialog的方法
     *
     * @param mActivity            上下文
     * @param showDialog           是否显示加载框
     * @param map                  需要传递的给接口的map，其中必须包含“url”项
     * @param mOkhttpCallBackListener 回调
     */
    public void excute(Activity mActivity, boolean showDialog, Map<String, String> map,
                       OkHttpCallBackListener mOkhttpCallBackListener) {
        // Fields are assigned before the connectivity check so that MyHandle sees this call's
        // Activity and flag when the dialog messages arrive.
        this.map = map;
        url = map.get("url");
        this.mActivity = mActivity;
        this.showDialog = showDialog;
        this.mOkhttpCallBackListener = mOkhttpCallBackListener;
        // Without a network only a toast is shown; the listener receives neither onFailure nor
        // onSuccess, so callers waiting on it get no result.
        if (NetUtils.isNet()) {
            // A fresh client with OkHttp's default timeouts is created for every call, unlike
            // excuteRunnable, which sets 20-second timeouts.
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            // Keys are visited in the map's own iteration order; the "url" entry goes through the
            // same empty check as the form fields.
            Set<String> keyset = map.keySet();
            Iterator<String> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String string = map.get(key);
                // The first flagged value aborts the whole request before any dialog is shown, and
                // the listener is not called; the toast names the offending key.
                if (StrUtils3.IsKong(string)) {
                    X7LogUtils.e("url接口有空参数1：" + url);
                    X7LogUtils.e("mActivity：" + mActivity.toString());
                    X7LogUtils.e("键key:" + key + ":值：" + string);
                    ToastUtils.show(mActivity, key + "所对应的参数为空01");
                    return;
                }
                // The "url" entry only supplies the target address and is left out of the posted
                // body.
                if (!"url".equals(key)) {
                    formBody.add(key, map.get(key));
                }
            }
            // The show is posted, not run directly, so the dialog appears on the main thread
            // shortly after this method has already enqueued the request.
            if (showDialog) {
                handler.sendEmptyMessage(SHOW_DIALOG);
            }
            // Headers come from getPhoneInfo, then the form body is attached as a POST; building
            // the request throws if url is not a valid HTTP or HTTPS address.
            Request request = getPhoneInfo(new Request.Builder().url(url)).post(formBody.build()).build();
            Call mcall = okHttpClient.newCall(request);
            // Both callbacks run on an OkHttp worker thread, so the listener must switch to the
            // main thread itself before touching views.
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    X7LogUtils.e(url + "****00" + X7LogUtils.getErrorTrace(e));
                    // In this method the listener may be null; the request is still sent and the
                    // dialog still closed.
                    if (mOkhttpCallBackListener != null) {
                        mOkhttpCallBackListener.onFailure(call, e);
                    }
                    closeDialog(showDialog);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read into memory and decoded with the platform default
                    // charset; the HTTP status code is not checked, so error responses such as 500
                    // still reach onSuccess as text.
                    byte[] bytes = response.body().bytes();
                    String result = new String(bytes);
                    if (mOkhttpCallBackListener != null) {
                        mOkhttpCallBackListener.onSuccess(call, result);
                    }
                    // The dismiss is requested only after the listener returns, so slow listener
                    // code keeps the dialog on screen.
                    closeDialog(showDialog);
                }
            });
        } else {
            ToastUtils.show(mActivity, "无网络，请检查网络连接设置");
        }

    }

    /**
     * Posts a dismiss only when the caller had asked for a dialog; calls without a dialog
     * therefore leave the per-Activity show counter untouched.
     */
    protected void closeDialog(boolean showDialog) {
        if (showDialog) {
            handler.sendEmptyMessage(DISMISS_DIALOG);
        }
    }

    /**
     * 可调右上角有显示和不显示dialog的方法
     *
     * @param mActivity            上下文
     * @param showDialog           是否显示加载框
     * @param map                  需要传递的给接口的map，其中必须包含“url”项
     * @param mOkhttpCallBackListener 回调
     */
    public void excuteIncluKong(Activity mActivity, boolean showDialog, Map<String, String> map,
                                String KeyKong, OkHttpCallBackListener mOkhttpCallBackListener) {
        // Same flow as excute, except that exactly one key, KeyKong, may have a flagged value;
        // KeyKong must not be null once any value is flagged, since equals is called on it.
        this.map = map;
        url = map.get("url");
        this.mActivity = mActivity;
        this.showDialog = showDialog;
        this.mOkhttpCallBackListener = mOkhttpCallBackListener;
        if (NetUtils.isNet()) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            Set<String> keyset = map.keySet();
            Iterator<String> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String string = map.get(key);
                if (StrUtils3.IsKong(string)) {
                    // An exempt key is not skipped: its value still goes through formBody.add
                    // below. For example, with KeyKong "remark", {url, remark:"", id:"5"} sends
                    // remark and id, while an empty id aborts the request.
                    if (!KeyKong.equals(key)) {
                        X7LogUtils.e("键key:" + key + ":值：" + string);
                        X7LogUtils.e("url接口有空参数2：" + url);
                        ToastUtils.show(mActivity, key + "所对应的参数为空");
                        return;
                    }
                }
                if (!"url".equals(key)) {
                    formBody.add(key, map.get(key));
                }
            }
            if (showDialog) {
                handler.sendEmptyMessage(SHOW_DIALOG);
            }
            Request request = getPhoneInfo(new Request.Builder().url(url)).post(formBody.build()).build();
            Call mcall = okHttpClient.newCall(request);
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    X7LogUtils.e(url + "****01" + X7LogUtils.getErrorTrace(e));
                    // The listener is called without a null check in this method, so a listener
                    // must be supplied.
                    mOkhttpCallBackListener.onFailure(call, e);
                    closeDialog(showDialog);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    byte[] bytes = response.body().bytes();
                    String result = new String(bytes);
                    mOkhttpCallBackListener.onSuccess(call, result);
                    closeDialog(showDialog);
                }
            });
        } else {
            ToastUtils.show(mActivity, "无网络，请检查网络连接设置");
        }

    }

    /**
     * 可调右上角有显示和不显示dialog的方法
     *
     * @param mActivity             上下文
     * @param showDialog            是否显示加载框
     * @param map                   需要传递的给接口的map，其中必须包含“url”项
     * @param mOkhttpCallBackListener 回调
     */
    public void excuteIncluKList(Activity mActivity, boolean showDialog, Map<String, String> map,
                                 List<String> KeyKongList, OkHttpCallBackListener mOkhttpCallBackListener) {
        // Same as excuteIncluKong but accepts a list of exempt keys; a null list makes the method
        // return before any check, toast or callback.
        this.map = map;
        url = map.get("url");
        this.mActivity = mActivity;
        this.showDialog = showDialog;
        this.mOkhttpCallBackListener = mOkhttpCallBackListener;
        if (KeyKongList == null) {
            return;
        }
        if (NetUtils.isNet()) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            Set<String> keyset = map.keySet();
            Iterator<String> iterator = keyset.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String string = map.get(key);
                if (StrUtils3.IsKong(string)) {
                    // Setting i to 1000 ends the loop once the key is found; the error branch runs
                    // only at the last index without a match. With list ["a","b"] and empty key
                    // "c": i=0 misses, i=1 misses and is last, so the request aborts; empty key
                    // "a" matches at i=0 and is accepted. An empty list never enters the loop, so
                    // every flagged value is accepted.
                    for (int i = 0; i < KeyKongList.size(); i++) {
                        if (KeyKongList.get(i).equals(key)) {
                            i = 1000;
                        } else {
                            if (i == KeyKongList.size() - 1) {
                                X7LogUtils.e("键key:" + key + ":值：" + string);
                                X7LogUtils.e("url接口有空参数3：" + url);
                                ToastUtils.show(mActivity, key + "所对应的参数为空01");
                                return;
                            }
                        }
                    }
                }
                if (!"url".equals(key)) {
                    formBody.add(key, map.get(key));
                }
            }
            if (showDialog) {
                handler.sendEmptyMessage(SHOW_DIALOG);
            }
            Request request = getPhoneInfo(new Request.Builder().url(url)).post(formBody.build()).build();
            Call mcall = okHttpClient.newCall(request);
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    X7LogUtils.e(url + "****02" + X7LogUtils.getErrorTrace(e));
                    mOkhttpCallBackListener.onFailure(call, e);
                    closeDialog(showDialog);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    byte[] bytes = response.body().bytes();
                    String result = new String(bytes);
                    mOkhttpCallBackListener.onSuccess(call, result);
                    closeDialog(showDialog);
                }
            });
        } else {
            ToastUtils.show(mActivity, "无网络，请检查网络连接设置");
        }

    }

    /**
     * 可调右上角有显示和不显示dialog的方法
     *
     * @param mActivity             上下文
     * @param showDialog            是否显示加载框
     * @param map                   需要传递的给接口的map，其中必须包含“url”项
     * @param mOkhttpCallBackListener 回调
     */
    public void excuteIncluKongList(Runnable mRunnable, Activity mActivity, boolean showDialog, Map<String, String> map,
                                    List<String> KeyKongList, OkHttpCallBackListener mOkhttpCallBackListener) {
        // Same validation as excuteIncluKList, plus cleanup: on completion, or when there is no
        // network, the given Runnable is removed from ThreadManager's long-run pool and the
        // handler field is cleared.
        this.map = map;
        url = map.get("url");
        this.mActivity = mActivity;
        this.showDialog = showDialog;
        this.mOkhttpCallBackListener = mOkhttpCallBackListener;
        if (KeyKongList == null) {
            return;
        }
        if (NetUtils.isNet()) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            Set<String> keyset = map.keySet();
            Iterator<String> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String string = map.get(key);
                if (StrUtils3.IsKong(string)) {
                    for (int i = 0; i < KeyKongList.size(); i++) {
                        if (KeyKongList.get(i).equals(key)) {
                            i = 1000;
                        } else {
                            if (i == KeyKongList.size() - 1) {
                                X7LogUtils.e("键key:" + key + ":值：" + string);
                                X7LogUtils.e("url接口有空参数4：" + url);
                                ToastUtils.show(mActivity, key + "所对应的参数为空01");
                                return;
                            }
                        }
                    }
                }
                if (!"url".equals(key)) {
                    formBody.add(key, map.get(key));
                }
            }
            if (showDialog) {
                handler.sendEmptyMessage(SHOW_DIALOG);
            }
            Request request = getPhoneInfo(new Request.Builder().url(url)).post(formBody.build()).build();
            Call mcall = okHttpClient.newCall(request);
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    X7LogUtils.e(url + "****03" + X7LogUtils.getErrorTrace(e));
                    mOkhttpCallBackListener.onFailure(call, e);
                    closeDialog(showDialog);
                    // Removal comes after closeDialog because closeDialog posts through handler,
                    // which is set to null on the next line.
                    ThreadManager.getLongRunPool().remove(mRunnable);
                    handler = null;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    byte[] bytes = response.body().bytes();
                    String result = new String(bytes);
                    mOkhttpCallBackListener.onSuccess(call, result);
                    closeDialog(showDialog);
                    ThreadManager.getLongRunPool().remove(mRunnable);
                    handler = null;
                }
            });
        } else {
            ToastUtils.show(mActivity, "无网络，请检查网络连接设置");
            ThreadManager.getLongRunPool().remove(mRunnable);
            handler = null;
        }

    }

    /**
     * 可调右上角有显示和不显示dialog的方法
     *
     * @param map                   需要传递的给接口的map，其中必须包含“url”项
     * @param mOkhttpCallBackListener 回调
     */
    public void excuteCollection(Map<String, String> map, OkHttpCallBackListener mOkhttpCallBackListener) {
        // A dialog-free variant: no Activity is stored, flagged values and a missing network fail
        // silently with only a log line or nothing, and the listener is not called in those cases.
        try {
            this.map = map;
            url = map.get("url");
            this.showDialog = false;
            this.mOkhttpCallBackListener = mOkhttpCallBackListener;
            if (NetUtils.isNet()) {
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder formBody = new FormBody.Builder();
                Set<String> keyset = map.keySet();
                Iterator<String> iterator = keyset.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String string = map.get(key);
                    // Unlike the other variants, no toast is shown here, since no Activity is
                    // available.
                    if (StrUtils3.IsKong(string)) {
                        X7LogUtils.e("url接口有空参数5：" + url);
                        X7LogUtils.e("键key:" + key + ":值：" + string);
                        return;
                    }
                    if (!"url".equals(key)) {
                        formBody.add(key, map.get(key));
                    }
                }
                Request request = getPhoneInfo(new Request.Builder().url(url)).post(formBody.build()).build();
                Call mcall = okHttpClient.newCall(request);
                mcall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        X7LogUtils.e(url + "****04" + X7LogUtils.getErrorTrace(e));
                        mOkhttpCallBackListener.onFailure(call, e);
                        // The dismiss is posted unconditionally, but MyHandle acts on it only when
                        // this instance's loadDialog is currently showing.
                        handler.sendEmptyMessage(DISMISS_DIALOG);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        byte[] bytes = response.body().bytes();
                        String result = new String(bytes);
                        mOkhttpCallBackListener.onSuccess(call, result);
                        handler.sendEmptyMessage(DISMISS_DIALOG);
                    }
                });
            }
        } catch (Exception e) {
            X7LogUtils.e("统计数据的工具类访问网络出错 e1124:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 放在线程中调用
     *
     * @param runnable              runnable
     * @param activity              上下文
     * @param showDialog            是否显示加载对话框
     * @param map                   参数，其中必须包括 url
     * @param mOkhttpCallBackListener listener
     */
    public void excuteRunnable(Runnable runnable, Activity activity, boolean showDialog, Map<String, String> map,
                               OkHttpCallBackListener mOkhttpCallBackListener) {
        // Passes "-1", the dialogStatus that makes the dialog follow showDialog alone.
        excuteRunnable(runnable, activity, showDialog, "-1", map, mOkhttpCallBackListener);
    }

    /**
     * 放在线程中调用
     *
     * @param mRunnable             runnable
     * @param mActivity             上下文
     * @param showDialog            是否显示加载对话框
     * @param dialogStatus          显示Dialog的模式
     * @param map                   参数，其中必须包括 url
     * @param mOkhttpCallBackListener listener
     */
    public void excuteRunnable(Runnable mRunnable, Activity mActivity, boolean showDialog, String dialogStatus, Map<String, String> map,
                               OkHttpCallBackListener mOkhttpCallBackListener) {
        // Uses a local url and does not update the map, url or listener fields; only mActivity and
        // showDialog are shared with MyHandle.
        String url = map.get("url");
        this.mActivity = mActivity;
        this.showDialog = showDialog;
        if (NetUtils.isNet()) {
            // The only variant with explicit timeouts: 20 seconds each for read, write and
            // connect, taken from the constants below.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)//设置写的超时时间
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
                    .build();
            FormBody.Builder formBody = new FormBody.Builder();
            Set<String> keyset = map.keySet();
            Iterator<String> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String string = map.get(key);
                if (StrUtils3.IsKong(string)) {
                    X7LogUtils.e("url接口有空参数6：" + url);
                    X7LogUtils.e("键key:" + key + ":值：" + string);
                    ToastUtils.show(this.mActivity, key + "所对应的参数为空01");
                    return;
                }
                if (!"url".equals(key)) {
                    formBody.add(key, map.get(key));
                }
            }
            // "-1" follows showDialog, "2" always shows the dialog, and any other value shows
            // none. The callbacks close the dialog whenever one of the first two showed it.
            if ("-1".equals(dialogStatus)) {
                if (showDialog) {
                    handler.sendEmptyMessage(SHOW_DIALOG);
                }
            } else if ("2".equals(dialogStatus)) {
                handler.sendEmptyMessage(MUST_SHOW_DIALOG);
            }
            Request request = getPhoneInfo(new Request.Builder().url(url)).post(formBody.build()).build();
            Call mcall = okHttpClient.newCall(request);
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The Runnable is removed from the pool before the listener runs, so it is
                    // gone even if the listener throws.
                    ThreadManager.getLongRunPool().remove(mRunnable);
                    mOkhttpCallBackListener.onFailure(call, e);
                    // For example, dialogStatus "0" with showDialog true shows no dialog yet still
                    // posts a dismiss, which MyHandle ignores unless a dialog on this instance is
                    // showing.
                    closeDialog(showDialog || "2".equals(dialogStatus));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ThreadManager.getLongRunPool().remove(mRunnable);
                    byte[] bytes = response.body().bytes();
                    String result = new String(bytes);
                    mOkhttpCallBackListener.onSuccess(call, result);
                    closeDialog(showDialog || "2".equals(dialogStatus));
                }
            });
        } else {
            ToastUtils.show(this.mActivity, "无网络，请检查网络连接设置");
        }

    }

    /**
     * 放在线程中调用
     *
     * @param mRunnable        runnable
     * @param mActivity       上下文
     * @param showDialog      是否显示加载对话框
     * @param map             参数，其中必须包括 url
     * @param mOkhttpCallBackListener listener
     */
    public void excuteRunnableIncludeKong(Runnable mRunnable, Activity mActivity, boolean showDialog, Map<String, String> map,
                                          List<String> KeyKongList, OkHttpCallBackListener mOkhttpCallBackListener) {
        // Same exempt-list check as excuteIncluKList, but with no null check on KeyKongList; a
        // null list throws as soon as a flagged value is met, and an empty list accepts every
        // flagged value.
        String url = map.get("url");
        this.mActivity = mActivity;
        this.showDialog = showDialog;
        if (NetUtils.isNet()) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            Set<String> keyset = map.keySet();
            Iterator<String> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String string = map.get(key);
                if (StrUtils3.IsKong(string)) {
                    for (int i = 0; i < KeyKongList.size(); i++) {
                        if (KeyKongList.get(i).equals(key)) {
                            i = 1000;
                        } else {
                            if (i == KeyKongList.size() - 1) {
                                X7LogUtils.e("url接口有空参数7：" + url);
                                X7LogUtils.e("键key:" + key + ":值：" + string);
                                ToastUtils.show(mActivity, key + "所对应的参数为空01");
                                return;
                            }
                        }
                    }
                }
                if (!"url".equals(key)) {
                    formBody.add(key, map.get(key));
                }
            }
            if (showDialog) {
                handler.sendEmptyMessage(SHOW_DIALOG);
            }
            Request request = getPhoneInfo(new Request.Builder().url(url)).post(formBody.build()).build();
            Call mcall = okHttpClient.newCall(request);
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Removes the caller's Runnable from the long-run pool on either outcome, then
                    // notifies the listener and closes the dialog.
                    ThreadManager.getLongRunPool().remove(mRunnable);
                    mOkhttpCallBackListener.onFailure(call, e);
                    closeDialog(showDialog);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ThreadManager.getLongRunPool().remove(mRunnable);
                    byte[] bytes = response.body().bytes();
                    String result = new String(bytes);
                    mOkhttpCallBackListener.onSuccess(call, result);
                    closeDialog(showDialog);
                }
            });
        } else {
            ToastUtils.show(this.mActivity, "无网络，请检查网络连接设置");
        }

    }

    /**
     * 可调右上角有显示和不显示dialog的方法
     *
     * @param mActivity             上下文
     * @param showDialog            是否显示加载框
     * @param map                   需要传递的给接口的map，其中必须包含“url”项
     * @param mOkhttpCallBackListener 回调
     */
    public void excuteIncluKongListNoRemoveRunnable(Activity mActivity, boolean showDialog, Map<String, String> map,
                                                    List<String> KeyKongList, OkHttpCallBackListener mOkhttpCallBackListener) {
        // Identical in validation and dialog handling to excuteIncluKList, and it takes no
        // Runnable to remove from the pool.
        this.map = map;
        url = map.get("url");
        this.mActivity = mActivity;
        this.showDialog = showDialog;
        this.mOkhttpCallBackListener = mOkhttpCallBackListener;
        if (KeyKongList == null) {
            return;
        }

        if (NetUtils.isNet()) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            Set<String> keyset = map.keySet();
            Iterator<String> iterator = keyset.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String string = map.get(key);
                if (StrUtils3.IsKong(string)) {
                    // i1 = 1000 ends the search on a match; only a miss at the last index aborts
                    // the request, as in the other exempt-list loops.
                    for (int i1 = 0; i1 < KeyKongList.size(); i1++) {
                        if (KeyKongList.get(i1).equals(key)) {
                            i1 = 1000;
                        } else {
                            if (i1 == KeyKongList.size() - 1) {
                                X7LogUtils.e("url接口有空参数8：" + url);
                                X7LogUtils.e("键key:" + key + ":值：" + string);
                                ToastUtils.show(mActivity, key + "所对应的参数为空01");
                                return;
                            }
                        }
                    }
                }
                if (!"url".equals(key)) {
                    formBody.add(key, map.get(key));
                }
            }
            if (showDialog) {
                handler.sendEmptyMessage(SHOW_DIALOG);
            }
            Request request = getPhoneInfo(new Request.Builder().url(url)).post(formBody.build()).build();
            Call mcall = okHttpClient.newCall(request);
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    X7LogUtils.e(url + "****07" + X7LogUtils.getErrorTrace(e));
                    mOkhttpCallBackListener.onFailure(call, e);
                    closeDialog(showDialog);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    byte[] bytes = response.body().bytes();
                    String result = new String(bytes);
                    mOkhttpCallBackListener.onSuccess(call, result);
                    closeDialog(showDialog);
                }
            });
        } else {
            ToastUtils.show(mActivity, "无网络，请检查网络连接设置");
        }

    }

    /**
     * 获取 Activity销毁时的 多线程请求 ，因为上下文的原因，不做弹出Toast
     *
     * @param mRunnable runnable
     * @param context   上下文
     * @param ApiMap    参数，其中必须包括 url
     */
    public void executeNoActivityRunnable(Runnable mRunnable, Context context, Map<String, String> ApiMap,
                                          OkHttpCallBackListener mOkhttpCallBackListener) {
        // Touches no instance field and shows no dialog, so it can run after the Activity is gone;
        // flagged values are only logged, and the listener is not called.
        final String url = ApiMap.get("url");
        if (NetUtils.isNet()) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            Set<String> keyset = ApiMap.keySet();
            Iterator<String> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String string = ApiMap.get(key);
                if (StrUtils3.IsKong(string)) {
                    X7LogUtils.e("url接口有空参数10：" + url);
                    X7LogUtils.e("键key:" + key + ":值：" + string);
                    return;
                }
                if (!"url".equals(key)) {
                    formBody.add(key, ApiMap.get(key));
                }
            }

            Request request = getPhoneInfo(new Request.Builder().url(url)).post(formBody.build()).build();
            Call mcall = okHttpClient.newCall(request);
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Both outcomes remove the Runnable from the long-run pool before invoking the
                    // listener.
                    ThreadManager.getLongRunPool().remove(mRunnable);
                    mOkhttpCallBackListener.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ThreadManager.getLongRunPool().remove(mRunnable);
                    byte[] bytes = response.body().bytes();
                    String result = new String(bytes);
                    mOkhttpCallBackListener.onSuccess(call, result);
                }
            });
        } else {
            Toast.makeText(context, "无网络，请检查网络连接设置", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Timeout values in seconds, applied only by the OkHttpClient.Builder in excuteRunnable.
     */
    public static final int READ_TIMEOUT = 20;// 读取超时时间
    public static final int WRITE_TIMEOUT = 20;
    public static final int CONNECT_TIMEOUT = 20;

    /**
     * 内部类,更新UI
     *
     */
    public class MyHandle extends Handler {

        /**
         * Binding to the main looper is what lets callbacks on OkHttp threads safely post dialog
         * work that must run on the UI thread.
         */
        public MyHandle() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // All dialog work below is wrapped so that a failure while showing or dismissing ends
            // in a best-effort dismiss instead of an uncaught exception on the main thread.
            super.handleMessage(msg);
            try {
                SharedPreferences sp = X7BaseModuleApp.getSharedPreferences();
                switch (msg.what) {
                    case SHOW_DIALOG:
                        if (mActivity != null && !mActivity.isFinishing()) {
                            // Counter key is the Activity's short class name plus "11"; for a
                            // class in the app's own package, such as ".ui.MainActivity", the key
                            // is ".ui.MainActivity11".
                            String activityName = mActivity.getComponentName().getShortClassName() + "11";
                            int shownum = sp.getInt(activityName, 0);
                            // Only when the stored count is 0 or below is a dialog shown; after a
                            // show sets it to 1, later SHOW_DIALOG messages for the same Activity
                            // class are skipped until a dismiss resets it to 0. The count is
                            // persisted, so it outlives the process.
                            if (shownum < 1) {
                                // A freshly built dialog is never showing, so the inner isShowing
                                // check always passes for it.
                                loadDialog = new DialogLucency(mActivity);
                                if (loadDialog != null && !loadDialog.isShowing()) {
                                    if (shownum < 1)
                                        loadDialog.show();
                                    // commit writes synchronously on the main thread, so the new
                                    // count is visible to the next message handled.
                                    sp.edit().putInt(activityName, shownum + 1).commit();

                                }
                            }
                        }
                        break;
                    case MUST_SHOW_DIALOG:
                        if (mActivity != null && !mActivity.isFinishing()) {
                            // Ignores the counter and does not increment it; the later dismiss
                            // still resets the counter to 0 for this Activity class.
                            loadDialog = new DialogLucency(mActivity);
                            if (loadDialog != null && !loadDialog.isShowing()) {
                                loadDialog.show();
                            }
                        }
                        break;
                    case DISMISS_DIALOG:
                        // A dismiss is handled only while a dialog is showing; the counter is
                        // reset right away so a new show is allowed even before the animated
                        // dismiss completes.
                        if (loadDialog != null && loadDialog.isShowing() && mActivity != null) {
                            String activityName1 = mActivity.getComponentName().getShortClassName() + "11";
                            sp.edit().putInt(activityName1, 0).commit();
                            // 先播放消失动画，延时后再关闭
                            if (loadDialog.getImageView() != null) {
                                // The fade animation plays first and the dismiss runs 300 ms
                                // later; state is re-checked then because the Activity may have
                                // finished and loadDialog may point to a newer dialog by that
                                // time.
                                AnimUtils.getInstance().animDismiss1(loadDialog.getImageView());
                                X7BaseModuleApp.getMainThreadHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mActivity != null && !mActivity.isFinishing()) {
                                            if (loadDialog != null && loadDialog.isShowing()) {
                                                loadDialog.dismiss();
                                                String activityName2 = mActivity.getComponentName().getShortClassName() + "11";
                                                sp.edit().putInt(activityName2, 0).commit();
                                            }
                                        }
                                    }
                                }, 300);
                            } else if (mActivity != null && !mActivity.isFinishing()
                                    && loadDialog != null && loadDialog.isShowing()) {
                                loadDialog.dismiss();
                                String activityName3 = mActivity.getComponentName().getShortClassName() + "11";
                                sp.edit().putInt(activityName3, 0).commit();
                            } else {
                                // Reached only when there is no image view and the Activity is
                                // finishing, so the dialog is left as is and only logged.
                                X7LogUtils.i("异常888888888888888");
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception in the switch falls back to dismissing the current dialog, if its
                // Activity is still alive and the dialog is showing; the counter is not reset on
                // this path.
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
                X7LogUtils.e("okhttp dialog 出错");
                e.printStackTrace();
            }

        }
    }

}
