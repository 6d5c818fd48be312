/*
 * Holds one group of sticker items; the list is kept as passed, not copied.
 */
package com.netease.nim.uikit.business.session.emoji;

import java.util.List;

/**
 * 贴图表情分类
 */
public class StickerCategory {

    private List<StickerItem> stickers;

    public StickerCategory(List<StickerItem> stickers) {
        this.stickers = stickers;
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }
}
