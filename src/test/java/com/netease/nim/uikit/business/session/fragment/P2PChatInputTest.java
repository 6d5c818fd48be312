/*
 * Checks that a private chat shows the input bar only when the other account is a friend of the
 * logged-in one. open calls startP2PSession from a host activity and takes the intent it started.
 * It checks that the intent targets P2PMessageActivity, launches that activity with the same
 * intent, and settles before returning. For a friend, the bottom input layout is visible and the
 * chat-finished tip is gone. For a stranger, it is the other way round.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A private chat opened with NimUIKit.startP2PSession shows the input bar only for a friend. */
public class P2PChatInputTest extends AppTestBase {

    @Test
    public void inputOnlyForFriends() throws Exception {
        loginAs("10001"); // 10004 is a friend, 10003 is not
        Activity friend = open("10004");
        assertEquals(View.VISIBLE, friend.findViewById(R.id.fragment_all_bottom_ll).getVisibility());
        assertEquals(View.GONE, friend.findViewById(R.id.fragment_bottom_currentChatFinish_tv).getVisibility());

        Activity stranger = open("10003");
        assertEquals(View.GONE, stranger.findViewById(R.id.fragment_all_bottom_ll).getVisibility());
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.fragment_bottom_currentChatFinish_tv).getVisibility());
    }

    private Activity open(String account) throws Exception {
        // callers open it from an activity (e.g. the my-groups list)
        NimUIKit.startP2PSession(host(), account, null);
        // startP2PSession only starts an activity, so the test launches it itself with the
        // captured intent, keeping the same extras.
        Intent intent = nextStarted();
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = launch(P2PMessageActivity.class, intent);
        settle();
        return activity;
    }
}
