/*
 * Holds a picked image's path and gif flag, with the file decoded lazily into a cached Bitmap;
 * changing imagePath after a decode still returns the old bitmap.
 */
package com.weldania.base.x7loadimage.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 选中的图片
 */
public class ImageItem {
    public String imagePath;
    public boolean isGif;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    /**
     * 第一次调用时从imagePath解码，之后用同一个Bitmap；解码不了返回null
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        return bitmap;
    }
}
