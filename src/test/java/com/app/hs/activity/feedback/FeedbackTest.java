/*
 * Drives the feedback screens in Robolectric against the test server that the base class exposes
 * as server. Each test logs in and walks from the home tab through settings to the feedback form,
 * then checks both what the screens show and which rows the server keeps. openFeedback stores the
 * settings activity and the intent that started the form in fields, so a test can later hand the
 * form's result back to settings. rows and afterDelay let tests wait for the history list's
 * asynchronous loads, with the list's two extra rows left out of the count.
 */
package com.app.hs.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.MySettingActivity;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestBase {

    /**
     * Set by openFeedback and overwritten on each call. Only the draft test reads them, to return
     * the form's result to the settings screen that started it.
     */
    private MySettingActivity settings;
    private Intent feedbackIntent;

    /** Logs in as dealer1 and goes home page, settings, "help and feedback". */
    private FeedbackActivity openFeedback() {
        // launch(login(...)) returns the bottom-bar host. openTab then gives the activity behind
        // its home tab.
        ButtomNavigationActivity main = launch(login("dealer1", "pass1"));
        MainPageActivity home = openTab(main, "首页");
        home.findViewById(R.id.main_my_setting).performClick();
        settings = launch(nextStarted(home, MySettingActivity.class));
        settings.findViewById(R.id.help_and_feedback).performClick();
        // The intent is kept because receiveResult later has to be given the same intent that
        // started the form.
        feedbackIntent = nextStarted(settings, FeedbackActivity.class);
        return launch(feedbackIntent);
    }

    private XListView list(FeedbackhistoryActivity history) {
        return (XListView) history.findViewById(R.id.xListView);
    }

    /** The feedback rows shown (without the refresh header and the load-more footer). */
    private int rows(FeedbackhistoryActivity history) {
        // The adapter also counts the pull-down header and the load-more footer. An adapter count
        // of 12, for example, means 10 feedback rows.
        return list(history).getAdapter().getCount() - 2;
    }

    private void afterDelay() {
        // Advances the main looper's clock by two seconds and runs what is then due, so work the
        // list posts with a delay of up to two seconds gets to run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void feedbackIsStoredForTheUserAndOpensTheHistory() {
        FeedbackActivity feedback = openFeedback();
        EditText text = (EditText) feedback.findViewById(R.id.text_content);
        // Content made only of spaces must be refused like empty content. The wait below passes
        // only once that toast appears.
        text.setText("   ");
        feedback.findViewById(R.id.title_rightbutton).performClick();
        waitUntil(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        text.setText("希望增加夜间配送");
        // This choice is what the server stores as the feedback type "问题", checked below.
        feedback.findViewById(R.id.radiobutton_problem).performClick();
        ((EditText) feedback.findViewById(R.id.text_contactInfo)).setText("13900000000");
        feedback.findViewById(R.id.title_rightbutton).performClick();
        // A successful send opens the history screen and finishes the form.
        FeedbackhistoryActivity history = launch(nextStarted(feedback, FeedbackhistoryActivity.class));
        assertTrue(feedback.isFinishing());
        // The form returns an empty Content extra after sending, so settings has no draft to
        // restore.
        assertEquals("", shadowOf(feedback).getResultIntent().getStringExtra("Content"));
        // The user's rows are read in server order, and the last one is taken as the entry just
        // added.
        List<Map<String, Object>> mine = server.rows("feedback", "mobileUserId", "U001");
        Map<String, Object> added = mine.get(mine.size() - 1);
        assertEquals("希望增加夜间配送", added.get("content"));
        assertEquals("问题", added.get("feedbackType"));
        assertEquals("13900000000", added.get("contactInfo"));
        // The history's first page holds 10 rows, and the new entry is the first of them.
        waitUntil(() -> rows(history) == 10);
        // Position 0 is the refresh header, so position 1 is the first feedback row.
        assertEquals("希望增加夜间配送", ((Feedbacklist) list(history).getItemAtPosition(1)).getContent());
    }

    @Test
    public void unsentTextGoesBackToSettingsAndTheServersRefusalIsShown() {
        FeedbackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.text_content)).setText("草稿");
        // With the user's row gone the server refuses the send. The form stays open with its text
        // still in it.
        server.table("users").remove(server.row("users", "pk_user", "U001"));
        feedback.findViewById(R.id.title_rightbutton).performClick();
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The left title button leaves the form and puts the unsent text in the result's Content
        // extra.
        feedback.findViewById(R.id.title_leftbutton).performClick();
        Intent result = shadowOf(feedback).getResultIntent();
        assertEquals("草稿", result.getStringExtra("Content"));
        // Feeds the form's result code and intent into settings as an activity result, as the
        // platform would on return.
        shadowOf(settings).receiveResult(feedbackIntent, shadowOf(feedback).getResultCode(), result);
        settings.findViewById(R.id.help_and_feedback).performClick();
        // Settings passes the saved draft to the next feedback intent under the same Content key.
        assertEquals("草稿", nextStarted(settings, FeedbackActivity.class).getStringExtra("Content"));
    }

    @Test
    public void historyPagesRefreshesAndOpensAnEntry() {
        FeedbackActivity feedback = openFeedback();
        // Opens the history from the form's link instead of by sending feedback.
        feedback.findViewById(R.id.textview_history).performClick();
        FeedbackhistoryActivity history = launch(nextStarted(feedback, FeedbackhistoryActivity.class));
        XListView list = list(history);
        waitUntil(() -> rows(history) == 10);
        // Children exist only after layout, so the list is measured and laid out at a fixed 480 by
        // 800 before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(0, list.getChildAt(0).getHeight()); // the pull-down header, hidden at rest
        // Child 1 is the first feedback row, because child 0 is the header.
        assertEquals("客服电话打不通", ((TextView) list.getChildAt(1).findViewById(R.id.feedback_question)).getText().toString());

        // The last adapter position is the load-more footer.
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        more.performClick(); // "查看更多"
        afterDelay();
        // The second page adds two rows, so the count goes from 10 to 12.
        waitUntil(() -> rows(history) == 12);
        more.performClick();
        afterDelay();
        // A second tap finds no more data. The toast says so and the count stays at 12.
        waitUntil(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(history));

        // Down at y=10, a move to y=400 and an up make a 390-pixel pull-down. That reloads the
        // first page and brings the count back to 10.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        afterDelay();
        waitUntil(() -> rows(history) == 10);

        // Position 3 is the third feedback row because position 0 is the header.
        list.performItemClick(null, 3, 0); // 客服电话打不通, 消息提醒不及时, 能否增加物流查询 (answered)
        FeedbackhistoryinfoActivity answered = launch(nextStarted(history, FeedbackhistoryinfoActivity.class));
        assertEquals("能否增加物流查询", ((TextView) answered.findViewById(R.id.text_content)).getText().toString());
        // An answered entry shows the mail_open_html view.
        assertEquals(View.VISIBLE, answered.findViewById(R.id.mail_open_html).getVisibility());
        list.performItemClick(null, 1, 0);
        FeedbackhistoryinfoActivity open = launch(nextStarted(history, FeedbackhistoryinfoActivity.class));
        // An unanswered entry shows text_answers and hides mail_open_html.
        assertEquals(View.VISIBLE, open.findViewById(R.id.text_answers).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.mail_open_html).getVisibility());
    }
}
