/*
 * Converts simplified Chinese text to traditional through a transformer taken from BasicManager.
 * It does so only inside one specific app package and only when the system locale is not
 * Locale.CHINA. In every other case, and for empty input, the string comes back unchanged.
 */
package com.netease.nim.uikit.x7.util.language;

import com.netease.nim.uikit.x7.util.LocalManageUtil;
import com.weldania.base.manager.BasicManager;
import com.weldania.base.utils.BaseLanguageTransfor;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

import java.util.Locale;

public class LanguageTransformUtil {

    /**
     * 简体转成繁体
     */
    public static String SimplifiedToTraditional(String simplifiedStr) {

        String result = simplifiedStr;
        if (StrUtils3.allIsNotKong(simplifiedStr) && "com.weldania.x7market.internation".equals(UIUtils.getContext().getPackageName())) {
            try {
                Locale userLocale = LocalManageUtil.getSystemLocale(UIUtils.getContext());
                if (!Locale.CHINA.equals(userLocale)) {
                    BaseLanguageTransfor baseLanguageTransfor = BasicManager.getInstance().getBaseLanguageTransfor();
                    // A missing transformer or a thrown exception leaves result as the original
                    // input, so the caller always gets text back.
                    if (baseLanguageTransfor != null)
                        result = baseLanguageTransfor.baseSimpleToTraditional(result);
                }
            } catch (Exception e) {
                X7LogUtils.e("LanguageTransformUtil 简体转成繁体出错:" + X7LogUtils.getErrorTrace(e));
            }
        }
        return result;
    }


}
