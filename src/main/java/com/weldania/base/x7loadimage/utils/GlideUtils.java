/*
 * Lazily created single instance that loads a url or path into an ImageView at a fixed pixel size,
 * center cropped.
 */
package com.weldania.base.x7loadimage.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide加载图片
 */
public class GlideUtils {
    private static GlideUtils glideUtils;

    public static GlideUtils getInstance() {
        if (glideUtils == null) {
            synchronized (GlideUtils.class) {
                if (glideUtils == null) {
                    glideUtils = new GlideUtils();
                }
            }
        }
        return glideUtils;
    }

    /**
     * 按宽高(px)居中裁剪加载
     */
    public void showPicTagID(Activity activity, String url, ImageView imageView, int width, int height) {
        // Glide.with(activity) ties the load to the activity's lifecycle, so it stops when the
        // activity is destroyed and can't start on one already destroyed; a fresh RequestOptions
        // on each call keeps settings from leaking between loads.
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(imageView);
    }

    /**
     * 同showPicTagID，不要渐显动画（列表里用）
     */
    public void showPicTagIdNoAnim(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .apply(new RequestOptions().override(width, height).centerCrop().dontAnimate())
                .into(imageView);
    }
}
