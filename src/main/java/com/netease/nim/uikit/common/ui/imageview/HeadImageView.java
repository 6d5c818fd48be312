/*
 * ImageView that shows a round avatar for a user or a team. Both public loaders reduce their input
 * to an image address plus a kind-specific placeholder colour and hand them to loadAvatar.
 * loadAvatar either cancels any pending load and shows the placeholder, or starts a Glide load
 * that shows the placeholder while loading and on error.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 头像控件：按用户/群的头像地址加载，没有地址时显示占位色块
 */
public class HeadImageView extends ImageView {

    //用户头像占位(灰)、群头像占位(绿)
    private static final int BUDDY_PLACEHOLDER_COLOR = Color.parseColor("#c8c8c8");
    private static final int TEAM_PLACEHOLDER_COLOR = Color.parseColor("#12cdb0");

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载用户头像
     */
    public void loadBuddyAvatar(String account) {
        NimUserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        // A user not yet known to the provider is treated like one without an avatar.
        loadAvatar(userInfo != null ? userInfo.getAvatar() : null, new ColorDrawable(BUDDY_PLACEHOLDER_COLOR));
    }

    /**
     * 加载群头像
     */
    public void loadTeamIconByTeam(Team team) {
        loadAvatar(team != null ? team.getIcon() : null, new ColorDrawable(TEAM_PLACEHOLDER_COLOR));
    }

    private void loadAvatar(String url, Drawable placeholder) {
        if (TextUtils.isEmpty(url)) {
            // Clearing first stops an earlier load on this same view, such as from a recycled list
            // row, from replacing the placeholder later.
            Glide.with(getContext().getApplicationContext()).clear(this);
            setImageDrawable(placeholder);
            return;
        }
        // The same drawable serves as placeholder and error image. circleCrop rounds only the
        // loaded image.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .circleCrop();
        // The application context ties the request to the app rather than to a screen's lifecycle.
        Glide.with(getContext().getApplicationContext()).load(url).apply(options).into(this);
    }
}
