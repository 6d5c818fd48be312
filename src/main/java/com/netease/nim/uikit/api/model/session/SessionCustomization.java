package com.netease.nim.uikit.api.model.session;

import java.io.Serializable;

/**
 * 聊天界面定制项，随Intent传给聊天界面
 */
public class SessionCustomization implements Serializable {
}
