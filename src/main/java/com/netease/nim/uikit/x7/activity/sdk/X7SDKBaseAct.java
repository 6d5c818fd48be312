/*
 * Hosts a subclass's layout inside a sliding panel that can rest on the left or right edge of the
 * screen, choosing the side from the static GESTURE_MODE shared by all instances. onCreate sets up
 * the window and inflates the layout for that side. It places the view from setOwnContentView into
 * baseFl, then runs initView, initListener and initData in that order. Arrow clicks slide basell
 * by getKongWidth pixels and flip GESTURE_MODE; onStop records basell's screen X once so onResume
 * can reset GESTURE_MODE to where the panel ended up. A click on rootView finishes every listed
 * activity and broadcasts whether to jump to the float view.
 */
package com.netease.nim.uikit.x7.activity.sdk;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.x7.bean.sdk.SDKToYunXinBean;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.manager.PermissionApplyManager;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.myinterface.IPermission;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nim.uikit.x7.util.X7Util;
import com.weldania.base.utils.SetPhoneStatusColor;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.utils.layout.LayoutPaUtils;

import java.util.List;

public abstract class X7SDKBaseAct extends UI {
    protected RelativeLayout rootView;
    /**
     * Duration in milliseconds of every slide animation, and also the delay before the portrait
     * background swap, so the corner shape changes once the slide has finished.
     */
    protected final long animTime = 300L;
    // 是记录：刚完成activity页面切换时的状态
    public static String GESTURE_MODE = "right";//"left" "right"
    private ImageView rightArrowIv;
    private ImageView leftArrowIv;
    public FrameLayout baseFl;
    /**
     * Called from onStop only when isFinishing() is true; actOnStop covers the other case, so
     * exactly one of the two hooks runs per stop.
     */
    protected void releaseOnStop(){}//finish时在onStop中释放
    //非finish情况下的onStop回调
    protected void actOnStop() {
    }

    public static SharedPreferences sp;
    /**
     * Fixed at creation from GESTURE_MODE and never changed afterwards. toTranslate reads it to
     * know which layout's zero translation it starts from, while GESTURE_MODE keeps tracking the
     * panel's current side.
     */
    public String init_mode = "right";//"left" "right"
    private TextView closeHint;
    /**
     * Static and rewritten by each onCreate; toTranslate recomputes its own local value rather
     * than reading this field.
     */
    public static int kongWidth;
    private boolean stopLocationSaved = false;//onStop时只记录一次basell的位置，onResume时复位
    /**
     * Read only after stopLocationSaved is set, so the -2 start value is never used for the side
     * decision.
     */
    private int basellLocationX = -2;//onStop时basell在屏幕上的X坐标

