package com.netease.nim.uikit.business.session.emoji;

/**
 * 单个贴图表情：id和图片地址(贴图消息发送的就是这个地址)
 */
public class StickerItem {

    private String id;
    private String url;

    public StickerItem(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
