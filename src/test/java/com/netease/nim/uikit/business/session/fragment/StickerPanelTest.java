/*
 * Checks that faces collected on the server fill the chat's sticker panel after login. loadFaces
 * puts the two faces of 10001 into the first StickerManager category. Clicking the sticker button
 * shows the panel, whose grid fills from that category. Clicking a grid item sends a custom team
 * message with a StickerAttachment pointing at that face's URL. The manage button starts
 * X7FaceManageActivity.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.view.View;
import android.widget.GridView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.emoji.StickerManager;
import com.netease.nim.uikit.x7.activity.X7FaceManageActivity;
import com.netease.nim.uikit.x7.session.extension.StickerAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;

import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The collected faces loaded after login fill the chat's sticker panel, which sends them. */
public class StickerPanelTest extends AppTestBase {

    @Test
    public void collectedFacesAreSentFromTheStickerPanel() throws Exception {
        loginAs("10001");
        loadFaces();
        // The faces must be in category 0 before the chat opens, because the grid is filled from
        // it.
        assertEquals(2, StickerManager.getInstance().getCategories().get(0).getStickers().size());

        TeamMessageActivity chat = openChat(FREE_TEAM);
        View panel = chat.findViewById(R.id.message_sticker_panel_ll);
        chat.findViewById(R.id.message_sticker_tv).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        final GridView grid = chat.findViewById(R.id.message_sticker_grid);
        waitFor("two stickers", () -> grid.getAdapter().getCount() == 2);
        // Position 1 is the second face. That is why the sent attachment must point at the second
        // image URL.
        grid.performItemClick(null, 1, 1);

        // The team starts with three cloud messages, so the sticker message is the fourth and sits
        // at index 3.
        waitFor("the sticker row", () -> cloudMessages(FREE_TEAM).size() == 4);
        List<IMMessage> cloud = cloudMessages(FREE_TEAM);
        IMMessage sent = cloud.get(3);
        assertEquals(MsgTypeEnum.custom, sent.getMsgType());
        assertEquals("10001", sent.getFromAccount());
        assertEquals(ApiServer.baseUrl() + "/img/64b5f6.png", ((StickerAttachment) sent.getAttachment()).getChartlet());

        chat.findViewById(R.id.message_sticker_manage_tv).performClick();
        assertTrue(waitForStart(X7FaceManageActivity.class) != null);
    }
}
