/*
 * Checks the input rules of X7IMMuteDialog, opened through YunXinManger for member 10005 of
 * FREE_TEAM. Time and reason each come either from a preset button or from a text field, never
 * from both. Typing while a preset is chosen clears the field with a toast, and choosing a preset
 * while the field has text is refused with a toast. commitAndExpectToast asserts that a rejected
 * commit records no mute request on the ApiServer stub. The second test reads the recorded
 * parameters of successful commits.
 */
package com.netease.nim.uikit.x7.dialog;

import android.widget.EditText;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.myinterface.UserMuteCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mute dialog's rules for the mute time and reason (the avatar menu's dialog). */
public class X7IMMuteDialogTest extends AppTestBase {

    /**
     * Replaced by each open call, so helpers act on the dialog opened last.
     */
    private X7IMMuteDialog dialog;

    /** Opens the dialog as the chat's avatar menu does for member 10005 of the free team. */
    private void open() throws Exception {
        // The callback does nothing; outcomes are checked through toasts and server records
        // instead.
        YunXinManger.getYunXinManger().showX7IMMuteDialog("10005", FREE_TEAM, "1", host(), new UserMuteCallBack() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(String msg) {
            }
        });
        dialog = (X7IMMuteDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
    }

    private EditText edit(int id) {
        return dialog.findViewById(id);
    }

    private void commitAndExpectToast(String toast) throws Exception {
        click(R.id.im_x7MuteDialog_commit_tv);
        settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // An empty mute record list shows validation stopped the commit before any request.
        assertTrue(ApiServer.records("mute").isEmpty());
    }

    @Test
    public void timeAndReasonAreEachGivenOneWay() throws Exception {
        loginAs("10004");
        open();
        // With nothing given, time is the first field checked.
        commitAndExpectToast("请先选择或填写禁言时长");

        click(R.id.im_x7MuteDialog_time2_tv);
        edit(R.id.im_x7MuteDialog_muteTime_et).setText("5");
        // Typing is undone while preset time2 is chosen, so the field stays empty.
        assertEquals("", edit(R.id.im_x7MuteDialog_muteTime_et).getText().toString());
        assertEquals("上方已选择禁言时长，无需再填写", ShadowToast.getTextOfLatestToast());
        click(R.id.im_x7MuteDialog_time2_tv); // chosen again: unchosen
        // Even "0" counts as a typed time for the either-or rule; it only fails later, on commit.
        edit(R.id.im_x7MuteDialog_muteTime_et).setText("0");
        click(R.id.im_x7MuteDialog_time3_tv);
        assertEquals("下方已填写禁言时长，无需再选择", ShadowToast.getTextOfLatestToast());
        // Time now comes from the field, so the missing reason is reported next.
        commitAndExpectToast("请先选择或填写禁言原因");

        click(R.id.im_x7MuteDialog_reason1_tv);
        edit(R.id.im_x7MuteDialog_muteReason_et).setText("骂人");
        assertEquals("", edit(R.id.im_x7MuteDialog_muteReason_et).getText().toString());
        assertEquals("上方已选择禁言原因，无需再填写", ShadowToast.getTextOfLatestToast());
        // With both given, the typed 0 fails the positive-duration check.
        commitAndExpectToast("禁言时长必须大于0");
    }

    @Test
    public void typedHoursGoAsMinutesTypedReasonAsTextForeverAsMinusOne() throws Exception {
        loginAs("10004");
        open();
        // Typed time is in hours and is sent in minutes: 2 becomes mute_time 120.
        edit(R.id.im_x7MuteDialog_muteTime_et).setText("2");
        edit(R.id.im_x7MuteDialog_muteReason_et).setText("辱骂管理员");
        click(R.id.im_x7MuteDialog_commit_tv);
        waitForToast("已禁言小7助手120分钟");
        Map<String, String> mute = ApiServer.records("mute").get(0);
        assertEquals("120", mute.get("mute_time"));
        assertEquals("辱骂管理员", mute.get("mute_reason"));
        // A successful commit closes the dialog.
        assertFalse(dialog.isShowing());

        // A fresh dialog; records accumulate, so this commit is record 1.
        open();
        // Preset time6 sends mute_time -1, and its toast carries no duration.
        click(R.id.im_x7MuteDialog_time6_tv);
        click(R.id.im_x7MuteDialog_reason4_tv);
        click(R.id.im_x7MuteDialog_commit_tv);
        waitForToast("已禁言小7助手");
        assertEquals("-1", ApiServer.records("mute").get(1).get("mute_time"));
        assertEquals("发布违规内容", ApiServer.records("mute").get(1).get("mute_reason"));
    }
}
