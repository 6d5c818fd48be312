/*
 * Renders the team members offered by the @-mention picker, with an optional "@所有人" row first, and
 * hands the tapped choice back to the hosting AitContactSelectorActivity as its result before
 * closing it. Each bind fills the name, then either hides everything else for the "@所有人" row or
 * loads the avatar, an identity tag and an alphabetical letter header. The letter header appears
 * only on the first row of its letter group, found by pairing getSectionForPosition with
 * getPositionForSection. Both the list reference and aitAllRowCount are read during binding, so
 * updateListView and setAitAllRowCount need to be kept consistent by the caller.
 */
package com.netease.nim.uikit.x7.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.ait.selector.AitContactSelectorActivity;
import com.netease.nim.uikit.business.team.model.X7TeamMemberBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.myview.X7TextViewBorder;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.util.List;

public class X7AitMemberAdapter extends RecyclerView.Adapter<X7AitMemberAdapter.X7TeamMemberHolder>{
    /**
     * Replaced by reference in updateListView and read without a null check in getItemCount, so it
     * must not be null.
     */
    private List<X7TeamMemberBean> list;
    private AitContactSelectorActivity activity;
    private int aitAllRowCount = 0;

    public X7AitMemberAdapter(List<X7TeamMemberBean> list, Activity activity) {
        // The cast throws ClassCastException if any other Activity type is passed, because results
        // are later set on this exact activity.
        this.activity = (AitContactSelectorActivity)activity;
        this.list = list;
    }

