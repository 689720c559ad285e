/*
 * Tests the message list and message detail screens against the test server. rows reads the list
 * back through its adapter: messages appear as their titles and date header rows as the date in
 * brackets, so grouping and order can be compared as one list. The read, unread and all buttons
 * reload the list through the server. The detail tests check that opening a message marks it seen
 * on the server, that replies are checked and stored, and that a refusal from the server leaves
 * the screen open. message(pk) fetches a message's server row so tests can read its status and
 * reply or delete it.
 */
package com.app.hs.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.message.bean.Messages;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTestBase {

    private ListView list(ActivityForMessageList screen) {
        return (ListView) screen.findViewById(R.id.activity_messagelist_mainlist);
    }

    /** The rows as "title" and the date headers as "[date]". */
    private List<String> rows(ActivityForMessageList screen) {
        // Each row gets a fresh view from the adapter, so no layout pass or attached children are
        // needed.
        ListView list = list(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.text_msg_title);
            // A row without text_msg_title is taken as a date header. Its first child's text
            // becomes "[...]". This assumes such a row is a ViewGroup whose first child is a
            // TextView.
            rows.add(title != null ? title.getText().toString() : "[" + ((TextView) ((ViewGroup) row).getChildAt(0)).getText() + "]");
        }
        return rows;
    }

    private Map<String, Object> message(String pk) {
        // Messages are keyed by pk_notification in the server's messages table.
        return server.row("messages", "pk_notification", pk);
    }

    @Test
    public void messageTabListsTheUsersMessagesByDateWithTheUnreadCount() {
        ButtomNavigationActivity main = launch(login("dealer1", "pass1"));
        // The radio button switches the bottom bar. openTab then returns the activity behind the
        // message tab.
        main.findViewById(R.id.radioButton_msg).performClick();
        ActivityForMessageList tab = openTab(main, "消息");
        waitUntil(() -> list(tab).getAdapter().getCount() > 0);

        // Inside the tab the list's own title bar is hidden. Opened from the home tile it is
        // shown, as checked further down.
        assertEquals(View.GONE, tab.findViewById(R.id.my_message_include).getVisibility());
        // Four messages under three date headers, newest date first, with seven rows in all.
        assertEquals(List.of("[2024-02-01]", "水泥价格调整", "一月对账确认", "[2024-01-20]", "春节期间发货安排",
                "[2024-01-05]", "十二月对账确认"), rows(tab));
        TextView badge = (TextView) main.findViewById(R.id.text_msg_count);
        // The bottom bar's badge shows the unread count of 2 once the list has loaded.
        waitUntil(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        tab.findViewById(R.id.msg_already_read).performClick();
        // The read filter keeps two messages under two headers, which makes 4 rows.
        waitUntil(() -> rows(tab).size() == 4);
        assertEquals(List.of("[2024-01-20]", "春节期间发货安排", "[2024-01-05]", "十二月对账确认"), rows(tab));
        tab.findViewById(R.id.msg_un_read).performClick();
        // The unread filter keeps the two messages of the newest date under their single header,
        // which makes 3 rows.
        waitUntil(() -> rows(tab).size() == 3);

        // the home page tile opens the list with its own title bar
        MainPageActivity home = launch(new Intent(main, MainPageActivity.class));
        // Launched directly instead of through the tab, so the message tile starts the list as its
        // own screen.
        home.findViewById(R.id.main_my_message).performClick();
        ActivityForMessageList screen = launch(nextStarted(home, ActivityForMessageList.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_message_include).getVisibility());
        // That screen loads all 7 rows, the same as the unfiltered tab.
        waitUntil(() -> rows(screen).size() == 7);
    }

    @Test
    public void openingAMessageMarksItReadAndAReplyIsKept() {
        ButtomNavigationActivity main = launch(login("dealer1", "pass1"));
        main.findViewById(R.id.radioButton_msg).performClick();
        ActivityForMessageList tab = openTab(main, "消息");
        waitUntil(() -> rows(tab).size() == 7);
        // Position 2 is the second message under the first header, the one whose server row is
        // N002.
        list(tab).performItemClick(null, 2, 0);
        ActivityForMessageDetail detail = launch(nextStarted(tab, ActivityForMessageDetail.class));
        // Opening the detail changes the server row's status to "已查看" without any further action.
        waitUntil(() -> "已查看".equals(message("N002").get("status")));
        assertEquals("请核对一月份往来账目，无误请回复确认。",
                ((EditText) detail.findViewById(R.id.recmessagecontext)).getText().toString());

        EditText reply = (EditText) detail.findViewById(R.id.sendmessagecontext);
        // A reply of spaces only is refused like an empty one.
        reply.setText("  ");
        detail.findViewById(R.id.into_msg_send_btn).performClick();
        waitUntil(() -> "回执不能为空".equals(ShadowToast.getTextOfLatestToast()));
        reply.setText("已核对，无误");
        detail.findViewById(R.id.into_msg_send_btn).performClick();
        // A successful reply finishes the detail, shows the success toast and stores the text as
        // returncontent.
        waitUntil(detail::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已核对，无误", message("N002").get("returncontent"));

        // a message that needs no reply shows no reply box; a replied one shows its reply, locked
        list(tab).performItemClick(null, 1, 0);
        // Position 1 is a message that takes no reply, so its reply panel is INVISIBLE.
        ActivityForMessageDetail plain = launch(nextStarted(tab, ActivityForMessageDetail.class));
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.sendmsgpanel).getVisibility());
        list(tab).performItemClick(null, 6, 0);
        // Position 6, the last row, was replied to before; its reply is shown and the send button
        // is disabled.
        ActivityForMessageDetail replied = launch(nextStarted(tab, ActivityForMessageDetail.class));
        assertEquals("已核对无误", ((EditText) replied.findViewById(R.id.sendmessagecontext)).getText().toString());
        assertFalse(replied.findViewById(R.id.into_msg_send_btn).isEnabled());

        // a message replied meanwhile (the list's copy still shows it open): the refusal is shown,
        // not success, and the screen stays
        list(tab).performItemClick(null, 2, 0);
        // The list still holds the copy of N002 it loaded before the reply. That copy travels in
        // the Bills extra and still shows the message as open.
        Messages gone = (Messages) nextStarted(tab, ActivityForMessageDetail.class).getSerializableExtra("Bills");
        ActivityForMessageDetail twice = launch(new Intent(tab, ActivityForMessageDetail.class).putExtra("Bills", gone));
        ((EditText) twice.findViewById(R.id.sendmessagecontext)).setText("再次回复");
        twice.findViewById(R.id.into_msg_send_btn).performClick();
        waitUntil(() -> "该消息已回复".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for the progress dialog to close, so any later toast would already have shown
        // before the toast is checked again.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该消息已回复", ShadowToast.getTextOfLatestToast());
        // A refused reply leaves the screen open.
        assertFalse(twice.isFinishing());

        // a message the server no longer holds: its error is shown and the screen stays
        server.table("messages").remove(message("N002"));
        // The same outdated copy is opened once more after its server row has been deleted.
        ActivityForMessageDetail stale = launch(new Intent(tab, ActivityForMessageDetail.class).putExtra("Bills", gone));
        ((EditText) stale.findViewById(R.id.sendmessagecontext)).setText("再次回复");
        stale.findViewById(R.id.into_msg_send_btn).performClick();
        waitUntil(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The server's error is shown and the screen stays open here too.
        assertFalse(stale.isFinishing());
    }

    @Test
    public void listShowsTheServersErrorAndTheEmptyPanel() {
        // dealer2's messages fill two rows: one date header and one message.
        ButtomNavigationActivity main = launch(login("dealer2", "pass2"));
        main.findViewById(R.id.radioButton_msg).performClick();
        ActivityForMessageList tab = openTab(main, "消息");
        waitUntil(() -> rows(tab).size() == 2);
        tab.findViewById(R.id.msg_already_read).performClick();
        waitUntil(() -> rows(tab).isEmpty());
        // With nothing to show, the list is empty and the no-data panel becomes visible.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.activity_messagelist_nodatapanel).getVisibility());

        // Deleting dealer2's user row makes the next reload fail on the server.
        server.table("users").remove(server.row("users", "username", "dealer2"));
        tab.findViewById(R.id.msg_all).performClick();
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the list stays empty; it is not filled with earlier rows.
        assertTrue(rows(tab).isEmpty());
    }
}
