/*
 * Shows the user's collected stickers in a grid and lets them select and delete items or add more.
 * The first group from the cached face list goes into X7FaceManageAdapter, with an add-picture
 * entry forced to the front. The toolbar's right button switches between browsing and managing:
 * isClickManage tracks the mode, and isCanManage blocks managing when only the add entry exists.
 * Two local broadcasts drive the rest: one rebuilds the grid after a sticker is collected, the
 * other starts an upload. The receiver is unregistered in releaseOnStop.
 */
package com.netease.nim.uikit.x7.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.x7.activity.sdk.X7SDKBaseAct;
import com.netease.nim.uikit.x7.adapter.X7FaceManageAdapter;
import com.netease.nim.uikit.x7.bean.X7FaceInfoBean;
import com.netease.nim.uikit.x7.bean.X7FaceListBean;
import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.netease.nim.uikit.x7.util.jump.StartActUtils;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

import java.util.ArrayList;
import java.util.List;

public class X7FaceManageActivity extends X7SDKBaseAct{
    private RelativeLayout bottomDelete_rl;
    private RelativeLayout allSelect_rl;
    private CheckBox allSelect_cb;
    private LinearLayout delete_ll;
    private TextView topRightTv;
    private GridView gridView;
    private X7FaceManageAdapter x7FaceManageAdapter;
    /**
     * True while the grid is in managing mode; click() reads it to decide whether to enter or
     * leave that mode.
     */
    private boolean isClickManage=false;
    //默认是可以管理
    private boolean isCanManage=true;
    //注册一个本地广播
    private LocalBroadcastManager localBroadcastManager;
    private MyBroadcastReceiver myBroadcastReceiver;
    @Override
    public void initView() {

        UIUtils.addActivity(this);
        setToolBar(R.id.toolbar, new NimToolBarOptions());
        setTopTitleBackground(R.id.app_bar_layout, R.id.toolbar);
        gridView=(GridView) findView(R.id.act_x7FaceManage_gridView);
        bottomDelete_rl=(RelativeLayout) findView(R.id.act_x7FaceManage_bottomDelete_rl);
        allSelect_rl=(RelativeLayout) findView(R.id.act_x7FaceManage_allSelect_rl);
        allSelect_cb=(CheckBox) findView(R.id.act_x7FaceManage_all_cb);
        delete_ll=(LinearLayout) findView(R.id.act_x7FaceManage_delete_ll);
        topRightTv=(TextView) findView(R.id.toolbar_right_operate_tv);
        topRightTv.setText(R.string.x7_X7FaceManageActivity_clearUp);
        topRightTv.setTextColor(Color.parseColor("#12cdb0"));
        topRightTv.setVisibility(View.VISIBLE);
        // Registering here means the receiver is live from view setup until releaseOnStop.
        createX7LocalBroadcast();
    }

