package com.netease.nim.uikit.business.session.emoji;

import java.util.List;

/**
 * 贴图表情分类
 */
public class StickerCategory {

    private String name;
    private List<StickerItem> stickers;

    public StickerCategory(String name, List<StickerItem> stickers) {
        this.name = name;
        this.stickers = stickers;
    }

    public String getName() {
        return name;
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }
}
