/*
 * Process-wide holder of the sticker categories shown in the chat sticker panel.
 * loadX7StickerCategory rebuilds them from the favourites held by YunXinDataManager.
 * MessageFragment reads them through getCategories whenever it refreshes its panel.
 */
package com.netease.nim.uikit.business.session.emoji;

import com.netease.nim.uikit.x7.bean.X7FaceInfoBean;
import com.netease.nim.uikit.x7.bean.X7FaceListBean;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴图表情管理：表情面板显示的分类来自用户收藏的x7表情
 */
public class StickerManager {

    private static StickerManager instance;

    private List<StickerCategory> stickerCategories = new ArrayList<>();

    public static StickerManager getInstance() {
        if (instance == null) {
            synchronized (StickerManager.class) {
                if (instance == null) {
                    instance = new StickerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用YunXinDataManager里收藏的表情重建分类，每个表情列表一个分类。
     * 表情项是拷贝出来的，之后那份列表再被改动(如表情管理界面加入的"添加"格子)不会影响这里。
     */
    public void loadX7StickerCategory() {
        // The new list is built completely and then swapped in, so a caller still holding the old
        // list from getCategories sees it unchanged.
        List<StickerCategory> categories = new ArrayList<>();
        List<X7FaceListBean> faceList = YunXinDataManager.getInstance().getX7UserFaceList();
        if (faceList != null) {
            for (int i = 0; i < faceList.size(); i++) {
                List<StickerItem> items = new ArrayList<>();
                List<X7FaceInfoBean> expression = faceList.get(i).expression;
                // A face list with null expressions still yields an empty category, so the
                // category count always equals faceList.size(). For example, lists holding 3 items
                // and null give categories of 3 and 0 items. A null faceList gives no categories.
                if (expression != null) {
                    for (X7FaceInfoBean info : expression) {
                        items.add(new StickerItem(info.expression_url));
                    }
                }
                categories.add(new StickerCategory(items));
            }
        }
        stickerCategories = categories;
    }

    public List<StickerCategory> getCategories() {
        return stickerCategories;
    }
}
