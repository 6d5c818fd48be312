/*
 * Hosts three tab fragments under a row of three tab labels and swaps the visible fragment when a
 * label is tapped. initView must run before initListener and before any click, because tabTvs
 * stays null until initView fills it. initData then shows index 1. The fragments and tabTvs arrays
 * share indexes, so label i always shows fragments[i].
 */
package com.netease.nim.uikit.yunxin.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.yunxin.fragment.X7DealFragmentIM;
import com.netease.nim.uikit.yunxin.fragment.X7GameFragmentIM;
import com.netease.nim.uikit.yunxin.fragment.X7MyFragmentIM;

/**
 * 模块的测试首页：底部页签(交易、群聊、我的)切换三个测试界面，打开时显示群聊页签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView[] tabTvs;
    /**
     * One instance of each fragment per activity, reused on every switch; keep this order matching
     * the three tab ids in initView.
     */
    private Fragment[] fragments = {new X7DealFragmentIM(), new X7GameFragmentIM(), new X7MyFragmentIM()};

    @Override
    public void initView() {
        setContentView(R.layout.act_main_x7);
        tabTvs = new TextView[]{(TextView) findViewById(R.id.act_main_tab1_tv),
                (TextView) findViewById(R.id.act_main_tab2_tv), (TextView) findViewById(R.id.act_main_tab3_tv)};
    }

    @Override
    public void initListener() {
        for (TextView tabTv : tabTvs) {
            tabTv.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        showTab(1);
    }

    @Override
    public void MyReleaseBitmapILoadLister() {

    }

    @Override
    public void onClick(View v) {
        // Compares by identity against every label; a tap on the tab already shown replaces the
        // fragment with itself again.
        for (int i = 0; i < tabTvs.length; i++) {
            if (v == tabTvs[i]) {
                showTab(i);
            }
        }
    }

    //显示第position个页签，选中的页签名变绿
    private void showTab(int position) {
        getSupportFragmentManager().beginTransaction().replace(R.id.act_main_content_fl, fragments[position]).commit();
        for (int i = 0; i < tabTvs.length; i++) {
            tabTvs[i].setTextColor(Color.parseColor(i == position ? "#12cdb0" : "#999999"));
        }
    }
}
