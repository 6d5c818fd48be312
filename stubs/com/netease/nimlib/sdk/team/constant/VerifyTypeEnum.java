// Stand-in for the IM SDK's team join verify mode enum.
package com.netease.nimlib.sdk.team.constant;

public enum VerifyTypeEnum {
    Free, Apply, Private
}
