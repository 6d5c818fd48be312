/*
 * Checks one runtime permission for an Activity. If it is already granted, success is reported at
 * once through the IPermission callback. Otherwise the request goes to the system permission
 * dialog. The singleton keeps no state beyond its own instance.
 */
package com.netease.nim.uikit.x7.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.netease.nim.uikit.x7.myinterface.IPermission;

/**
 * 权限申请
 */
public class PermissionApplyManager {
    private static PermissionApplyManager permissionApplyManager;

    public static PermissionApplyManager getInstance() {
        if (permissionApplyManager == null) {
            synchronized (PermissionApplyManager.class) {
                if (permissionApplyManager == null) {
                    permissionApplyManager = new PermissionApplyManager();
                }
            }
        }
        return permissionApplyManager;
    }

    /**
     * 已有权限时直接回调agreePermission；没有时向系统申请，结果回到activity的onRequestPermissionsResult(requestCode)
     */
    public void applyPermision(Activity activity, String permission, int requestCode, IPermission iPermission) {
        // Any status other than PERMISSION_GRANTED, including an earlier denial, leads to a new
        // request.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            iPermission.agreePermission(requestCode, activity);
        } else {
            // iPermission is not called on this branch.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
