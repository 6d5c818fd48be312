/*
 * Calls YunXinManger.toJoinIMGroup with a JoinTeamBean built by bean. With is_user_im "1", the
 * manager loads group info from the server stub and shows IMJoinDialog. Applying then records an
 * apply request carrying group_id, joins the IM team and opens the chat. With is_user_im "-1" and
 * a together_id, it shows PlayTogetherDialog instead. Confirming that dialog starts an activity
 * whose data uses the mqqopensdkapi scheme, so the handling package must first be installed in the
 * shadow package manager.
 */
package com.netease.nim.uikit.x7.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.x7.bean.im.JoinTeamBean;
import com.netease.nim.uikit.x7.dialog.IMJoinDialog;
import com.netease.nim.uikit.x7.dialog.PlayTogetherDialog;
import com.netease.nimlib.stub.NimCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A click in a group list shows the group from show_info_v4, applies and joins; a QQ group goes through together_join. */
public class JoinGroupFromListTest extends AppTestBase {

    @Test
    public void showInfoApplyAndJoin() throws Exception {
        loginAs("10002");
        // group_id 241 is the server's group id and group_tid 2587442251 is the IM team id; both
        // are used in this path.
        YunXinManger.getYunXinManger().toJoinIMGroup(bean("1", "241", "0", "2587442251"), host());
        Dialog dialog = waitForDialog(IMJoinDialog.class);
        assertEquals("小7手游官方群", text(dialog, R.id.dialog_IM_teamName_tv));
        assertEquals("群主：群主阿七", text(dialog, R.id.dialog_IM_teamOwner_tv));
        assertEquals("人数：4", text(dialog, R.id.dialog_IM_teamNumber_tv));
        dialog.findViewById(R.id.dialog_IM_joinApply_tv).performClick();
        Intent chat = waitForStart(TeamMessageActivity.class);
        assertEquals("2587442251", chat.getStringExtra("account"));
        // 10002 is a member right after applying, without an approval step.
        assertTrue(NimCloud.get().isMember("2587442251", "10002"));
        // The apply request sends the server group id, not the IM team id.
        assertEquals("241", ApiServer.records("apply").get(0).get("group_id"));
    }

    @Test
    public void qqGroupPath() throws Exception {
        loginAs("10002");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // Registers the package so the package manager reports it as installed.
        shadowOf(app().getPackageManager()).installPackage(qq);
        Activity list = host();
        YunXinManger.getYunXinManger().toJoinIMGroup(bean("-1", "", "31", ""), list);
        PlayTogetherDialog dialog = (PlayTogetherDialog) waitForDialog(PlayTogetherDialog.class);
        // The number is built from together_id 31 in this path.
        assertEquals("QQ群号：610000031", dialog.getText_tv().getText().toString());
        dialog.getEnsure_btn().performClick();
        settle();
        Intent join = shadowOf(list).getNextStartedActivity();
        assertEquals("mqqopensdkapi", join.getData().getScheme());
        assertTrue(join.getDataString().endsWith("%26k%3Dx7standin31"));
    }

    private static JoinTeamBean bean(String isUserIm, String groupId, String togetherId, String tid) {
        JoinTeamBean b = new JoinTeamBean();
        b.is_user_im = isUserIm;
        // Every bean starts with is_join "-1"; only is_user_im, the ids and the tid vary.
        b.is_join = "-1";
        b.group_id = groupId;
        b.together_id = togetherId;
        b.group_tid = tid;
        return b;
    }

    private static Dialog waitForDialog(final Class<? extends Dialog> cls) throws Exception {
        // Requires the latest dialog to be of the wanted class and still showing, so an earlier
        // dialog of another class does not satisfy it.
        waitFor(cls.getSimpleName(), () -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
