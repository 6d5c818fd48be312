/*
 * RelativeLayout that inflates a row with a team name, a message text and a round icon. It caches
 * those three views for callers to fill through the getters. Every constructor runs the same
 * inflation, so creating the view in XML or in code gives the same children.
 */
package com.netease.nim.uikit.x7.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.myview.iv.RoundImageView;

/**
 * 展示群名、群头像和消息内容的view
 * 调用的时候直接 <com.netease.nim.uikit.x7.myview.YunXinView
 * android:id="@+id/activityMainSession_yunXinView_rl"
 * android:visibility="gone"
 * android:layout_width="match_parent"
 * android:layout_height="@dimen/x7_49dp" />
 * 来获取
 */
public class YunXinView extends RelativeLayout {


    private TextView teamName_tv, messageContent_tv;
    private RoundImageView teamIcon_iv;

    public YunXinView(Context context) {
        super(context);
        initView(context);
    }

    public YunXinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YunXinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化view
     */
    private void initView(Context mContext) {
        View view = View.inflate(mContext, R.layout.im_myview_yunxin_view_ll, this);
        teamName_tv = (TextView) view.findViewById(R.id.myView_yunXin_teamName_tv);
        messageContent_tv = (TextView) view.findViewById(R.id.myView_yunXin_messageContent_tv);
        // The cast needs the layout's icon view to be a RoundImageView; any other type there
        // throws ClassCastException during construction.
        teamIcon_iv = (RoundImageView) view.findViewById(R.id.myView_yunXin_teamIcon_iv);
    }

    public RoundImageView getTeamIcon_iv() {
        return teamIcon_iv;
    }

    public TextView getTeamName_tv() {
        return teamName_tv;
    }

    public TextView getMessageContent_tv() {
        return messageContent_tv;
    }
}
