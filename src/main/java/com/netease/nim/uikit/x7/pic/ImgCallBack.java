/*
 * Callback that hands back a Bitmap together with the ImageView it belongs to.
 */
package com.netease.nim.uikit.x7.pic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 *	图片回调
 */

public interface ImgCallBack {
	public void resultImgCall(ImageView mImg,Bitmap mBitmap);
}