    @Override
    public void initListener() {
        topRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the grid holds only the add entry, initData clears isCanManage, so the
                // button does nothing until a refresh broadcast sets it again.
                if(isCanManage){
                    click();
                }
            }
        });

        allSelect_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is null if initData found no cached groups or threw, so both
                // bottom-bar actions are no-ops then.
                if(x7FaceManageAdapter!=null) {
                    // The box is set by hand after the adapter call, so its state always flips to
                    // match what the adapter was just told.
                    if (allSelect_cb.isChecked()) {
                        //取消全选
                        x7FaceManageAdapter.clickAllSelectAction(false);
                        allSelect_cb.setChecked(false);
                    } else {
                        //全选
                        x7FaceManageAdapter.clickAllSelectAction(true);
                        allSelect_cb.setChecked(true);
                    }
                }
            }
        });
        delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(x7FaceManageAdapter!=null){
                    //删除选中项
                    x7FaceManageAdapter.deleteSelected();
                }
            }
        });
    }

    @Override
    public void initData() {
        //查看缓存
        try {
            // Only the group at index 0 is shown; any other groups in the cached list are ignored
            // here.
            List<X7FaceListBean> x7FaceListForResult = YunXinDataManager.getInstance().getX7UserFaceList();
            if(x7FaceListForResult!=null&& x7FaceListForResult.size()>0){
                X7FaceListBean noX7FaceListBean=x7FaceListForResult.get(0);
                List<X7FaceInfoBean> noX7FaceInfoList=noX7FaceListBean.expression;
                X7FaceInfoBean x7FaceInfoAddBean=new X7FaceInfoBean();
                if(noX7FaceInfoList!=null && noX7FaceInfoList.size()>0){
                    // The add-picture entry must sit at position 0. The equality check keeps a
                    // second one from being inserted when the list already starts with it, as
                    // happens when initData runs again after a refresh broadcast.
                    if(!"file:///android_asset/sticker/x7_face_add_picture.png".equals(noX7FaceInfoList.get(0).expression_url)) {
                        x7FaceInfoAddBean.expression_url="file:///android_asset/sticker/x7_face_add_picture.png";
                        noX7FaceInfoList.add(0, x7FaceInfoAddBean);
                    }
                }else {
                    // A null or empty list is replaced and written back to the bean, so the group
                    // then holds just the add entry.
                    noX7FaceInfoList= new ArrayList();
                    x7FaceInfoAddBean.expression_url="file:///android_asset/sticker/x7_face_add_picture.png";
                    noX7FaceInfoList.add(x7FaceInfoAddBean);
                    noX7FaceListBean.expression=noX7FaceInfoList;
                }
                // Size 1 means only the add entry is present. For example, an empty cache gives
                // [add], so managing is disabled; three saved stickers give [add, s1, s2, s3],
                // size 4, so it stays allowed.
                if(noX7FaceInfoList.size()==1){
                    //表示没有正常表情，no表情或NO表情
                    //如果是这种情况之下，就不能进入管理状态
                    isCanManage=false;
                }

                // A new adapter is built on every call, so after a refresh the grid starts over in
                // its normal, unselected state.
                x7FaceManageAdapter = new X7FaceManageAdapter(this, noX7FaceInfoList);
                gridView.setAdapter(x7FaceManageAdapter);

                // The adapter gets the select-all box so it can update that box itself as single
                // items are ticked.
                x7FaceManageAdapter.setSelectAllCheckBox(allSelect_cb);
            }
        }catch (Exception e){
            // Errors are logged and swallowed, leaving the previous adapter (or none) in the grid.
            LogUtil.e("hao","X7FaceManageActivity设置数据出错："+e);
        }
    }

    private void click(){
        if(isClickManage){
            //取消管理
            resetData(true);

        }else {
            //进入管理
            if(x7FaceManageAdapter!=null){
                // Entering managing mode tells the adapter first, then shows the bottom bar and
                // relabels the button.
                x7FaceManageAdapter.clickClearUp();
            }
            isClickManage=true;
            topRightTv.setText(R.string.cancel);
            bottomDelete_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复至没有管理前的状态
     */
    public void resetData(boolean isShowNearUsedFace){
        if(x7FaceManageAdapter!=null){
            x7FaceManageAdapter.clickCancel(isShowNearUsedFace);
        }
        isClickManage=false;
        topRightTv.setText(R.string.x7_X7FaceManageActivity_clearUp);
        bottomDelete_rl.setVisibility(View.GONE);
        allSelect_cb.setChecked(false);
    }

    /**
     * 接受本地广播
     */
private void createX7LocalBroadcast(){
    //注册一个本地广播
    localBroadcastManager= LocalBroadcastManager.getInstance(this);
    // The receiver object is reused if one already exists, and a new filter is registered on each
    // call.
    if(myBroadcastReceiver==null){
        myBroadcastReceiver=new MyBroadcastReceiver();
    }
    IntentFilter intentFilter=new IntentFilter();
    intentFilter.addAction("BR_MessageFragment_refresh_x7CollectFace");
    intentFilter.addAction("BR_X7FaceManageActivity_upload_moreX7Face");
    localBroadcastManager.registerReceiver(myBroadcastReceiver,intentFilter);
}



    @Override
    public boolean getLucidStatusBarTag() {
        return true;
    }

    @Override
    public int setOwnContentView() {
        return R.layout.x7_face_manage_activity_rl;
    }

    @Override
    public void MyReleaseBitmapILoadLister() {

    }

    class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                //收藏表情成功后
                if("BR_MessageFragment_refresh_x7CollectFace".equals(action)){
                    //有数据，刷新x7CollectFaceList
                    isCanManage=true;
                    initData();
                    //将状态恢复
                    resetData(false);
                }
                else if("BR_X7FaceManageActivity_upload_moreX7Face".equals(action)){
                    //表示添加表情
                    YunXinToX7Bean messageNeedSend = new YunXinToX7Bean();
                    // The from tag marks this screen as the source of the upload request handed to
                    // YunXinHttpUtil.
                    messageNeedSend.from="X7FaceManageActivity_upload";
                    YunXinHttpUtil.getInstance().prepareUploadX7Face(messageNeedSend,X7FaceManageActivity.this);
                }

            }catch (Exception e){
                X7LogUtils.e("X7FaceManageActivity收藏表情成功后，刷新表情出错："+X7LogUtils.getErrorTrace(e));
            }
        }
    }

    @Override
    protected void releaseOnStop() {
        super.releaseOnStop();
        if(localBroadcastManager!=null){
            if(myBroadcastReceiver!=null){
                localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
            }
        }
        StrUtils3.setNull(gridView,bottomDelete_rl,allSelect_rl,allSelect_cb,delete_ll,x7FaceManageAdapter,isClickManage,isCanManage,localBroadcastManager,myBroadcastReceiver,topRightTv);
    }

    @Override
    public void onUserAgreeSomePermission(int requestCode, Activity activity) {
        //用户同意了相应的使用权限
        switch (requestCode){
            // Only request code 9 is handled and opens the album screen with this tag and count;
            // any other granted code is ignored.
            case 9:
                StartActUtils.getInstance().jumpToAlbumActivity(X7FaceManageActivity.this,"X7FaceManageAdapter_uploadFace",3);
                break;
            default:
                break;
        }
    }

}
