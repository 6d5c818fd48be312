/*
 * Image type checks. isGif compares case-insensitively and returns false for null.
 */
package com.netease.nim.uikit.common.util.media;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 按扩展名判断是否是gif，如"gif"、"GIF"
     */
    public static boolean isGif(String extension) {
        return "gif".equalsIgnoreCase(extension);
    }
}
