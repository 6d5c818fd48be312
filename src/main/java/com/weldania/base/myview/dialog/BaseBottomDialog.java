/*
 * Bottom-anchored dialog that closes on an outside touch, slides in with a window animation and
 * spans the screen width less a 20dp margin.
 */
package com.weldania.base.myview.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.weldania.base.R;
import com.weldania.base.utils.UIUtils;

public class BaseBottomDialog extends BaseDialog {
    public BaseBottomDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        // Runs after BaseDialog's constructor, so the dialog's window already exists when its
        // width is set.
        initWindow();
    }

    public BaseBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        initWindow();
    }

    public void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = getPhoneWidth() - UIUtils.dip2px(20);
        window.setGravity(Gravity.BOTTOM);
        //设置窗口动画
        window.setWindowAnimations(R.style.Base_payDiaAnim);
        //应用属性
        window.setAttributes(wl);
    }

    @Override
    public int getPhoneWidth() {
        // Reads the width from UIUtils resources instead of the activity; because this overrides
        // BaseDialog's method, requestLayout there also gets this value.
        return UIUtils.getResources().getDisplayMetrics().widthPixels;
    }
}
