package com.weldania.base.x7loadimage.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal Image Loader的单例，只是换了个类名
 */
public class ImageLoader1 extends ImageLoader {
    private static volatile ImageLoader1 instance;

    public static ImageLoader1 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader1.class) {
                if (instance == null) {
                    instance = new ImageLoader1();
                }
            }
        }
        return instance;
    }

    protected ImageLoader1() {
    }
}