    public ViewGroup basell;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs outside the try, so a failure in the base setup still propagates; only errors from
        // the layout setup and the three init hooks are caught and logged.
        super.onCreate(savedInstanceState);
        try {
            if (sp == null) {
                sp = UIUtils.getSharedPreferences();
            }

            // Must run first: it sets the content view and looks up baseFl, rootView and basell,
            // which the subclass hooks below rely on. If any step throws, the remaining hooks are
            // skipped and the error is only logged.
            initSDKSlidingAroundLayout();
            initView();
            initListener();
            initData();
        } catch (Exception e) {
            X7LogUtils.e("X7SDKBaseAct\u7684onCreate\u51fa\u9519\uff1a" + X7LogUtils.getErrorTrace(e));
        }
    }

    /**
     * Layout resource id that getMyView inflates into baseFl.
     */
    public abstract int setOwnContentView();

    /**
     * The fade transition is applied through this activity, not through cAct, even when cAct is a
     * different activity.
     */
    public void back(Activity cAct) {
        cAct.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * @param toFloatView true:跳转到浮点  false:不跳转到浮点
     */
    public void exitApp(boolean toFloatView) {
        try {
            List<FragmentActivity> list = UIUtils.getActivityList();
            if (list != null && list.size() >= 1) {
                // Every activity in the list is finished; the last one also goes through back, so
                // the fade transition is applied at the end.
                for (int i = 0; i < list.size(); i++) {
                    FragmentActivity tAct = list.get(i);
                    tAct.finish();
                    if (i == list.size() - 1) {
                        back(tAct);
                    }
                }

                //广播通知sdk是否跳转到浮点
                SDKToYunXinBean sdkToYunXinBean = YunXinDataManager.getInstance().getSDKToYunXinBean();
                // The broadcast goes out only when the activity list was non-empty and a bean is
                // available; the flag value is "1" to jump to the float view and "2" not to.
                if (sdkToYunXinBean != null) {
                    if (toFloatView) {//跳浮点
                        X7Util.sendBroadcastReceiverToX7SDK(sdkToYunXinBean, "jumpToFloatView", "X7SDK_sdkMode_isJumpToFloatView", "1");
                    } else {
                        X7Util.sendBroadcastReceiverToX7SDK(sdkToYunXinBean, "jumpToFloatView", "X7SDK_sdkMode_isJumpToFloatView", "2");//不跳转到浮点
                    }
                }
            }
        } catch (Exception e) {
            X7LogUtils.e("X7SDKBaseAct:exitApp()\u51fa\u9519\uff1a" + X7LogUtils.getErrorTrace(e));
        }
    }

    public abstract void MyReleaseBitmapILoadLister();

    @Override
    protected void onStop() {
        super.onStop();
        try {
            int[] baseLl_location = new int[2];
            // Only the first stop after a resume records basell's on-screen X, which already
            // includes any translation applied by toTranslate; onResume clears the flag again.
            if (basell != null && !stopLocationSaved) {
                basell.getLocationOnScreen(baseLl_location);
                basellLocationX = baseLl_location[0];
                stopLocationSaved = true;
            }

            if (isFinishing()) {
                releaseOnStop();
            } else {
                actOnStop();
            }
        } catch (Exception e) {
            X7LogUtils.e("X7SDKBaseAct\u91ca\u653e\u8d44\u6e90\u51fa\u9519:" + X7LogUtils.getErrorTrace(e));
        }
    }


    private void initSDKSlidingAroundLayout() {
        //适配异形屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }

        // Set before setContentView so that the inflated layout uses this theme.
        setTheme(R.style.X7SDKMode_ActivityTheme);

        // For example, GESTURE_MODE "left" loads x7_act_base_left and records init_mode "left".
        // Any other value loads the right layout.
        if ("left".equals(GESTURE_MODE)) {
            init_mode = "left";
            setContentView(R.layout.x7_act_base_left);
        } else {
            init_mode = "right";
            setContentView(R.layout.x7_act_base_right);
        }

        //锁定为当前的横屏或竖屏方向
        setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//正竖屏

        rightArrowIv = (ImageView) findViewById(R.id.x7_right_arrow);
        leftArrowIv = (ImageView) findViewById(R.id.x7_left_arrow);

        basell = (ViewGroup) findViewById(R.id.base_ll);
        baseFl = (FrameLayout) findViewById(R.id.base_fl);
        closeHint = (TextView) findViewById(R.id.closeHint_tv);

        rootView = (RelativeLayout) findViewById(R.id.rootView);

        // Needs baseFl to be found first; the returned view is not used here.
        getMyView();
        kongWidth = getKongWidth();

        // A click handled by rootView itself closes all activities and requests the float view.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp(true);
            }
        });
        // Works only while the panel sits on the right, so a second click after moving left does
        // nothing. The right arrow below mirrors this for the left side.
        leftArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("right".equals(GESTURE_MODE)) {
                    toTranslate(-1);
                }
            }
        });
        rightArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("left".equals(GESTURE_MODE)) {
                    toTranslate(1);
                }
            }
        });
    }


    /**
     * Inflated with no parent, so root layout attributes in the subclass layout are not applied
     * from a parent. Earlier children are removed, so a repeated call replaces the content instead
     * of stacking it.
     */
    public View getMyView() {
        View view = View.inflate(this, setOwnContentView(), null);
        baseFl.removeAllViews();
        baseFl.addView(view);
        return view;
    }

    /**
     * Translations are relative to the layout chosen at creation. Example in landscape with a 2340
     * px wide screen, so kongWidth is 1170: the right layout moving left animates 0 to -1170, and
     * moving back animates -1170 to 0. The left layout instead goes 0 to +1170 to move right and
     * +1170 to 0 to return. In landscape closeHint moves the opposite way by its measured width.
     */
    private void toTranslate(final int direction) {
        final int kongWidth = getKongWidth();
        basell.clearAnimation();
        if ("right".equals(init_mode)) {
            if (direction == -1) {
                //向左边移动
                GESTURE_MODE = "left";
                ObjectAnimator.ofFloat(basell, "translationX", 0, -kongWidth).setDuration(animTime).start();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ObjectAnimator.ofFloat(closeHint, "translationX", 0, closeHint.getMeasuredWidth()).setDuration(animTime).start();
                }
            } else {
                //向右边移动
                ObjectAnimator.ofFloat(basell, "translationX", -kongWidth, 0).setDuration(animTime).start();
                GESTURE_MODE = "right";
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ObjectAnimator.ofFloat(closeHint, "translationX", closeHint.getMeasuredWidth(), 0).setDuration(animTime).start();
                }
            }
        } else {//left
            if (direction == -1) {
                //向左边移动
                ObjectAnimator.ofFloat(basell, "translationX", kongWidth, 0).setDuration(animTime).start();
                GESTURE_MODE = "left";
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ObjectAnimator.ofFloat(closeHint, "translationX", -closeHint.getMeasuredWidth(), 0).setDuration(animTime).start();
                }
            } else {
                //向右边移动
                ObjectAnimator.ofFloat(basell, "translationX", 0, kongWidth).setDuration(animTime).start();
                GESTURE_MODE = "right";
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ObjectAnimator.ofFloat(closeHint, "translationX", 0, -closeHint.getMeasuredWidth()).setDuration(animTime).start();
                }
            }
        }

        final int cornerBgResId;

        //动画结束时改变baseFL的背景
        if (direction == -1) {//左边
            cornerBgResId = R.drawable.x7_corner_10_solid_white_left;
        } else {//其他情况右边
            cornerBgResId = R.drawable.x7_corner_10_solid_white_right;
        }
        // In portrait the background swap and the setClick hook wait animTime so they follow the
        // slide. In landscape no background is changed and setLandClick runs at once.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    baseFl.setBackgroundResource(cornerBgResId);
                    setClick(direction);
                }
            }, animTime);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandClick(direction);
        }
    }

    /**
     * In landscape this is half the phone width from UIUtils. In portrait it is 67 dp in pixels,
     * for example 201 px at density 3.
     */
    public int getKongWidth() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? UIUtils.getPhoneWidth() / 2 : UIUtils.dip2px(67);
    }

    /**
     * Empty hooks for subclasses; toTranslate calls setClick after a portrait slide and
     * setLandClick after a landscape one.
     */
    public void setClick(int direction) {

    }

    public void setLandClick(int direction) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Paired with onPause, which hides rootView, so the overlay is only visible while the
            // activity is in the foreground.
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            X7LogUtils.e("\u57faonResume()\u51fa\u9519:" + X7LogUtils.getErrorTrace(e));
        }

        // Decides the side from the X saved in onStop: with a 10 dp threshold of 20 px at density
        // 2, X 0 gives "left" and X 150 gives "right". Clearing the flag lets the next onStop
        // record a new position.
        if (stopLocationSaved) {
            stopLocationSaved = false;
            GESTURE_MODE = basellLocationX < UIUtils.dip2px(10) ? "left" : "right";//初始在左边
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            X7LogUtils.e("onPause()\u51fa\u9519:" + X7LogUtils.getErrorTrace(e));
        }
    }


    /**
     * Empty hook; it runs on a storage grant for request code 9 through
     * onRequestPermissionsResult, or through the applyPermission callback.
     */
    public void onUserAgreeSomePermission(int requestPermissionCode, Activity mAct) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // An empty result array is ignored entirely, even for other codes. For code 9 only the
            // first result is checked and super is not called; every other code goes to super.
            if (grantResults != null && grantResults.length > 0) {
                if (requestCode == 9) {
                    //存储权限
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //同意
                        onUserAgreeSomePermission(9, this);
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

    public UserRealNameDialog showX7GeneralDialog() {
        // Both button labels are passed, so the overload shows the two-button row, which is then
        // hidden below in favour of the single button.
        final UserRealNameDialog userRealNameDialogOne = showX7GeneralDialog(this, "\u53cb\u60c5\u63d0\u793a", "\u5c0f7\u624b\u6e38\u7fa4\u804a\u9700\u8981<font color='#12cdb0'>(\u5b58\u50a8)</font>\u6743\u9650\uff0c\u65b9\u80fd\u6b63\u5e38\u9009\u62e9\u56fe\u7247\u54e6", "\u786e\u5b9a", "\u53d6\u6d88");
        if (userRealNameDialogOne != null) {
            userRealNameDialogOne.setCancelable(false);
            // The content is set again through Html.fromHtml so the font tag is rendered as
            // coloured text instead of literal markup.
            userRealNameDialogOne.getContent_tv().setText(Html.fromHtml("\u5c0f7\u624b\u6e38\u7fa4\u804a\u9700\u8981<font color='#12cdb0'>(\u5b58\u50a8)</font>\u6743\u9650\uff0c\u65b9\u80fd\u6b63\u5e38\u9009\u62e9\u56fe\u7247\u54e6"));
            userRealNameDialogOne.getBotton_ll().setVisibility(View.GONE);
            userRealNameDialogOne.getiKnow_btn().setVisibility(View.VISIBLE);
            userRealNameDialogOne.getiKnow_btn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userRealNameDialogOne != null && userRealNameDialogOne.isShowing()) {
                        userRealNameDialogOne.dismiss();
                    }
                    // Requests storage with code 9, the only code onRequestPermissionsResult
                    // handles itself.
                    applyPermission(9);
                }
            });
        }

        return userRealNameDialogOne;
    }

    /**
     * The dialog is always constructed and shown before returning. Title or content views are
     * hidden when StrUtils3.IsKong returns true for their text. The two-button row is used only
     * when both labels pass allIsNotKong; otherwise the single iKnow button replaces it.
     */
    public UserRealNameDialog showX7GeneralDialog(Activity showAct, String topTipStr, String contentStr, String sureStr, String cancelStr) {
        UserRealNameDialog userRealNameDialog = new UserRealNameDialog(showAct, R.style.DialoguploadLoadLucency);
        if (!StrUtils3.IsKong(topTipStr)) {
            userRealNameDialog.getTopTitle_tv().setText(topTipStr);
        } else {
            userRealNameDialog.getTopTitle_tv().setVisibility(View.GONE);
        }

        if (!StrUtils3.IsKong(contentStr)) {
            userRealNameDialog.getContent_tv().setText(contentStr);
        } else {
            userRealNameDialog.getContent_tv().setVisibility(View.GONE);
        }

        if (StrUtils3.allIsNotKong(sureStr, cancelStr)) {
            userRealNameDialog.getEnsure_btn().setText(sureStr);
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


    /**
     * 申请存储读写权限
     */
    public void applyPermission(int requestPermissionCode) {
        PermissionApplyManager.getInstance().applyPermision(X7SDKBaseAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestPermissionCode, new IPermission() {
            @Override
            public void agreePermission(int requestPermissionCode, Activity mAct) {
                onUserAgreeSomePermission(requestPermissionCode, mAct);
            }
        });
    }

    //是否使用透明状态栏
    public boolean getLucidStatusBarTag() {
        return false;
    }

    public void setLucidStatusBar() {
        if (getLucidStatusBarTag()) {
            SetPhoneStatusColor.setLucencyStatusBar(this);
            SetPhoneStatusColor.setStatusBar(this);
            SetPhoneStatusColor.processFlyMe(this, true);
            SetPhoneStatusColor.MIUISetStatusBarLightMode(this, true);
        }
    }

    //sdk模式下，设置AppBarLayout顶部圆角背景，Toolbar背景透明
     public void setTopTitleBackground(int appBarTopId,int toolbarId){
         try{
             AppBarLayout appBarLayout=(AppBarLayout)findView(appBarTopId);
             Toolbar toolbar=(Toolbar)findView(toolbarId);
             toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));
             appBarLayout.setBackgroundResource(R.drawable.im_bg_white_top_2corners_10);
         }catch (Exception e){
             X7LogUtils.e("sdk\u7684\u6a21\u5f0f\u4e0b\uff0c\u9876\u90e8\u80cc\u666f\u5706\u89d2\u8bbe\u7f6e\u51fa\u9519\uff1a"+ X7LogUtils.getErrorTrace(e));
         }
     }

     /**
      * A null title is ignored. Text sizes use TextView's default unit, scaled pixels, and the
      * back icon is set to 35 dp square.
      */
     public void setTopTitleMargin(X7Title x7Title){
        if(x7Title!=null){
            try{
                x7Title.getTitleRootView().setBackgroundColor(Color.parseColor("#00ffffff"));
                x7Title.setBackgroundResource(R.drawable.im_bg_white_top_2corners_10);
                x7Title.getTitle_centerName_tv().setTextSize(14);
                x7Title.getRightTitle_tv().setTextSize(12);
                LayoutPaUtils.getInstance().setViewHeightAndWidth(x7Title.getTitle_back_iv(), ScreenUtil.dip2px(35),ScreenUtil.dip2px(35));
            }catch (Exception e){
                X7LogUtils.e("sdk\u7684\u6a21\u5f0f\u4e0b222\uff0c\u9876\u90e8\u80cc\u666f\u5706\u89d2\u8bbe\u7f6e\u51fa\u9519\uff1a"+ X7LogUtils.getErrorTrace(e));
            }
        }
    }

    /**
     * No-op hooks called by onCreate in this order, after the layout and panel views are ready.
     */
    public void initView(){}
    public void initListener(){}
    public void initData(){}

}