    public void updateListView(List<X7TeamMemberBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public X7TeamMemberHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the item layout's root layout parameters are not applied
        // from the RecyclerView.
        View view = View.inflate(activity, R.layout.x7_item_ait_member_list_rl,null);
        return new X7TeamMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(X7TeamMemberHolder x7TeamMemberHolder, final int position) {
        try{
            X7TeamMemberBean bean = list.get(position);
            x7TeamMemberHolder.nameTextView.setText(bean.usrNickName);
            // The "@所有人" row shows only the name. Letter header, avatar and identity tag are all
            // hidden.
            if(bean.isAitAll){
                x7TeamMemberHolder.messageTypeTextView.setVisibility(View.GONE);
                x7TeamMemberHolder.headImageView.setVisibility(View.GONE);
                x7TeamMemberHolder.identityFlagTv.setVisibility(View.GONE);
            }else{
                x7TeamMemberHolder.headImageView.loadBuddyAvatar(bean.teamMember.getAccount());
                x7TeamMemberHolder.headImageView.setVisibility(View.VISIBLE);
                // Tags are chosen in this order: owner, manager, then the isLowTeamManager flag,
                // and only otherwise the title supplied by YunXinDataManager, which then controls
                // the tag's text and visibility.
                if (bean.teamMember.getType().equals(TeamMemberType.Owner)) {
                    setIdentityStyle(x7TeamMemberHolder, NimUIKit.getContext().getString(R.string.team_creator), "#12cdb0", "#d7fff9");
                } else if (bean.teamMember.getType().equals(TeamMemberType.Manager)) {
                    setIdentityStyle(x7TeamMemberHolder, NimUIKit.getContext().getString(R.string.team_admin), "#12cdb0", "#d7fff9");
                } else if(bean.isLowTeamManager){
                    setIdentityStyle(x7TeamMemberHolder, NimUIKit.getContext().getString(R.string.team_assistant), "#12cdb0", "#d7fff9");
                }else{
                    YunXinDataManager.getInstance().setYunXinUserTitleData(bean.teamMember, x7TeamMemberHolder.identityFlagTv, activity);
                }

                // For example, with rows [@所有人, Ann(A), Amy(A), Bob(B)] and aitAllRowCount 1,
                // position 2 gives section 'A', whose first index is 1, so no header is shown;
                // position 1 matches and shows "A".
                if(position == getPositionForSection(getSectionForPosition(position))){
                    x7TeamMemberHolder.messageTypeTextView.setVisibility(View.VISIBLE);
                    x7TeamMemberHolder.messageTypeTextView.setText(bean.getSortLetters());
                }else{
                    x7TeamMemberHolder.messageTypeTextView.setVisibility(View.GONE);
                }
            }
            // Set again on every bind because holders are recycled; the listener keeps the
            // position captured at bind time.
            x7TeamMemberHolder.top_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickViews(position);
                }
            });
        }catch (Exception e){
            // Any failure while binding is only logged, leaving the recycled row partly updated.
            LogUtil.e("wen","X7AitMemberAdapter设置数据出错："+e);
        }
    }
    class X7TeamMemberHolder extends RecyclerView.ViewHolder {
        private HeadImageView headImageView;
        private TextView nameTextView;
        private TextView messageTypeTextView;
        private X7TextViewBorder identityFlagTv;
        private LinearLayout top_ll;

        public X7TeamMemberHolder(View itemView) {
            super(itemView);
            headImageView = (HeadImageView) itemView.findViewById(R.id.imageViewHeader);
            nameTextView = (TextView) itemView.findViewById(R.id.textViewName);
            messageTypeTextView = (TextView) itemView.findViewById(R.id.textMessageType);
            identityFlagTv = (X7TextViewBorder) itemView.findViewById(R.id.identityFlag_tv);
            top_ll = (LinearLayout) itemView.findViewById(R.id.item_aitMember_top_ll);
        }
    }

    private void clickViews(int position) {
        // Guards against a stale position after the list was replaced by a shorter one.
        if(list != null && list.size()>position){
            X7TeamMemberBean bean = list.get(position);
            Intent intent = new Intent();
            // Result contract: type 3 with no data for the "@所有人" row, type 2 with the chosen
            // TeamMember under RESULT_DATA.
            if(bean.isAitAll){
                intent.putExtra(AitContactSelectorActivity.RESULT_TYPE, 3);
            }else{
                intent.putExtra(AitContactSelectorActivity.RESULT_TYPE, 2);
                intent.putExtra(AitContactSelectorActivity.RESULT_DATA, bean.teamMember);
            }
            // RESULT_OK plus finish returns the choice straight to whoever started the selector.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * 更新每条列表项的身份属性
     *
     * @param holder
     */
    private void setIdentityStyle(X7TeamMemberHolder holder, String content, String textColor, String borderColor) {
        // The tag itself is made non-clickable at the end of this method, and it is shown whenever
        // one of the three fixed roles applies.
        holder.identityFlagTv.setStyle(1);
        holder.identityFlagTv.setRadio(6);
        holder.identityFlagTv.setTextColor(Color.parseColor(textColor));
        holder.identityFlagTv.setBorderColor(Color.parseColor(borderColor));
        holder.identityFlagTv.setText(content);
        holder.identityFlagTv.setVisibility(View.VISIBLE);
        holder.identityFlagTv.setClickable(false);
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw first character's code, not uppercased; an empty or null sort string
        // throws here and is caught by the caller in onBindViewHolder.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        try{
            // The search starts after the leading "@所有人" row, so it never counts as a section
            // start. For example, with aitAllRowCount 1 and 5 rows, only indices 1 to 4 are
            // scanned. Returns -1 when nothing matches, which hides the header.
            if (list != null && list.size()>aitAllRowCount){
                for (int i = aitAllRowCount; i < list.size(); i++) {
                    String sortStr = list.get(i).getSortLetters();
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        }catch (Exception e){
            LogUtil.e("getPositionForSection","出错："+e);
        }
        return -1;
    }

    /**
     * Must equal the number of "@所有人" rows at the top of the list (0 or 1), otherwise section
     * lookup skips or includes the wrong rows.
     */
    public void setAitAllRowCount(int aitAllRowCount) {
        this.aitAllRowCount = aitAllRowCount;
    }
}
