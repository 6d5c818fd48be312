/*
 * Sends the user to an external market app or a browser, using the SDKToYunXinBean held by
 * YunXinDataManager. jumpToAppIM and jumpToAppCustomerService each build a string payload from
 * that bean. judgeIsInstallMarketApp probes candidate package names and leaves its last probe in
 * the static appPacName, which realJump uses as the explicit target package. In each flow the
 * probe must therefore return true before realJump is called. When no candidate is installed,
 * showX7InstallDialog offers a download link instead.
 */
package com.netease.nim.uikit.yunxin.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.x7.bean.sdk.SDKToYunXinBean;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.utils.apputils.AppUtils;

import org.json.JSONObject;

public class MarketJumpUtil {

    /**
     * Written only by judgeIsInstallMarketApp. After a failed probe it holds the last candidate
     * tried, not an installed package, so it is meaningful only after a true result.
     */
    public static String appPacName;

    /**
     * 跳转应用市场去群聊、当前社区去群聊
     */
    public static void jumpToAppIM(Activity from) {
        try {
            SDKToYunXinBean bean = YunXinDataManager.getInstance().getSDKToYunXinBean();
            if (bean != null && bean.im_data != null) {
                // im_data is re-parsed from its string form into a new JSONObject, so the edits
                // below do not touch the bean. A string that is not JSON throws, the exception is
                // logged below, and no jump happens.
                JSONObject jsonObjectIMData = new JSONObject(bean.im_data.toString());
                // is_join is overwritten only when the key already exists, while mid is always
                // added or replaced.
                if (jsonObjectIMData.has("is_join")) {
                    jsonObjectIMData.put("is_join", "1");
                }
                //补上mid
                jsonObjectIMData.put("mid", bean.mid);
                String jsonData = jsonObjectIMData.toString();

                //当前版本是否是国际版本
                boolean isInternet = bean.isInternet;
                // This probe also sets appPacName, which realJump reads on the next line.
                boolean isInstallMarketApp = MarketJumpUtil.judgeIsInstallMarketApp(isInternet);
                if (isInstallMarketApp) {
                    realJump(from, jsonData);
                } else {
                    showX7InstallDialog(from, isInternet);
                }
            }
        } catch (Exception e) {
            X7LogUtils.e("跳转到应用市场群聊出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    /**
     * 跳转应用市场去客服
     */
    public static boolean jumpToAppCustomerService(Activity from) {
        // Returns false only when the bean is missing, or when the market app is needed but not
        // installed. An empty customerServiceUrl does nothing and still returns true.
        SDKToYunXinBean sdkToYunXinBean = YunXinDataManager.getInstance().getSDKToYunXinBean();
        if (sdkToYunXinBean == null) {
            return false;
        }
        String customerServiceUrl = sdkToYunXinBean.customerServiceUrl;
        if (!StrUtils3.isExitEmptyParameter(customerServiceUrl)) {
            //客服mid
            String mid = "0";
            try {
                mid = sdkToYunXinBean.mid;
                if (StrUtils3.isExitEmptyParameter(mid)) {
                    mid = "0";
                }
            } catch (Exception e) {
            }
            ServiceForMarketBean bean = new ServiceForMarketBean();
            bean.setAppkey(sdkToYunXinBean.appKey);
            bean.setGuid(sdkToYunXinBean.guid);
            bean.setUserName(sdkToYunXinBean.username);
            bean.setMid(mid);
            // The same JSON string is used twice: URL-encoded in the browser URL, and raw after
            // the "7#" prefix for the market app.
            String beanJsonStr = new Gson().toJson(bean);
            // For example, "a?b=1" becomes "a?b=1&serviceData={...}" and "a" becomes
            // "a?serviceData={...}".
            // The JSON is appended URL-encoded, so characters such as & or # stay in the value.
            if (customerServiceUrl.contains("?")) {
                customerServiceUrl += "&serviceData=" + Uri.encode(beanJsonStr);
            } else if (!customerServiceUrl.contains("?")) {
                customerServiceUrl += "?serviceData=" + Uri.encode(beanJsonStr);
            }
            Uri uri = Uri.parse(customerServiceUrl);
            //包含http://  直接打开，不包含去应用市场
            String scheme = uri.getScheme();
            // Any scheme containing "http" opens in a browser. Every other scheme, or none, goes to
            // the market app with a "7#" prefixed payload.
            boolean isContains = scheme != null && scheme.contains("http");
            if (isContains) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                from.startActivity(intent);
            } else {
                //去应用市场
                boolean isInstallMarketApp = judgeIsInstallMarketApp(sdkToYunXinBean.isInternet);
                // When no market package is found, the install dialog is shown and the method
                // reports false without jumping.
                if (!isInstallMarketApp) {
                    showX7InstallDialog(from, sdkToYunXinBean.isInternet);
                    return false;
                }
                //客服参数以 7# 开头
                realJump(from, "7" + "#" + beanJsonStr);
            }
        }
        return true;
    }

    private static void realJump(Activity from, String jumpData) {
        // The intent names an explicit component, made of appPacName and a fixed activity class,
        // so the probe must have set appPacName first. NEW_TASK with RESET_TASK_IF_NEEDED opens
        // the market in its own task. The payload travels in the x7sdkJumpDatas extra.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(new ComponentName(appPacName, "com.weldania.x7market.activity.MainActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setAction(Intent.ACTION_VIEW);
        Bundle bundle = new Bundle();
        bundle.putString("x7sdkJumpDatas", jumpData);
        intent.putExtras(bundle);
        from.startActivity(intent);
        from.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    private static boolean judgeIsInstallMarketApp(boolean isInternet) {
        try {
            // The loop tries up to 21 names. Index 0 is the base package, and indexes 1 to 20
            // append the number to the name; the non-international variant also switches to the
            // x7marketcp prefix. For example, with isInternet false and i = 3, the name checked is
            // that prefix followed by 3.
            for (int i = 0; i <= 20; i++) {
                if (i == 0) {
                    if (isInternet) {
                        appPacName = "com.weldania.x7market.internation";
                    } else {
                        appPacName = "com.weldania.x7market";
                    }
                } else {
                    if (isInternet) {
                        appPacName = "com.weldania.x7market.internation" + i;
                    } else {
                        appPacName = "com.weldania.x7marketcp" + i;
                    }
                }
                boolean installed = AppUtils.isInstalled(appPacName);
                if (installed) {
                    return true;
                }
                // When i is 20, installed is already false, so this returns false and the loop
                // never runs past its last index.
                if (i == 20) {
                    return installed;
                }
            }
        } catch (Exception e) {
            X7LogUtils.e("群聊插件跳转到，应用市场没有开启的情况，跳转打开出错:" + X7LogUtils.getErrorTrace(e));
        }
        // Reached only when the loop throws, for example from isInstalled.
        return false;
    }

    /**
     * 缺少依赖应用 and 安装X7市场 弹出框
     */
    public static UserRealNameDialog showX7InstallDialog(final Activity from, final boolean isInternet) {
        String topTitle = NimUIKit.getContext().getString(R.string.im_x7_TeamMessageActivity_x7Hint);
        final String contentStr = NimUIKit.getContext().getString(R.string.im_x7_TeamMessageActivity_x7InstallHint);
        String ensureString = NimUIKit.getContext().getString(R.string.ok);
        String cancelString = NimUIKit.getContext().getString(R.string.cancel);
        // showX7GeneralDialog already shows the dialog, so the settings below change a visible
        // dialog.
        final UserRealNameDialog userRealNameDialogOne = MarketJumpUtil.showX7GeneralDialog(from, topTitle, contentStr, ensureString, cancelString);
        if (userRealNameDialogOne != null) {
            // With cancelable set to false, neither the back key nor a touch outside closes the
            // dialog; only the two buttons dismiss it.
            userRealNameDialogOne.setCancelable(false);
            userRealNameDialogOne.getContent_tv().setText(contentStr);
            userRealNameDialogOne.getEnsure_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userRealNameDialogOne != null) {
                        if (userRealNameDialogOne.isShowing()) {
                            userRealNameDialogOne.dismiss();
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("http://www.market.example");
                    // isInternet chooses which download page opens. The dialog is dismissed first,
                    // and then the browser is started from the given activity.
                    intent.setData(isInternet ? Uri.parse("http://tw.market.example") : uri);
                    from.startActivity(intent);
                }
            });
            userRealNameDialogOne.getCancel_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userRealNameDialogOne != null) {
                        if (userRealNameDialogOne.isShowing()) {
                            userRealNameDialogOne.dismiss();
                        }
                    }
                }
            });
        }
        return userRealNameDialogOne;
    }

    /**
     * 得到通用的弹框
     */
    public static UserRealNameDialog showX7GeneralDialog(Activity from, String topTitleStr, String contentStr, String ensureStr, String cancelStr) {
        // An empty title or content hides that view instead of showing it blank. If either button
        // label is empty, the whole button row is hidden and the single iKnow_btn is shown in its
        // place. The dialog is shown before it is returned, so callers change it while it is on
        // screen.
        UserRealNameDialog userRealNameDialog = new UserRealNameDialog(from, R.style.DialoguploadLoadLucency);
        if (!StrUtils3.IsKong(topTitleStr)) {
            userRealNameDialog.getTopTitle_tv().setText(topTitleStr);
        } else {
            userRealNameDialog.getTopTitle_tv().setVisibility(View.GONE);
        }
        if (!StrUtils3.IsKong(contentStr)) {
            userRealNameDialog.getContent_tv().setText(contentStr);
        } else {
            userRealNameDialog.getContent_tv().setVisibility(View.GONE);
        }
        boolean allIsNotKong = StrUtils3.allIsNotKong(ensureStr, cancelStr);
        if (allIsNotKong) {
            userRealNameDialog.getEnsure_btn().setText(ensureStr);
            userRealNameDialog.getCancel_btn().setText(cancelStr);
        } else {
            userRealNameDialog.getBotton_ll().setVisibility(View.GONE);
            userRealNameDialog.getiKnow_btn().setVisibility(View.VISIBLE);
        }
        if (!userRealNameDialog.isShowing()) {
            userRealNameDialog.show();
        }
        return userRealNameDialog;
    }
}
