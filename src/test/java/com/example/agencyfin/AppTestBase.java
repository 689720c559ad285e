/*
 * Gives each test a fresh DealerServer on a free loopback port and points the app's stored server
 * setting at it. After the test it lets background work finish before stopping the server. Tests
 * move between screens by clicking and then waiting. The waiting helpers poll a condition while
 * idling the main looper, so answers that worker threads post get delivered. Started intents are
 * read from the starting activity's shadow and built into live activities by class name. Tab
 * contents are built by hand from the specs the tab host recorded.
 */
package com.example.agencyfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TabHost;

import com.app.hs.activity.LoginActivity;
import com.app.hs.util.PreferencesUtil;

import dealerserver.DealerServer;

import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the replacement server on a free loopback port for each test and points the app's own
 * server setting (the COMMON preferences that ActivityForConDef writes) at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set fresh for each test in startServer; subclasses read and edit its tables before opening
     * screens.
     */
    protected DealerServer server;
    /**
     * The threads alive before the test, so stopServer can tell which threads the test itself
     * started.
     */
    private Set<Thread> threadsBefore;

    @Before
    public void startServer() throws Exception {
        threadsBefore = Thread.getAllStackTraces().keySet();
        // Port 0 lets the system choose the free port, which port() and address() report back.
        server = DealerServer.start(0);
        // a phone's shared storage is mounted (the app saves banners and downloads there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // All three keys are written before any activity is built, so the first screen already
        // reads this server's address.
        PreferencesUtil.writePreference(RuntimeEnvironment.getApplication(), "SERVER_IP", "127.0.0.1");
        PreferencesUtil.writePreference(RuntimeEnvironment.getApplication(), "SERVER_PORT", String.valueOf(server.port()));
        PreferencesUtil.writePreference(RuntimeEnvironment.getApplication(), "SERVER_ADDRESS", server.address());
    }

    @After
    public void stopServer() {
        // Requests and downloads still running post to the main looper when they end: let them
        // land within this test, not in the next test's start (bounded, as a stuck one may hang).
        long end = System.currentTimeMillis() + 10000;
        // Waits, for at most ten seconds, while any thread that is new since startServer and
        // carries a default Thread- name is still alive. Threads with other names are not waited
        // for.
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> !threadsBefore.contains(t) && t.getName().startsWith("Thread-"))) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        // A last idle delivers whatever the final threads posted before the server stops.
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from worker threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // Fifteen seconds bounds the wait. The condition is checked before each idle, and a final
        // idle after it holds runs anything that the satisfying answer posted.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            // The short sleep gives worker threads time to run between idles instead of spinning.
            sleep();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * An interrupt becomes a test failure rather than being swallowed.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity that `from` starts and checks its class. */
    public static Intent nextStarted(Activity from, Class<?> expected) {
        // The one-slot array carries the intent out of the lambda. getNextStartedActivity removes
        // the intent it returns, so each started intent is seen only once.
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Class names are compared, so an intent with no component throws a NullPointerException
        // rather than failing the assertion.
        assertEquals(expected.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /** Logs in from the launcher as a user would, and returns the login screen and what it started. */
    public Intent login(String user, String password) {
        // setup creates, starts and resumes the login screen before its fields are filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_userName)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.loginbutton).performClick();
        Intent next = nextStarted(login, com.app.hs.activity.receipt.ButtomNavigationActivity.class);
        assertNotNull(next);
        return next;
    }

    /**
     * Starts the content of a TabActivity's tab from the intent the app gives that tab, with the
     * host as its getParent() (under Robolectric a TabHost records its tabs but does not start
     * their activities).
     */
    public static <T extends Activity> T openTab(TabActivity host, String tag) {
        // The explicit <T> passes the caller's expected activity type on to tabController.
        return AppTestBase.<T>tabController(host, tag).get();
    }

    /** openTab's controller, to pause and resume the tab's content as when its screen shows again. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> tabController(TabActivity host, String tag) {
        // Reads the spec the host recorded under the tag, and the intent that spec holds as its
        // content.
        TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(host.findViewById(android.R.id.tabhost))).getSpecByTag(tag);
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        try {
            ActivityController<T> tab = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            // The parent is set before setup, so the tab's onCreate already sees the host as
            // getParent().
            shadowOf(tab.get()).setParent(host);
            return tab.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and shows the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // Because of the unchecked cast, a T that does not match the intent's class fails only
            // where the caller uses the result.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
