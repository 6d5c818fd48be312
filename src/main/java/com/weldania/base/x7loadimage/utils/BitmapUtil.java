package com.weldania.base.x7loadimage.utils;

import com.weldania.base.x7loadimage.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图暂存
 */
public class BitmapUtil {
    /**
     * 已选中、待提交的图片
     */
    public static List<ImageItem> tempSelBitmap = new ArrayList<ImageItem>();
}
