/*
 * Shows or hides the soft keyboard through InputMethodManager.
 */
package com.weldania.base.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class RuanjianpanUtil {

    /**
     * 打开软键盘
     */
    public static void openRuanJianPan() {
        InputMethodManager imm = (InputMethodManager) UIUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // up hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭软键盘
     */
    public static void closeRuanJianPan(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the EditText's window, so the field has to be attached; the 0 flag
        // asks for no special hide conditions.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
}
