// Stand-in for the IM SDK's editable team fields enum.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    /**
     * Only three fields are listed here, while the SDK's TeamFieldEnum has more, such as Name and
     * ICON.
     */
    Announcement, VerifyType, Extension
}
