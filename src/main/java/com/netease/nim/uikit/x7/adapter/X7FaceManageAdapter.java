/*
 * Shows the user's collected stickers inside X7FaceManageActivity and supports selecting and
 * deleting them in an edit mode. The first item, kept as firstBean, is the "add picture" entry:
 * clickClearUp drops it and shows check boxes, and clickCancel can put it back and hides the boxes
 * again. Selection lives in isCheckedMap, keyed by list position and holding each sticker's
 * expression_id; each bind reads it to set the check state, and the external select-all CheckBox
 * is kept in step. deleteSelected joins the selected ids with "|" and sends one request, and a
 * successful reply makes YunXinManger reload the sticker data.
 */
package com.netease.nim.uikit.x7.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.x7.activity.X7FaceManageActivity;
import com.netease.nim.uikit.x7.bean.X7FaceInfoBean;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.netease.nim.uikit.x7.util.jump.StartActUtils;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.X7LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class X7FaceManageAdapter extends BaseAdapter{
    private Activity mActivity;
    private List<X7FaceInfoBean> mData;
    /**
     * Keys are adapter positions, so entries only stay valid while the list order holds; the
     * methods that shift items (clickClearUp, clickCancel) clear it first.
     */
    public HashMap<Integer, String> isCheckedMap;
    private CheckBox allCheckBox;
    /**
     * The item at index 0 when the adapter was built, re-inserted at the front by
     * clickCancel(true).
     */
    public X7FaceInfoBean firstBean;
    /**
     * Guard flag for deleteSelected: false while a delete request is in flight.
     */
    private boolean isClick = true;

    public X7FaceManageAdapter(Activity mActivity, List<X7FaceInfoBean> faceList) {
        this.mActivity = mActivity;
        this.mData = faceList;
        // The field has no initializer, so the map is created here on every construction.
        if(isCheckedMap == null){
            isCheckedMap = new HashMap<>();
        }
        isCheckedMap.clear();
        // Every item starts in browse mode with its check box hidden; faceList must not be null
        // because size() is called before the null check below.
        for(int a = 0 ; a < mData.size() ; a++){
            mData.get(a).isShowSelect = false;
        }

        if(mData != null && mData.size()>0){
            firstBean = faceList.get(0);
        }
    }

    @Override
    public int getCount() {
        return mData != null?mData.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        try{
            final ViewHolder holder;
            // Standard view recycling: a new row stores its holder as the view tag, and a reused
            // row takes the holder back from it.
            if (convertView==null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.x7_item_face_manage_rl, null);
                holder.imageView = convertView.findViewById(R.id.item_x7FaceManage_iv);
                holder.checkBox = convertView.findViewById(R.id.item_x7FaceManage_checkBox);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            if(mData != null && mData.size()>position){
                setData(holder,position, convertView);
            }
        }catch (Exception e){
            LogUtil.e("wen","X7FaceManageAdapter设置出错："+e);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        CheckBox checkBox ;
    }

    private void setData(final ViewHolder holder, final int position, final View convertView) {
        X7FaceInfoBean bean = mData.get(position);
        String expression_url = bean.expression_url;
        // Disk caching is disabled, so images are fetched again when not in memory; failed loads
        // show the default failed-image drawable.
        Glide.with(mActivity).load(expression_url).apply(new RequestOptions().error(R.drawable.nim_default_img_failed).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()).into(holder.imageView);
        if(bean.isShowSelect){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        // The check state is derived from the map on every bind, so a recycled view never keeps
        // another position's tick.
        if(X7Util.allIsNotKong(isCheckedMap.get(position))){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mData != null && mData.size()>position){
                    ClickPicture(position, holder);
                }
            }
        });
    }

    private void ClickPicture(int position, ViewHolder holder) {
        X7FaceInfoBean bean = mData.get(position);
        // The add entry is recognised by its asset URL and starts the permission check instead of
        // toggling selection.
        if("file:///android_asset/sticker/x7_face_add_picture.png".equals(bean.expression_url)){
            userPermissionCheck();
        }else if(holder.checkBox.isChecked()){
            isCheckedMap.remove(position);
            setAllSelectStyle(false);
            notifyDataSetChanged();
        }else{
            isCheckedMap.put(position, bean.expression_id);
            if(isCheckedMap.size() == mData.size()){
                setAllSelectStyle(true);
            }
            notifyDataSetChanged();
        }
    }

    private void setAllSelectStyle(boolean isChoose){
        if(allCheckBox != null){
            allCheckBox.setChecked(isChoose);
        }
    }

    /**
     * 编辑
     */
    public void clickClearUp(){
        // Whatever sits at index 0 is removed, which is expected to be the add entry, so the edit
        // mode shows only real stickers.
        if(mData != null && mData.size()>0){
            isCheckedMap.clear();
            mData.remove(0);
            for(int a = 0 ; a < mData.size() ; a++){
                mData.get(a).isShowSelect = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 取消
     * isClickAdd是否点过添加表情
     */
    public void clickCancel(boolean isClickAdd){
        if(mData != null && mData.size()>0){
            isCheckedMap.clear();
            // The caller decides through isClickAdd whether the add entry was removed and must
            // come back at the front.
            if(isClickAdd){
                mData.add(0, firstBean);
            }
            for(int a = 0 ; a < mData.size() ; a++){
                mData.get(a).isShowSelect = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 判断是否全选或者不选
     * 是否全选picker:true为全选，false为不选
     */
    public void clickAllSelectAction(boolean selectAll){
        if(mData != null && mData.size()>0){
            isCheckedMap.clear();
            // With selectAll false the map is left empty, which unticks every row on the refresh
            // below.
            if(selectAll){
                // Keys 0 to size-1 make the map size equal mData.size(), matching the
                // full-selection test in ClickPicture.
                for(int a = 0; a < mData.size() ; a++){
                    X7FaceInfoBean bean = mData.get(a);
                    isCheckedMap.put(a, bean.expression_id);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Lets the adapter tick or untick the screen's select-all box as single selections change.
     */
    public void setSelectAllCheckBox(CheckBox checkBox){
        allCheckBox = checkBox;
    }

    /**
     * 删除
     */
    public void deleteSelected(){
        try{
            // isClick blocks repeated delete requests while one is pending. It is set back to true
            // on the paths where no request is sent and when the request returns.
            if(isCheckedMap != null && isCheckedMap.size()>0 && isClick){
                isClick = false;
                String expressionIdStr = "";
                Iterator iter = isCheckedMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String value = (String) entry.getValue();
                    // For ids "a" and "b" this builds "a|b|"; the substring below drops the
                    // trailing bar to send "a|b" with count "2". HashMap order is unspecified, so
                    // the id order may vary.
                    expressionIdStr = expressionIdStr + value + "|";
                }
                if(X7Util.allIsNotKong(expressionIdStr)){
                    toDeleteFaceData(expressionIdStr.substring(0, expressionIdStr.length() - 1), ""+ isCheckedMap.size());
                }else{
                    isClick = true;
                    LogUtil.e("wen", "删除的id为空");
                }
            }
        }catch (Exception e){
            LogUtil.e("wen","删除表情操作出错："+e);
            isClick = true;
        }
    }

    /**
     * 删除表情数据
     */
    private void toDeleteFaceData(String faceId_split_flag, String m_num) {
        try{
            // The selection map is not cleared here; a successful reply instead triggers a reload
            // of the sticker data.
            YunXinHttpUtil.getInstance().deteleCollectX7FaceData(mActivity,faceId_split_flag, m_num, new HttpCallBackListener() {
                @Override
                public void onSuccess(Call call, String response) {
                    try{
                        JSONObject json = new JSONObject(response);
                        int errorno = json.getInt("errorno");
                        isClick = true;
                        // errorno 0 marks success; the server's errormsg is shown in either case.
                        if(errorno == 0){
                            YunXinManger.getYunXinManger().loginSucceedLoadX7FaceData(true);
                        }
                        ToastUtils.show(mActivity, json.getString("errormsg"));
                    }catch (Exception e){
                        // A reply that cannot be parsed only re-enables deleting, with no message
                        // shown.
                        isClick = true;
                    }
                }

                @Override
                public void onException(Exception exception, String errorMsg) {
                    // On a transport failure the error message is shown, the selection is kept and
                    // delete works again.
                    ToastUtils.show(mActivity, errorMsg);
                    isClick = true;
                }
            });
        }catch (Exception e){
            X7LogUtils.e("X7FaceManageAdapter删除表情出错："+ X7LogUtils.getErrorTrace(e));
        }
    }

    private void userPermissionCheck() {
        // The album is opened only when write access to external storage is granted; otherwise the
        // activity shows its own dialog.
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ((X7FaceManageActivity) mActivity).showX7GeneralDialog();
        } else {
            // The tag string and the value 3 are handed unchanged to StartActUtils for the album
            // screen.
            StartActUtils.getInstance().jumpToAlbumActivity(mActivity, "X7FaceManageAdapter_uploadFace", 3);
        }
    }
}
