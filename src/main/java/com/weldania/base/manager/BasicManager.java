/*
 * Holds process-wide values in one lazily created instance: a user-agent string, a JWT string and
 * a BaseLanguageTransfor object; they stay empty strings or null until some caller sets them
 * through getInstance().
 */
package com.weldania.base.manager;

import com.weldania.base.utils.BaseLanguageTransfor;

public class BasicManager {
    private static BasicManager mBasicManager;
    private String UserAgentInfo = "";
    private String jwt = "";

    private BaseLanguageTransfor baseLan;

    public static BasicManager getInstance() {
        if (mBasicManager == null) {
            synchronized (BasicManager.class) {
                // The null test is repeated inside the lock so that two threads passing the first
                // test together still create only one instance.
                if (mBasicManager == null) {
                    mBasicManager = new BasicManager();
                }
            }
        }

        return mBasicManager;
    }

    public String getUserAgentInfo() {
        return UserAgentInfo;
    }

    public void setUserAgentInfo(String userAgentInfo) {
        UserAgentInfo = userAgentInfo;
    }

    public String getJWTString() {
        return jwt;
    }

    public void setJWTString(String jwt) {
        this.jwt = jwt;
    }

    public void setBaseLanguageTransfor(BaseLanguageTransfor baseLan) {
        this.baseLan = baseLan;
    }

    public BaseLanguageTransfor getBaseLanguageTransfor() {
        return baseLan;
    }
}
