// Stand-in for the IM SDK's check whether a push payload belongs to the IM.
package com.netease.nimlib.mixpush;

import java.util.Map;

public class PushPayloadChecker {
    /** IM 自己发出的推送在负载里带这个键 */
    public static final String NIM_KEY = "nim";

    public static boolean isNimPayload(Map<String, String> payload) {
        return payload != null && payload.containsKey(NIM_KEY);
    }
}
