/*
 * Holds preference key names and mutable static service URLs that setBaseUrl fills for one of two
 * modes. A positive mode picks fixed release hosts. Any other mode picks staging hosts, each of
 * which can be overridden by a value stored in preferences. Callers must run setBaseUrl before
 * reading the URLs: until then they are empty, and BASEURL2 is null.
 */
package com.weldania.base.constant;

import android.content.SharedPreferences;

import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;

public class X7BaseModuleConstant {
    /**
     * Key names for values kept in SharedPreferences.
     */
    public static final String SP_MessageCenterCommentFrag_addpicture_url = "sp_MessageCenterCommentFrag_addpicture_url";
    public static final String SP_MyImgsActivity2_user_reply_onepicture = "sp_MyImgsActivity2_user_reply_onepicture";
    public static final String SP_PicAwardDetailAct_user_reply_onepicture = "sp_PicAwardDetailAct_user_reply_onepicture";
    public static final String SP_MyImgsActivity2_user_reply_onepicture_TopicReplyDetailAct = "sp_MyImgsActivity2_user_reply_onepicture_TopicReplyDetailAct";

    public static String BASEURL ="";
    public static String DEAL_URL = "";
    public static String H5_BASEURL = "";
    public static String UserCenter_URL="";
    public static String PAY_URL = "";
    public static String JAVA_BENEFIT_URL="";
    public static String BASEURL2;
    public static String LOAD_PIC = "";
    //内网测试网址
    public static String localBaseUrl = "";
    public static String localBaseUrl1 = "";

    /**
     * For example, imode 1 takes the release branch, while 0 or -1 takes the staging branch.
     */
    public static void setBaseUrl(int imode) {
        // LOAD_PIC is set to the staging host in both modes.
        LOAD_PIC = "http://market.staging.example";
        if (imode > 0) {
            // In release mode only BASEURL can be overridden, through the system property
            // "x7.baseurl".
            BASEURL = System.getProperty("x7.baseurl", "https://market.release.example");
            DEAL_URL = "https://buy.release.example";
            H5_BASEURL = "https://hgame.release.example";
            UserCenter_URL = "https://user.release.example";
            PAY_URL = "https://pay.release.example";
            JAVA_BENEFIT_URL = "https://benefit.release.example";
            BASEURL2="https://market2.release.example";
        } else {
            // This branch dereferences the returned preferences, so UIUtils must supply a non-null
            // instance whenever imode is zero or negative.
            SharedPreferences sharedPreferences = UIUtils.getSharedPreferences();
            String url_BASEURL = sharedPreferences.getString("url_BASEURL", "");
            String url_DEAL_URL = sharedPreferences.getString("url_DEAL_URL", "");
            String url_H5_BASEURL = sharedPreferences.getString("url_H5_BASEURL", "");
            String url_UserCenter_URL = sharedPreferences.getString("url_UserCenter_URL", "");
            String url_PAY_URL = sharedPreferences.getString("url_PAY_URL", "");
            String url_JAVA_BENEFIT_URL = sharedPreferences.getString("url_JAVA_BENEFIT_URL", "");

            // A stored value is kept unless StrUtils3.IsKong is true for it, in which case the
            // staging default is used.
            BASEURL = StrUtils3.IsKong(url_BASEURL) ? "https://market.staging.example":url_BASEURL;
            DEAL_URL = StrUtils3.IsKong(url_DEAL_URL) ? "https://buy.staging.example":url_DEAL_URL;
            H5_BASEURL = StrUtils3.IsKong(url_H5_BASEURL) ? "https://hgame.staging.example":url_H5_BASEURL;
            UserCenter_URL =StrUtils3.IsKong(url_UserCenter_URL) ? "https://user.staging.example":url_UserCenter_URL;
            PAY_URL = StrUtils3.IsKong(url_PAY_URL) ? "http://pay.staging.example":url_PAY_URL;
            JAVA_BENEFIT_URL =StrUtils3.IsKong(url_JAVA_BENEFIT_URL) ?"https://benefit.staging.example":url_JAVA_BENEFIT_URL;


            // The intranet URLs are set only in this branch; after a release-mode call they keep
            // whatever value they had before.
            localBaseUrl = "http://market.20.intranet.example";
            localBaseUrl1="http://market.21.intranet.example";
            BASEURL2="https://market2.staging.example";
        }
    }
}
