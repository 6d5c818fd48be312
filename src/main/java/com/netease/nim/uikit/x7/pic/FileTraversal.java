/*
 * Pairs a folder name with the list of image paths found under it. It is Parcelable so that
 * ImgFileListActivity can put one folder into a Bundle for the next screen. writeToParcel and
 * createFromParcel must use the same order, name first and then the path list.
 */
package com.netease.nim.uikit.x7.pic;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *	遍历图片路径
 */
@SuppressLint("ParcelCreator")
public class FileTraversal implements Parcelable{
	public String filename;//文件名称
	public List<String> filecontent=new ArrayList<String>();//文件路径集合
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags){//写入
		dest.writeString(filename);
		dest.writeList(filecontent);
	}
	
	public static final Parcelable.Creator<FileTraversal> CREATOR=new Creator<FileTraversal>() {
		
		//从Parcel中复原Parcelable对象
		@Override
		public FileTraversal createFromParcel(Parcel source) {
			// The new object starts with an empty list, which the read below replaces outright.
			FileTraversal mFileTraversal = new FileTraversal();
			mFileTraversal.filename = source.readString();
			// The paths were written with writeList, so they come back as an ArrayList of the same
			// strings in the same order.
			mFileTraversal.filecontent =source.readArrayList(FileTraversal.class.getClassLoader());
			return mFileTraversal;
		}
		
		@Override
		public FileTraversal[] newArray(int size) {
			return null;
		}
	};	
}
