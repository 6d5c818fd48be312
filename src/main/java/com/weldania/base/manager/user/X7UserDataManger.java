/*
 * Lazily creates one shared RegisterBean and hands it out; getUserBean never returns null, but the
 * public userBean field can still be replaced or cleared directly.
 */
package com.weldania.base.manager.user;

public class X7UserDataManger {

    public static RegisterBean userBean;

    public static RegisterBean getUserBean() {
        RegisterBean bean;
        if (userBean == null) {
            synchronized (X7UserDataManger.class) {
                if (userBean == null) {
                    userBean = new RegisterBean();
                }
                bean = userBean;
            }
        }else{
            bean = userBean;
        }
        return bean;
    }

}
