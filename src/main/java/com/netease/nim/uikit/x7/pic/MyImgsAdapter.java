/*
 * Binds each path in data to a recycled grid cell holding a square thumbnail and a checkbox. A
 * cell's checked state is not kept in the cell; it is rebuilt on every bind from whether
 * mCheckBoxMap, owned by the activity, has the cell's position as a key. That way a recycled view
 * never shows another row's state. Each cell click goes to OnItemClickClass with its position and
 * checkbox, and all selection logic happens there.
 */
package com.netease.nim.uikit.x7.pic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.x7loadimage.utils.GlideUtils;

import java.util.List;
import java.util.Map;

public class MyImgsAdapter extends BaseAdapter {

    private Activity mActivity;
    List<String> data;
    Util util;
    List<View> holderlist;
    private OnItemClickClass mOnItemClickClass;
    /**
     * Only whether a position is present as a key matters here; the stored checkbox is not read.
     */
    private Map<Integer, CheckBox> mCheckBoxMap;
    /**
     * Thumbnail side in pixels, a third of screen width: a 1080-pixel screen gives 360, used for
     * both width and height.
     */
    private int oneKuan;
    private String comeFrom;

    class Holder {
        ImageView imageView;
        CheckBox checkBox;
    }

    public MyImgsAdapter(Activity activity,
                         List<String> data, OnItemClickClass onItemClickClass,
                         Map<Integer, CheckBox> checkBoxMap,String comeFrom) {
        mActivity = activity;
        this.data = data;
        util = new Util(mActivity);
        this.mOnItemClickClass = onItemClickClass;
        mCheckBoxMap = checkBoxMap;
        this.comeFrom=comeFrom;
        oneKuan = UIUtils.getPhoneWidth() / 3;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null; callers work from positions instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Holder holder = null;
            String file = null;

            // A cell is inflated only when none is recycled; its views are cached in a Holder
            // stored as the tag.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.im_x7_imgsitem,
                        null);

                holder = new Holder();

                holder.imageView = convertView
                        .findViewById(R.id.imageView1);
                holder.checkBox = convertView
                        .findViewById(R.id.checkBox1);
                holder.checkBox.setChecked(false);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            // A position past the end of data leaves the cell unbound but still returns it.
            if (data != null && data.size() > position) {
                file = data.get(position);
                // A new listener on each bind, so a recycled view reports its current position and
                // this holder's checkbox.
                convertView.setOnClickListener(new OnPhotoClick(position, holder.checkBox));

                GlideUtils.getInstance().showPicTagIdNoAnim(mActivity, file,holder.imageView,oneKuan,oneKuan);
                CheckBox lcheckBox = mCheckBoxMap.get(position);
                if ("UserInfoEditAct".equals(comeFrom)
                        || "user_reply_onepicture".equals(comeFrom)
                        ||"TopicReplyDetailAct_user_reply_onepicture".equals(comeFrom)
                        ||"MessageCenterCommentFrag".equals(comeFrom)
                        ||"PicAwardDetailAct".equals(comeFrom)
                        ||"GameTopicDetailAct_user_reply_onepicture".equals(comeFrom)) {
                    // Single-pick callers never see a checkbox.
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    // Both branches set the state explicitly, since a recycled checkbox keeps
                    // whatever its previous row had.
                    if (lcheckBox!=null){
                        holder.checkBox.setChecked(true);
                    }else{
                        holder.checkBox.setChecked(false);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * The activity passes the same map it already shares, so this reassignment keeps a single
     * source of checked positions.
     */
    public void setCheckBoxMap(Map<Integer, CheckBox> checkBoxMap) {
        mCheckBoxMap = checkBoxMap;
    }

    class OnPhotoClick implements View.OnClickListener {

        public int mposition;
        public CheckBox mcheckBox;

        public OnPhotoClick(final int position, final CheckBox checkBox) {
            mposition = position;
            mcheckBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when there is no data or no callback.
            if (data != null) {
                if (mOnItemClickClass != null) {
                    mOnItemClickClass.OnItemClick(v, mposition, mcheckBox);
                }
            }

        }
    }

    public interface OnItemClickClass {
        void OnItemClick(View v, int Position, CheckBox checkBox);
    }

}
