/*
 * Title bar compound view that inflates a fixed layout into this RelativeLayout. It caches a back
 * icon, two more icons, and centre, left and right texts, and exposes each through a getter. When
 * the view is built with an Activity context, tapping the back icon finishes that Activity. With
 * any other context the tap does nothing.
 */
package com.netease.nim.uikit.x7.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**标题栏自定义view
 *
 */

public class X7Title extends RelativeLayout {

    private RelativeLayout rootView;//整个Title的view
    private ImageView title_back_iv, title_share_iv, title_downLoad_iv;
    private TextView title_centerName_tv, rightTitle_tv, leftTitle_tv;
    /**
     * Null unless the constructing context is an Activity; the back click checks it before
     * finishing.
     */
    Activity mActivity;


    public X7Title(Context context) {
        super(context);
        initView(context);
    }


    public X7Title(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public X7Title(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化view
     */
    private void initView(Context mContext) {
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
        View view = View.inflate(mContext, R.layout.x7_myview_x7title_rl, this);
        title_back_iv = (ImageView) view.findViewById(R.id.myView_title_back_iv);
        rootView = (RelativeLayout) view.findViewById(R.id.myView_title_rootView);
        title_share_iv = (ImageView) view.findViewById(R.id.myView_title_share_iv);
        title_downLoad_iv = (ImageView) view.findViewById(R.id.myView_title_downLoad_iv);
        title_centerName_tv = (TextView) view.findViewById(R.id.myView_title_topTitle_tv);
        rightTitle_tv = (TextView) view.findViewById(R.id.myView_title_rightTitle_tv);
        leftTitle_tv = (TextView) view.findViewById(R.id.myView_title_leftTitle_tv);
        // Default back behaviour; a caller can replace it by setting its own listener on
        // getTitle_back_iv().
        title_back_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }


    public ImageView getTitle_back_iv() {
        return title_back_iv;
    }

    public ImageView getTitle_share_iv() {
        return title_share_iv;
    }

    public TextView getTitle_centerName_tv() {
        return title_centerName_tv;
    }

    public TextView getRightTitle_tv() {
        return rightTitle_tv;
    }

    public TextView getLeftTitle_tv() {
        return leftTitle_tv;
    }

    public ImageView getTitle_downLoad_iv() {
        return title_downLoad_iv;
    }

    /**
     * The title's inner layout. View.getRootView keeps its framework meaning, the top of the view
     * tree.
     */
    public RelativeLayout getTitleRootView() {
        return rootView;
    }
}
