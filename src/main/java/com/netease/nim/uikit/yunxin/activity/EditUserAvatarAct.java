/*
 * Shows a chosen avatar's path. BaseActivity.onCreate calls initView, which sets the layout and
 * reads the image path from an intent extra, then logs the path and shows it in a toast.
 */
package com.netease.nim.uikit.yunxin.activity;

import android.content.Intent;

import com.netease.nim.uikit.R;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.X7LogUtils;

/**
 * 修改个人头像
 */

public class EditUserAvatarAct extends BaseActivity {
    @Override
    public void MyReleaseBitmapILoadLister() {

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initView() {
        setContentView(R.layout.x7_act_system_message_ll);
        getDataFromIntent();
    }

    private void getDataFromIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            // Null when the extra is missing; string concatenation then shows the text "null" in
            // the log and the toast.
            String avatar_path = intent.getStringExtra("MyImgsActivity2_userAvatar");
            X7LogUtils.i("userAvatar_path:" + avatar_path);
            ToastUtils.show(this, "选中的图片地址：" + avatar_path);

        }
    }
}
