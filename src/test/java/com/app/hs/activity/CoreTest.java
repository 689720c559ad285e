/*
 * Exercises the app's core flows against the test server: setting the server address; logging in
 * with good, wrong, empty and auto-saved credentials; switching the current company and the bottom
 * tabs; showing banner images; offering and downloading a newer revision; and failing a download.
 * Each test drives real activities through Robolectric and clicks their views. Results that come
 * back from background network calls are polled for with waitUntil. Before each test,
 * MainPageActivity's static offer flag is reset, so every test starts as if no update had yet been
 * offered in this process.
 */
package com.app.hs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.aldelin.agencyfin.common.App;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.app.hs.activity.updateapp.DownLoadApkService;
import com.app.hs.pub.PubParams;
import com.app.hs.pub.UserVO;
import com.app.hs.util.PreferencesUtil;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CoreTest extends AppTestBase {

	/**
	 * The tests read the logged-in user and the current company from this App object.
	 */
	private App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	@Before
	public void updateNotOfferedYet() throws Exception {
		// MainPageActivity keeps "update already offered" in a static for the whole process
		Field flag = MainPageActivity.class.getDeclaredField("flag");
		flag.setAccessible(true);
		// A static field is set with null as its target. Without this reset, an offer made in an
		// earlier test would suppress the update dialog in later ones.
		flag.set(null, false);
	}

	private LoginActivity typeAndLogin(String user, String password) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// any text is typed.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_userName)).setText(user);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.loginbutton).performClick();
		return login;
	}

	/** A loopback port that nothing listens on. */
	private static int closedPort() throws Exception {
		// Port 0 takes any free port, and the socket closes when the try block ends. The port
		// returned is therefore free but has no listener, so a connection to it is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Logs in as dealer1 and opens the main screen's home tab. */
	private MainPageActivity homePage() {
		return openTab((ButtomNavigationActivity) launch(login("dealer1", "pass1")), "首页");
	}

	/** The update offer among the dialogs shown, or null. */
	private static AlertDialog updateOffer() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The update dialog is picked out by its versioncherck view, because other dialogs can
			// be in the shown list too; the first match is returned.
			if (dialog.findViewById(R.id.versioncherck) != null) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void serverAddressSetOnTheConnectionScreenIsUsedForLogin() {
		// Port 1 is stored first, so login can only reach the test server if the connection
		// screen's save replaces this address.
		PreferencesUtil.writePreference(app(), "SERVER_ADDRESS", "http://127.0.0.1:1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_setconnectionBtn).performClick();
		Intent intent = nextStarted(login, ActivityForConDef.class);
		// The connection screen is told it was opened from the login screen.
		assertEquals("Y", intent.getStringExtra("isFromLogin"));
		ActivityForConDef conDef = launch(intent);
		((EditText) conDef.findViewById(R.id.setconnection_ipEditText)).setText("127.0.0.1");
		((EditText) conDef.findViewById(R.id.setconnection_portEditText)).setText(String.valueOf(server.port()));
		conDef.findViewById(R.id.setconnection_saveButton).performClick();

		// Saving finishes the connection screen. The address must equal server.address(), and the
		// port is stored under its own key.
		assertTrue(conDef.isFinishing());
		assertEquals(server.address(), PreferencesUtil.readPreference(app(), "SERVER_ADDRESS"));
		assertEquals(String.valueOf(server.port()), PreferencesUtil.readPreference(app(), "SERVER_PORT"));
		((EditText) login.findViewById(R.id.edit_userName)).setText("dealer1");
		((EditText) login.findViewById(R.id.edit_password)).setText("pass1");
		login.findViewById(R.id.loginbutton).performClick();
		// Reaching the main screen shows that login used the newly saved address rather than port
		// 1.
		nextStarted(login, ButtomNavigationActivity.class);
	}

	@Test
	public void goodLoginKeepsTheUserAndItsCompanies() {
		login("dealer2", "pass2");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("C002", app().getMobileUser().getCustid());
		// custbasid56 is a static on LoginActivity, so it holds the value from the last login in
		// this process.
		assertEquals("B002", LoginActivity.custbasid56);
		assertEquals(2, app().getMobileUser().getCorpList().size());
		// After login the current company is 1002, with its unit name and the cumandoc key that
		// pairs the customer with it.
		assertEquals("1002", app().getCurCorpInfo().getPk_corp());
		assertEquals("金华水泥有限公司", app().getCurCorpInfo().getUnitname());
		assertEquals("M002-1002", app().getCurCorpInfo().getPk_cumandoc());
		assertEquals("C002", PreferencesUtil.readPreference(app(), "CUSTOMERID"));
		// "remember password" was not ticked
		assertEquals("", app().getSharedPreferences("userInfo", 0).getString("password", ""));
	}

	@Test
	public void wrongPasswordShowsTheServersErrorAndEmptyFieldsAreNotSent() {
		LoginActivity login = typeAndLogin("dealer1", "nope");
		// The server's error arrives asynchronously, so the toast is polled for rather than read
		// once.
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// No screen was started and no user was kept, so the failed login left the app logged out.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(app().getMobileUser());

		login = typeAndLogin("dealer1", "");
		// Only the main looper is idled here, with no wait on the network, so the empty-password
		// message must come from a check on the device.
		shadowOf(login.getMainLooper()).idle();
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginThatCannotReachTheServerSaysSo() throws Exception {
		// The port's socket has just been closed, so the connection is refused and the
		// network-failure toast must appear.
		PreferencesUtil.writePreference(app(), "SERVER_ADDRESS", "http://127.0.0.1:" + closedPort());
		LoginActivity login = typeAndLogin("dealer1", "pass1");
		waitUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void autoLoginLogsInWithTheSavedNameAndPassword() {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Auto-login is ticked before the first login, so the name and password are kept for the
		// next launch.
		first.findViewById(R.id.auto_login_cb).performClick();
		((EditText) first.findViewById(R.id.edit_userName)).setText("dealer1");
		((EditText) first.findViewById(R.id.edit_password)).setText("pass1");
		first.findViewById(R.id.loginbutton).performClick();
		nextStarted(first, ButtomNavigationActivity.class);
		// Removing the global MobileUser forgets the session. The second login screen can then
		// reach the main screen only by logging in again from saved data.
		app().removeGlobalVariable("MobileUser");

		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Nothing is clicked on this screen; it must start the main screen by itself.
		nextStarted(next, ButtomNavigationActivity.class);
		assertEquals("dealer1", ((EditText) next.findViewById(R.id.edit_userName)).getText().toString());
		// C001 is dealer1's customer id, which shows the automatic login used the saved account.
		assertEquals("C001", app().getMobileUser().getCustid());
	}

	@Test
	public void choosingACompanyMakesItTheCurrentOne() {
		ButtomNavigationActivity main = launch(login("dealer1", "pass1"));
		Spinner corps = (Spinner) main.findViewById(R.id.preinc_corps_spinner);
		// dealer1 has two companies, so selection index 1 picks the second.
		assertEquals(2, corps.getCount());
		assertEquals("杭州水泥有限公司", corps.getSelectedItem());
		corps.setSelection(1);
		// The selection listener runs through the looper, so idling is needed before the current
		// company changes.
		shadowOf(main.getMainLooper()).idle();
		assertEquals("1002", app().getCurCorpInfo().getPk_corp());
		assertEquals("M001-1002", app().getCurCorpInfo().getPk_cumandoc());
	}

	@Test
	public void bottomButtonsSwitchBetweenTheFiveTabs() {
		ButtomNavigationActivity main = launch(login("dealer1", "pass1"));
		TextView title = (TextView) main.findViewById(R.id.include_title).findViewById(R.id.title_name);
		// Buttons and expected tab tags line up by index. Home comes last, so the loop also checks
		// switching back to it from another tab.
		int[] buttons = {R.id.radioButton_orders, R.id.radioButton_money, R.id.radioButton_msg, R.id.radioButton_my, R.id.radioButton_home};
		String[] tabs = {"订单", "预收款", "消息", "联系红狮", "首页"};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// Each click must set both the TabHost's tag and the shared title text to the same
			// label.
			assertEquals(tabs[i], ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
			assertEquals(tabs[i], title.getText().toString());
		}
	}

	/** The colours of the images on the pager's pages. */
	private static Set<Integer> shownColours(ViewPager pager) {
		Set<Integer> colours = new HashSet<>();
		// Only the pages currently attached to the pager are checked. Pages with no drawable yet
		// are skipped, so the set grows as images load.
		for (int i = 0; i < pager.getChildCount(); i++) {
			BitmapDrawable shown = (BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable();
			if (shown != null) {
				// The top-left pixel's colour serves as a fingerprint for matching each shown
				// image to a served file.
				colours.add(shown.getBitmap().getPixel(0, 0));
			}
		}
		return colours;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homePageShowsTheServersBannerImages() throws Exception {
		Set<Integer> served = new HashSet<>();
		for (Map<String, Object> banner : server.table("banners")) {
			byte[] file = Files.readAllBytes(Paths.get((String) banner.get("file")));
			served.add(BitmapFactory.decodeByteArray(file, 0, file.length).getPixel(0, 0));
		}
		MainPageActivity home = homePage();
		ViewPager pager = (ViewPager) home.findViewById(R.id.poster_pager);
		waitUntil(() -> shownColours(pager).equals(served));
		// points holds one indicator view per banner, and three banners are expected.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.points)).getChildCount());
		for (Map<String, Object> banner : server.table("banners")) {
			// Each banner is also saved under hsreal on external storage, by its name.
			assertTrue(new File(Environment.getExternalStorageDirectory() + "/hsreal/" + banner.get("name")).exists());
		}
	}

	@Test
	public void newerRevisionIsOfferedAndDownloadedForTheInstaller() throws Exception {
		homePage();
		// The update check runs in the background after the home page opens, so the dialog is
		// polled for.
		waitUntil(() -> updateOffer() != null);
		AlertDialog offer = updateOffer();
		TextView text = (TextView) offer.findViewById(R.id.versioncherck);
		assertEquals("有新版本V2.0,是否进行更新?", text.getText().toString());
		// readable: the dialog stands light behind the layout's dark text
		int background = offer.getContext().obtainStyledAttributes(new int[] {android.R.attr.colorBackground}).getColor(0, 0);
		// luminance runs from 0 to 1, and the background must be more than half that scale
		// brighter than the text.
		assertTrue(Color.luminance(background) - Color.luminance(text.getCurrentTextColor()) > 0.5f);
		((Button) offer.findViewById(R.id.nowupdate)).performClick();

		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled, since
		// getNextStartedActivity removes the intent from its queue.
		waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
		Intent install = started[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] served = Files.readAllBytes(Paths.get((String) server.table("app_versions").get(0).get("file")));
		// The file behind the install intent's URI must match the served APK byte for byte.
		assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(Paths.get(install.getData().getPath()))));
	}

	@Test
	public void sameRevisionIsNotOffered() {
		// Setting the served revision to "1" is expected to produce no offer.
		server.table("app_versions").get(0).put("revision", "1");
		MainPageActivity home = homePage();
		LinearLayout points = (LinearLayout) home.findViewById(R.id.points);
		// Waiting for the banner points shows the home page has loaded before any absence is
		// checked.
		waitUntil(() -> points.getChildCount() == 3);
		long end = System.currentTimeMillis() + 1000;
		// An extra second of polling gives a late update check time to show its dialog before
		// asserting that none appeared.
		waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(updateOffer());
	}

	@Test
	public void updateDownloadThatCannotReachTheServerEndsAsFailed() throws Exception {
		Intent start = new Intent(app(), DownLoadApkService.class).putExtra("APP_NAME", "hs")
				.putExtra("UPDATE_APK_URL", "http://127.0.0.1:" + closedPort() + "/HSSN/download_Android.action");
		// startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
		DownLoadApkService service = Robolectric.buildService(DownLoadApkService.class, start).create().startCommand(0, 1).get();
		// The service stops itself once the download has failed.
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		// The failure is read from the notification posted with id 10.
		Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
		// Applying the RemoteViews to a throwaway FrameLayout inflates them, so the failure text
		// can be read.
		View view = shown.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("网络错误,下载失败", ((TextView) view.findViewById(R.id.notification_fail_text)).getText().toString());
	}

	@Test
	public void savedUserIsReadBackWithoutItsPassword() {
		PubParams.getUserInfo(app());
		UserVO user = new UserVO();
		user.setValue("username", "dealer1");
		user.setValue("password", "pass1");
		PubParams.save(app(), user, null, null);
		assertEquals("dealer1", PubParams.getUserInfo(app()).getUsername());
		// The cache file keeps the username, but the password key is absent, so getString falls
		// back to null.
		assertNull(app().getSharedPreferences(PubParams.cacheFileName, 0).getString("password", null));
	}
}
