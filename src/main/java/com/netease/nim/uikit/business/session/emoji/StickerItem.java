/*
 * Value object; the URL is fixed at construction and only read back.
 */
package com.netease.nim.uikit.business.session.emoji;

/**
 * 单个贴图表情：图片地址(贴图消息发送的就是这个地址)
 */
public class StickerItem {

    private String url;

    public StickerItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
