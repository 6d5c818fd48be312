/*
 * Lists the folders that hold local images and lets the user open one. initView asks Util for the
 * folders and turns each FileTraversal into a map of count label, first image path and folder name
 * for ImgFileListAdapter. It also reads the caller's "from" value and picture limit from the
 * intent. Tapping a row parcels that folder into MyImgsActivity2 along with the same two values.
 * onRestart rebuilds the maps so folders changed while away show up, and onStop drops the data
 * once the activity is finishing.
 */
package com.netease.nim.uikit.x7.pic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.activity.sdk.X7SDKBaseAct;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	图片文件列表
 */

public class ImgFileListActivity extends X7SDKBaseAct implements AdapterView.OnItemClickListener {
    ListView listView;
    List<FileTraversal> locallist;
    ImgFileListAdapter listAdapter;
    Util util;

    @Override
    public int setOwnContentView() {
        return R.layout.im_x7_imgfilelist;
    }

    @Override
    public boolean getLucidStatusBarTag() {
        return true;
    }


    @Override
    public void MyReleaseBitmapILoadLister() {

    }

    @Override
    public void initView() {
        try {
            UIUtils.addActivity(ImgFileListActivity.this);
            X7Title title = (X7Title) findViewById(R.id.act_ImgFileListActivity_yunXin_im_topTitle);
            title.getTitle_centerName_tv().setText(R.string.im_x7_ImgFileListActivity_title);
            setTopTitleMargin(title);

            listView = (ListView) findViewById(R.id.listView1);

            util = new Util(ImgFileListActivity.this);

            // LocalImgFileList may return null; the map list then stays empty and the adapter
            // shows no rows.
            locallist = util.LocalImgFileList();
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            Bitmap[] bitms = null;
            HashMap<String, String> map;
            if (locallist != null) {
                bitms = new Bitmap[locallist.size()];
                // One map is built per folder, in folder order, so row position n in the adapter
                // matches locallist index n, which onItemClick relies on.
                for (int i = 0; i < locallist.size(); i++) {
                    map = new HashMap<>();
                    // The label is the path count plus "张", for example a folder with 3 paths
                    // gives "3张".
                    map.put("filecount", locallist.get(i).filecontent.size() + "张");
                    // Each folder needs at least one path; an empty list throws here, and the
                    // catch below then skips the adapter, intent and listener setup.
                    map.put("imgpath", locallist.get(i).filecontent.get(0));
                    map.put("filename", locallist.get(i).filename);
                    list.add(map);
                }
            }
            // The adapter is created once; onRestart reuses it through setDataRefresh instead of
            // building a new one.
            if (listAdapter == null) {
                listAdapter = new ImgFileListAdapter(ImgFileListActivity.this, list);
                listView.setAdapter(listAdapter);
            }
            Intent intent = getIntent();
            if (intent != null) {
                from = intent.getStringExtra("from");
                // Without the extra the limit falls back to 6 pictures.
                picture_maxSize = intent.getIntExtra("max_pictureNumber", 6);
            }
            listView.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e("ImgFileListActivity的 initView()出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ImgFileListActivity.this, MyImgsActivity2.class);
        Bundle bundle = new Bundle();
        // The position indexes locallist directly, which holds because the adapter rows were built
        // from it in the same order.
        bundle.putParcelable("data", locallist.get(position));
        intent.putExtras(bundle);
        // The value read as "from" is forwarded under the key "comeFrom", while the picture limit
        // keeps its original key.
        intent.putExtra("comeFrom", from);
        intent.putExtra("max_pictureNumber", picture_maxSize);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // back() runs only after the next screen has been started and its fade transition set.
        back(ImgFileListActivity.this);
    }

    @Override
    protected void onRestart() {
        try {
            // Rebuilding both locallist and the adapter data together keeps row positions and
            // folder indexes aligned for onItemClick.
            locallist = util.LocalImgFileList();
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            Bitmap[] bitms = null;
            HashMap<String, String> map;
            if (locallist != null) {
                bitms = new Bitmap[locallist.size()];
                for (int i = 0; i < locallist.size(); i++) {
                    map = new HashMap<String, String>();
                    map.put("filecount", locallist.get(i).filecontent.size() + "张");
                    map.put("imgpath", locallist.get(i).filecontent.get(0));
                    map.put("filename", locallist.get(i).filename);
                    list.add(map);
                }
            }
            // If initView failed before creating listAdapter, this call throws and the catch below
            // logs it, leaving the old list shown.
            listAdapter.setDataRefresh(list);
        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e("ImgFileListActivity的 onRestart()出错：" + e);
        }
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() runs and the key event still goes on to super.onKeyDown, so the default back
        // handling happens as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(ImgFileListActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /* ******************传参************** */
    private String from;// 从哪个界面中过来
    private int picture_maxSize;// 最大的张数

    @Override
    protected void onStop() {
        super.onStop();
        // Cleanup runs only when the activity is finishing, not when it is merely stopped, because
        // onRestart still needs util, locallist and listAdapter.
        if (isFinishing()) {
            try {
                StrUtils3.clear(locallist);
                StrUtils3.setNull(listAdapter, listView, locallist);
            } catch (Exception e) {
                e.printStackTrace();
                X7LogUtils.e("ImgFileListActivity的onStop()出错，e：" + e);
            }
        }
    }
}
