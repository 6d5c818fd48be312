/*
 * Builds the local photo album grouped by folder. One MediaStore query returns image paths, newest
 * first, and each path is appended to the FileTraversal of its parent directory.
 */
package com.netease.nim.uikit.x7.pic;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.weldania.base.utils.X7LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册
 */
public class Util {
    private Activity activity;

    public Util(Activity activity) {
        this.activity = activity;
    }

    /**
     * 从媒体库读取所有图片，按所在文件夹分组，新的图片和文件夹在前
     */
    public List<FileTraversal> LocalImgFileList() {
        // LinkedHashMap keeps insertion order, so the folder holding the newest image comes first.
        Map<String, FileTraversal> folderMap = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    File parent = new File(path).getParentFile();
                    if (parent == null) {
                        continue;
                    }
                    // Keyed by absolute path, so two folders with the same name in different
                    // places stay separate. Only the last path segment is shown as the name.
                    FileTraversal folder = folderMap.get(parent.getAbsolutePath());
                    if (folder == null) {
                        folder = new FileTraversal();
                        folder.filename = parent.getName();
                        folderMap.put(parent.getAbsolutePath(), folder);
                    }
                    folder.filecontent.add(path);
                }
            }
        } catch (Exception e) {
            // On failure, the folders gathered so far are still returned, and the cursor is closed
            // in finally.
            X7LogUtils.e("读取本地相册出错：" + X7LogUtils.getErrorTrace(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(folderMap.values());
    }
}
