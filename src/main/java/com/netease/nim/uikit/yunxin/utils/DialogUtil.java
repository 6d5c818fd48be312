/*
 * Singleton helper that builds dialogs. getLoadDialog makes a new DialogLucency for the given
 * activity and keeps it, with the activity, in static fields. showX7GeneralDialog builds a
 * UserRealNameDialog, hides the title or message when empty, and shows two buttons only when both
 * texts are given. showDealNoticesDialog posts a single-button notice to the main thread, where
 * the button dismisses it.
 */
package com.netease.nim.uikit.yunxin.utils;

import android.app.Activity;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.weldania.base.myview.dialog.DialogLucency;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;

/**
 * 对话框负责类
 */

public class DialogUtil {
    private static DialogUtil dialogUtil;
    /**
     * Set only by getLoadDialog; the other methods use their own activity parameter, which hides
     * this field.
     */
    private static Activity mActivity;

    public static DialogUtil getInstance() {
        if (dialogUtil == null) {
            synchronized (DialogUtil.class) {
                if (dialogUtil == null) {
                    dialogUtil = new DialogUtil();
                }
            }
        }
        return dialogUtil;
    }

    //region Attributes
    private static DialogLucency loadDialog;
    //endregion

    //region Method
    public synchronized DialogLucency getLoadDialog(Activity activity, int resId) {
        // Each call creates a new dialog and replaces the stored one; the old dialog is not
        // dismissed here.
        mActivity = activity;
        loadDialog = new DialogLucency(activity, resId);
        return loadDialog;
    }
    //endregion

    public UserRealNameDialog showX7GeneralDialog(Activity mActivity, String title, String content,
                                                  String ensureTxt, String cancelTxt) {
        // Runs on the caller's thread, so callers must be on the main thread. The returned dialog
        // lets callers attach button listeners.
        UserRealNameDialog userRealNameDialog = new UserRealNameDialog(mActivity, R.style.DialoguploadLoadLucency);
        if (!StrUtils3.IsKong(title)) {
            userRealNameDialog.getTopTitle_tv().setText(title);
        } else {
            userRealNameDialog.getTopTitle_tv().setVisibility(View.GONE);
        }
        if (!StrUtils3.IsKong(content)) {
            userRealNameDialog.getContent_tv().setText(content);
        } else {
            userRealNameDialog.getContent_tv().setVisibility(View.GONE);
        }
        // Both texts are required for the two-button row. For example, ensureTxt "OK" with an
        // empty cancelTxt hides the row and shows only the single button.
        if (StrUtils3.allIsNotKong(ensureTxt, cancelTxt)) {
            userRealNameDialog.getEnsure_btn().setText(ensureTxt);
            userRealNameDialog.getCancel_btn().setText(cancelTxt);
        } else {
            userRealNameDialog.getBotton_ll().setVisibility(View.GONE);
            userRealNameDialog.getiKnow_btn().setVisibility(View.VISIBLE);
        }
        if (!userRealNameDialog.isShowing()) {
            userRealNameDialog.show();
        }
        return userRealNameDialog;
    }

    public void showDealNoticesDialog(Activity mActivity, String change_notice) {
        // Posting to the main thread lets this be called from any thread; the dialog is created
        // and shown later, not before this method returns.
        UIUtils.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                UserRealNameDialog userRealNameDialog = new UserRealNameDialog(mActivity, R.style.DialoguploadLoadLucency);
                userRealNameDialog.getContent_tv().setText(change_notice);
                if (!userRealNameDialog.isShowing()) {
                    userRealNameDialog.show();
                }
                // Visibility is changed after show(); the displayed dialog still updates, since
                // these are ordinary view changes.
                userRealNameDialog.getBotton_ll().setVisibility(View.GONE);
                userRealNameDialog.getiKnow_btn().setVisibility(View.VISIBLE);
                // Only this single button is wired up here, and a click dismisses the dialog.
                userRealNameDialog.getiKnow_btn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userRealNameDialog != null) userRealNameDialog.dismiss();
                    }
                });
            }
        });
    }
}
