/*
 * Launches the kit's screens: each jumpTo method builds an Intent with its extras, and most hand
 * it to startActivityWithEntry. A single shared instance holds two pending strings, entry and
 * listRank, which the setters fill. The next launch through startActivityWithEntry copies any
 * non-empty one into the Intent and then clears it, so a setter must be called right before the
 * jump it is meant for. jumpToJoinIMVerifyAct starts its activity directly, so any pending values
 * stay for a later launch.
 */
package com.netease.nim.uikit.x7.util.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.x7.activity.JoinIMVerifyAct;
import com.netease.nim.uikit.x7.activity.ModifyUserTeamNickNameAct;
import com.netease.nim.uikit.x7.activity.YunXinUserTitlePKAct;
import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.pic.ImgFileListActivity;
import com.netease.nim.uikit.x7.util.X7SPKeyUtil;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.X7LogUtils;

public class StartActUtils {

    private String listRank, entry;


    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setListRank(String listRank) {
        this.listRank = listRank;
    }

    private static StartActUtils mStartActUtils;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so threads racing
     * on first use make only one instance.
     */
    public static StartActUtils getInstance() {
        if (mStartActUtils == null) {
            synchronized (StartActUtils.class) {
                if (mStartActUtils == null)
                    mStartActUtils = new StartActUtils();
            }
        }
        return mStartActUtils;
    }


    /**
     * A null context or intent launches nothing and leaves the pending entry and listRank in
     * place.
     */
    private void startActivityWithEntry(Context conText, Intent intent, int... requestCode) {
        if (conText == null || intent == null) {
            return;
        }
        try {
            if (!StrUtils3.IsKong(entry)) {
                intent.putExtra("entry", entry);
                entry = null;
            }
            if (!StrUtils3.IsKong(listRank)) {
                intent.putExtra("listRank", listRank);
                listRank = null;
            }

            // A supplied request code means a result is wanted, and only its first element is
            // used. Only an Activity can start for a result, so with any other context nothing is
            // launched at all.
            if (StrUtils3.isIntArrayNotNull(requestCode)) {
                if (conText instanceof Activity) {
                    ((Activity) conText).startActivityForResult(intent, requestCode[0]);
                }
                return;
            }

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(conText instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            conText.startActivity(intent);
        } catch (Exception e) {
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
        }
    }

    public void jumpToYunXinUserTitlePKAct(Context conText, YunXinToX7Bean yunXinToX7Bean) {
        Intent intent = new Intent(conText, YunXinUserTitlePKAct.class);
        intent.putExtra("YunXinToX7Bean", yunXinToX7Bean);
        startActivityWithEntry(conText, intent);
    }

    /**
     * 申请入群验证界面
     */
    public void jumpToJoinIMVerifyAct(Activity conText, String teamId, String applyHintText) {
        // Launches only when StrUtils3 reports teamId as non-empty; otherwise the call does
        // nothing.
        if (StrUtils3.allIsNotKong(teamId)) {
            Intent intent = new Intent(conText, JoinIMVerifyAct.class);
            intent.putExtra("IM_group_tid", teamId);
            intent.putExtra("IM_applyHintText", applyHintText);
            conText.startActivity(intent);
        }
    }

    /**
     * 图片选择界面
     *
     * @param conText
     */
    public void jumpToAlbumActivity(Activity conText, String from, int pictureNumber) {

        Intent intent = new Intent(conText, ImgFileListActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("max_pictureNumber", pictureNumber);
        startActivityWithEntry(conText, intent);
        // Called after the launch so that the fade-in and fade-out animations apply to this
        // transition.
        conText.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);  //进入的动画和退出的动画
    }


    public void jumpToModifyUserTeamNickNameAct(Activity activity, TeamMember teamMember, int requestCode) {
        SharedPreferences sharedPreferences = X7Util.getX7SharedPreferences();
        // The flag is stored per team id and defaults to true, so a team with no saved flag may
        // still be edited.
        if (sharedPreferences.getBoolean(X7SPKeyUtil.getInstance().getIsCanModifyNickNameKey(teamMember.getTid()), true)) {
            goTo(activity, teamMember, requestCode);
        } else {
            ToastUtils.show(activity, NimUIKit.getContext().getString(R.string.im_x7_ModifyUserTeamNickNameAct_maxModifyHint));
            //超过次数
        }
    }

    private void goTo(Activity activity, TeamMember teamMember, int requestCode) {

        Intent intent = new Intent(activity, ModifyUserTeamNickNameAct.class);
        intent.putExtra("TeamMember_modifyNickName", teamMember);
        // Passing the request code makes this a startActivityForResult, so the calling activity
        // receives the edit's outcome in onActivityResult.
        startActivityWithEntry(activity, intent, requestCode);
    }

}
