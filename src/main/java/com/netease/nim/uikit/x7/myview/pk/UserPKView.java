/*
 * Compound view for one user's side of a PK. It inflates a layout into itself and looks up the
 * avatar, state, name, rank, integral and top-row views once. Each view is exposed through a
 * getter so callers can fill and style it. The class holds no data and has no behaviour of its
 * own.
 */
package com.netease.nim.uikit.x7.myview.pk;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.myview.X7TextViewBorder;
import com.netease.nim.uikit.x7.myview.iv.RoundImageView;

public class UserPKView extends LinearLayout {
    /**
     * The avatar is a RoundImageView, so any image set on it is clipped to a circle.
     */
    RoundImageView iconIv;
    TextView pkStateTv;
    TextView userNameTv;
    X7TextViewBorder rankNameTv;
    TextView userIntegralTv;
    LinearLayout topLl;
    View sanJiaoTv;

    public UserPKView(Context context) {
        super(context);
        initView();
    }

    public UserPKView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The lookups run once in the constructor, so every getter returns the same instance for
        // the view's lifetime.
        View inflate = View.inflate(getContext(), R.layout.myview_im_user_pk_ll, this);
        iconIv = (RoundImageView) inflate.findViewById(R.id.myView_im_userPK_icon_iv);
        pkStateTv = (TextView) inflate.findViewById(R.id.myView_im_userPK_pkState_tv);
        userNameTv = (TextView) inflate.findViewById(R.id.myView_im_userPK_userName_tv);
        rankNameTv = (X7TextViewBorder) inflate.findViewById(R.id.myView_im_userPK_rankName_tv);
        userIntegralTv = (TextView) inflate.findViewById(R.id.myView_im_userPK_userIntegral_tv);
        topLl = (LinearLayout) inflate.findViewById(R.id.myView_im_userPK_top_ll);
        // Looked up as a plain View, so callers can change only its generic properties, such as
        // visibility or background.
        sanJiaoTv = inflate.findViewById(R.id.myView_im_userPK_sanJiao_view);


    }

    public RoundImageView getIconIv() {
        return iconIv;
    }

    public TextView getPkStateTv() {
        return pkStateTv;
    }

    public TextView getUserNameTv() {
        return userNameTv;
    }

    public X7TextViewBorder getRankNameTv() {
        return rankNameTv;
    }

    public TextView getUserIntegralTv() {
        return userIntegralTv;
    }

    public LinearLayout getTopLl() {
        return topLl;
    }

    public View getSanJiaoTv() {
        return sanJiaoTv;
    }
}
