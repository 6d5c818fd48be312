/*
 * Base class for the kit's activities that fixes the startup order, provides teardown hooks and
 * handles the storage permission flow. onCreate calls the abstract release hook, the optional
 * status bar setup, then initView, initListener and initData, which subclasses override; any
 * Throwable there is logged and the activity finishes. Storage permission uses request code 9: the
 * explanation dialog requests it, and onRequestPermissionsResult either calls agreePermission on a
 * grant or shows a dialog that opens app settings and closes every listed activity.
 */
package com.netease.nim.uikit.yunxin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.manager.PermissionApplyManager;
import com.netease.nim.uikit.x7.myinterface.IPermission;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nim.uikit.yunxin.utils.DialogUtil;
import com.weldania.base.utils.SetPhoneStatusColor;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements IPermission {


    /**
     * Static, so one SharedPreferences reference is shared by every subclass; it is filled on the
     * first onCreate that finds it null.
     */
    public static SharedPreferences sp;

    /**
     * Abstract, so every subclass must implement it; onCreate calls it before the status bar setup
     * and view initialisation.
     */
    public abstract void MyReleaseBitmapILoadLister();

    public X7Title x7TopTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (sp == null) sp = UIUtils.getSharedPreferences();
            // This must run before setContentView, which subclasses call from initView. That is
            // why it comes ahead of initViewListenerAndData.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            MyReleaseBitmapILoadLister();
            setLucidStatusBar();

            initViewListenerAndData();
        } catch (Throwable e) {
            X7LogUtils.e("BaseActivity的onCreate出错：" + X7LogUtils.getErrorTrace(e));
            // Finishing here means a screen whose initialisation threw does not stay open
            // half-built.
            back(this);
        }
    }

    /**
     * initView runs first, so overrides of initListener and initData can rely on whatever it set
     * up, such as the content view.
     */
    public void initViewListenerAndData() {
        initView();
        initListener();
        initData();
    }

    public void setLucidStatusBar() {
        // Status bar changes happen only in subclasses that override getLucidStatusBarTag to
        // return true.
        if (getLucidStatusBarTag()) {
            SetPhoneStatusColor.setLucencyStatusBar(this);  ///去除顶部白色区域
            SetPhoneStatusColor.setStatusBar(this);   ///改变状态栏字体颜色
            SetPhoneStatusColor.processFlyMe(this, true);
            SetPhoneStatusColor.MIUISetStatusBarLightMode(this, true);
        }
    }

    public boolean getLucidStatusBarTag() {
        return false;
    }

    public boolean getTopTitleTag() {
        return false;
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    protected void releaseOnStop() {
    }

    protected void actOnStop() {
    }

    protected void doEvenBeforeFinish() {
    }

    /**
     * Finishes the given activity. A subclass override also changes what the error path in
     * onCreate does.
     */
    public void back(BaseActivity act) {
        act.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        try {
            //如果用户取消，permissions可能为null.
            if (grantResults != null && grantResults.length > 0) {
                // 9 is the code that the explanation dialog passes to applyPermision.
                if (requestCode == 9) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //用户同意权限,执行我们的操作
                        // agreePermission is empty in this class, so a subclass must override it
                        // to act on the grant.
                        agreePermission(9, this);
                    } else {
                        //用户拒绝之后,当然我们也可以弹出一个窗口,直接跳转到系统设置页面
                        showX7GeneralDialogAgain();
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 界面结束时在onPause中做清理
     */

    @Override
    protected void onPause() {

        try {
            // The hook runs only when the activity is really finishing. Any exception it throws is
            // dropped so that super.onPause, which Android requires, still runs.
            if (this.isFinishing()) {
                doEvenBeforeFinish();
            }
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Finishing activities release resources here; activities that are only stopped, for
            // example by going to the background, get actOnStop instead.
            if (this.isFinishing()) {
                releaseOnStop();
            } else {
                actOnStop();
            }
        } catch (Exception e) {

        }
    }

    public void toSelfSetting(Context context) {
        Intent mIntent = new Intent();
        // Needed because callers pass the application context, which is not an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the settings intent at this app's own details page, where the user can grant
        // permissions.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        mIntent.setData(uri);
        context.startActivity(mIntent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Only the one-argument startActivity passes through here, so launches made with
        // startActivityForResult do not get the className extra.
        intent.putExtra("className", this.getClass().getName());  //class name tag
        super.startActivity(intent);
    }

    ///////////////////////////////////////////////// span 权限

    public UserRealNameDialog showX7GeneralDialog(String message, String message2) {
        final UserRealNameDialog userRealNameDialogOne = DialogUtil.getInstance().showX7GeneralDialog(this, "友情提示", "小7手游群聊需要<font color='#12cdb0'>(存储)</font>权限，方能正常进行群聊哦", "确定", "取消");
        if (userRealNameDialogOne != null) {
            // The dialog cannot be cancelled, so the back key cannot dismiss it and the user must
            // tap the button that requests the permission.
            userRealNameDialogOne.setCancelable(false);
            String showText = message;
            // An empty message falls back to the same default text used for the dialog body above.
            if (StrUtils3.IsKong(showText)) {
                showText = "小7手游群聊需要<font color='#12cdb0'>(存储)</font>权限，方能正常进行群聊哦";
            }
            userRealNameDialogOne.getContent_tv().setText(Html.fromHtml(showText));
            // Hides the two-button row and shows the single button, so the only way out of the
            // dialog is to request the permission.
            userRealNameDialogOne.getBotton_ll().setVisibility(View.GONE);
            userRealNameDialogOne.getiKnow_btn().setVisibility(View.VISIBLE);
            userRealNameDialogOne.getiKnow_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userRealNameDialogOne != null && userRealNameDialogOne.isShowing()) {
                        userRealNameDialogOne.dismiss();
                    }
                    // Request code 9 makes the answer land in the storage branch of
                    // onRequestPermissionsResult.
                    applyPermision(9);
                }
            });
        }
        return userRealNameDialogOne;
    }

    /**
     * 申请权限
     */
    public void applyPermision(int permissionCode) {
        PermissionApplyManager.getInstance().applyPermision(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionCode, this);
    }

    /**
     * 如果用户拒绝权限，再弹
     */
    public void showX7GeneralDialogAgain() {
        final UserRealNameDialog userRealNameDialog = DialogUtil.getInstance().showX7GeneralDialog(this, "友情提示", "小7", "去设置", "我知道了");
        if (userRealNameDialog != null) {
            userRealNameDialog.setCancelable(false);
            userRealNameDialog.getContent_tv().setText(Html.fromHtml("您未开启<font color='#12cdb0'>(存储)</font>权限，将无法正常使用小7手游群聊，请进入【设置-应用-小7群聊-权限-存储权限】,来开启权限"));
            // Both buttons do the same thing: they open app settings and then close every
            // activity. After a refusal, the user can only continue by granting storage in
            // settings and reopening the app.
            userRealNameDialog.getCancel_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userRealNameDialog != null && userRealNameDialog.isShowing())
                        userRealNameDialog.dismiss();
                    toSelfSetting(getApplicationContext());
                    exitApp();

                }
            });
            userRealNameDialog.getEnsure_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userRealNameDialog != null && userRealNameDialog.isShowing())
                        userRealNameDialog.dismiss();
                    toSelfSetting(getApplicationContext());
                    exitApp();
                }
            });
        }
    }

    /**
     * Empty by default; override it to run work once storage permission is granted.
     */
    @Override
    public void agreePermission(int requestCode, Activity act) {
    }


    public void exitApp() {
        try {
            // Finishes every activity in UIUtils' list. A null or empty list does nothing, and
            // errors are logged rather than thrown.
            List<FragmentActivity> activityList = UIUtils.getActivityList();
            if (activityList != null && activityList.size() >= 1) {
                for (int i = 0; i < activityList.size(); i++) {
                    activityList.get(i).finish();
                }
            }
        } catch (Exception e) {
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
        }
    }
}
