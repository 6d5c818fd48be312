/*
 * ListView adapter with one row per photo folder. Each row's cover path, folder name and count are
 * read from a string map under the keys "imgpath", "filename" and "filecount". Rows are recycled
 * through a Holder stored in the view tag. setDataRefresh swaps the whole list and redraws.
 */
package com.netease.nim.uikit.x7.pic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.x7loadimage.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册文件夹列表：封面、文件夹名、图片张数
 */
public class ImgFileListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference and never copied. It must not be null, since getCount calls size() on it.
     */
    private ArrayList<HashMap<String, String>> list;
    /**
     * Pixel size for the 70 dp cover, passed as both the width and the height of the image load.
     */
    private int imageSize = UIUtils.dip2px(70);

    public ImgFileListAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setDataRefresh(ArrayList<HashMap<String, String>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already carries its Holder, so the three findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.im_x7_imgfilelist_item, null);
            holder = new Holder();
            holder.photo_iv = (ImageView) convertView.findViewById(R.id.im_x7_imgFileList_item_iv);
            holder.fileName_tv = (TextView) convertView.findViewById(R.id.im_x7_imgFileList_item_fileName_tv);
            holder.fileCount_tv = (TextView) convertView.findViewById(R.id.im_x7_imgFileList_item_fileCount_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        holder.fileName_tv.setText(map.get("filename"));
        // The count is shown as the stored string, so any formatting must already be in the map.
        holder.fileCount_tv.setText(map.get("filecount"));
        GlideUtils.getInstance().showPicTagIdNoAnim(activity, map.get("imgpath"), holder.photo_iv, imageSize, imageSize);
        return convertView;
    }

    class Holder {
        ImageView photo_iv;
        TextView fileName_tv;
        TextView fileCount_tv;
    }
}
