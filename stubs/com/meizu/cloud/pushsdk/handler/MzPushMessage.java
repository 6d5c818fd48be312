// Stand-in for the Meizu push SDK's notification message.
package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

public class MzPushMessage implements Serializable {
    private final String selfDefineContentString;

    public MzPushMessage(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }

    /** 通知的自定义内容（JSON 文本） */
    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
