/*
 * Tests the member picker that opens when "@" is typed in a team chat. typeAt inserts "@" at the
 * cursor, takes the start-for-result request the chat made, and launches the picker with that same
 * intent. rows waits until the list is fully laid out and then reads one text column from each
 * row. pick clicks a row and passes the picker's result back to the chat by hand. The chat and
 * request fields carry state between these helpers, so typeAt must run before pick.
 */
package com.netease.nim.uikit.business.ait.selector;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.stub.NimCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Typing "@" in the chat input opens the member picker; the pick goes into the input. */
public class AitContactSelectorActivityTest extends AppTestBase {

    private TeamMessageActivity chat;
    /**
     * Set by typeAt. pick sends its intent back together with the picker's result, so it is null
     * until typeAt has run.
     */
    private ShadowActivity.IntentForResult request;

    /** Types "@" into the chat input and opens the picker the chat asked for. */
    private AitContactSelectorActivity typeAt() throws Exception {
        EditText input = chat.findViewById(R.id.message_edit_et);
        // The text is inserted at the selection start rather than appended, so the "@" lands at
        // the cursor. The chat answers it by starting the picker for a result, which the next line
        // reads.
        input.getText().insert(input.getSelectionStart(), "@");
        request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(AitContactSelectorActivity.REQUEST_CODE, request.requestCode);
        return launch(AitContactSelectorActivity.class, request.intent);
    }

    private static List<String> rows(final AitContactSelectorActivity picker, final int n, final int column) throws Exception {
        final RecyclerView list = picker.findViewById(R.id.member_list);
        // Both counts must reach n. An adapter with n items may not have laid out n child views
        // yet, and then getChildAt in the loop would return null. For example, rows(picker, 3,
        // ...) waits for three items and three children.
        waitFor(n + " rows", () -> list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            TextView t = list.getChildAt(i).findViewById(column);
            // A hidden view reads as "-". This is how the @all row, which has no section letter or
            // identity flag, shows up in the expected lists.
            texts.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "-");
        }
        return texts;
    }

    private void pick(AitContactSelectorActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.member_list);
        list.getChildAt(position).findViewById(R.id.item_aitMember_top_ll).performClick();
        // The click must finish the picker before its result code and intent are read.
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void typingAtOpensThePickerAndThePickIsInserted() throws Exception {
        loginAs("10001");
        chat = openChat(FREE_TEAM);
        EditText input = chat.findViewById(R.id.message_edit_et);
        input.setText("晚上好");
        // The cursor goes after the three characters, so the expected text is that greeting, then
        // "@", the picked name and a trailing space.
        input.setSelection(3);
        AitContactSelectorActivity picker = typeAt();
        assertEquals(Arrays.asList("阿七", "管理员小白", "小7助手"), rows(picker, 3, R.id.textViewName));
        pick(picker, 0);
        assertEquals("晚上好@阿七 ", input.getText().toString());
    }

    @Test
    public void membersAreSortedByPinyinWithAtAllFirstForManagers() throws Exception {
        // The nickname is set before login so that the picker sees a name starting with a digit.
        // That name sorts last, under "#".
        NimCloud.get().setMemberNick(FREE_TEAM, "10005", "7号助手");
        loginAs("10004");
        chat = openChat(FREE_TEAM);
        AitContactSelectorActivity picker = typeAt();
        assertEquals(Arrays.asList("@所有人", "阿七", "小七玩家", "7号助手"), rows(picker, 4, R.id.textViewName));
        // The section letters come from each name's first pinyin initial. The name that starts
        // with a digit falls under "#", and the @all row shows "-".
        assertEquals(Arrays.asList("-", "A", "X", "#"), rows(picker, 4, R.id.textMessageType));
        assertEquals(Arrays.asList("-", "群主", "青铜玩家", "群助理"), rows(picker, 4, R.id.identityFlag_tv));

        EditText search = picker.findViewById(R.id.x7_search_content_et);
        search.setText("七");
        // The search keeps only names containing the typed character, so the digit-named assistant
        // drops out. Clearing the search brings back all four rows with @all on top.
        assertEquals(Arrays.asList("阿七", "小七玩家"), rows(picker, 2, R.id.textViewName));
        search.setText("");
        assertEquals("@所有人", rows(picker, 4, R.id.textViewName).get(0));

        pick(picker, 0);
        // The input was empty, so picking @all leaves only the mention and its trailing space.
        assertEquals("@所有人 ", ((EditText) chat.findViewById(R.id.message_edit_et)).getText().toString());
    }
}
