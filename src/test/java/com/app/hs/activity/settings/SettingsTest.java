/*
 * Drives the settings, version, user-info, contact, protocol and help screens under Robolectric
 * against the DealerServer that AppTestBase starts, checking what each screen shows and which
 * activity it starts. Every test reaches its screen by clicking, starting from a real login. After
 * each click it waits on the main looper, through waitUntil and nextStarted, for the server's
 * answer or the next started intent. Some tests first edit the server's seeded tables, such as a
 * version row's revision or the phones table, so the screen takes its other branch. Those edits
 * come before the screen is launched, because these screens ask the server as they open.
 */
package com.app.hs.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.hs.activity.AboutVersionActivity;
import com.app.hs.activity.BuyAdvancedReceivedActivity;
import com.app.hs.activity.ChooseBankActivity;
import com.app.hs.activity.ActivityForConDef;
import com.app.hs.activity.ContactHongShiActivity;
import com.app.hs.activity.LoginActivity;
import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.MessageSettingActivity;
import com.app.hs.activity.MySettingActivity;
import com.app.hs.activity.MyTransferAccountActivity;
import com.app.hs.activity.SettingOptionsActivity;
import com.app.hs.activity.ShowProtocolActivity;
import com.app.hs.activity.UserInfoActivity;
import com.app.hs.activity.feedback.FeedbackActivity;
import com.app.hs.activity.feedback.HelpActivity;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

	/** Logs in and returns the bottom bar's screen. */
	private TabActivity navigation() {
		// login returns the intent LoginActivity started, and launch builds that activity. launch
		// takes TabActivity from this return type, so any other class there fails with a
		// ClassCastException at this return.
		return launch(login("dealer1", "pass1"));
	}

	/** Logs in, taps the home page's settings tile and opens the settings screen. */
	private MySettingActivity settings() {
		// The settings tile belongs to the home tab's content, so that tab is started by hand
		// first. The tile's click then starts MySettingActivity from the home activity, not from
		// the tab host, so the intent is read from home.
		MainPageActivity home = openTab(navigation(), "首页");
		home.findViewById(R.id.main_my_setting).performClick();
		return launch(nextStarted(home, MySettingActivity.class));
	}

	/**
	 * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if the
	 * layout has no view with that id.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsRowsOpenTheirScreensAndSwitchUserGoesToLogin() {
		MySettingActivity settings = settings();
		// Each row pairs a settings row's id with the activity its click must start. Each start is
		// checked right after its click, so one row's intent can never be read as the next row's.
		Object[][] rows = { { R.id.layout_info, UserInfoActivity.class },
				{ R.id.layout_setting, SettingOptionsActivity.class },
				{ R.id.layout_version, AboutVersionActivity.class },
				{ R.id.help_and_feedback, FeedbackActivity.class },
				{ R.id.user_help, HelpActivity.class } };
		for (Object[] row : rows) {
			settings.findViewById((Integer) row[0]).performClick();
			nextStarted(settings, (Class<?>) row[1]);
		}
		// The exit row must only ask first. Its dialog is dismissed with the negative button,
		// because the same settings screen is used again afterwards.
		settings.findViewById(R.id.layout_exit).performClick();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定要退出吗?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// waitUntil idles the looper, so the dismissal posted by the button click has taken effect
		// before the next click.
		waitUntil(() -> !exit.isShowing());
		// Unlike the cancelled exit, switch user goes straight to login and finishes the settings
		// screen.
		settings.findViewById(R.id.switch_user).performClick();
		nextStarted(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void optionsOpenServerSettingAndPushToggleIsKept() {
		MySettingActivity settings = settings();
		settings.findViewById(R.id.layout_setting).performClick();
		SettingOptionsActivity options = launch(nextStarted(settings, SettingOptionsActivity.class));
		options.findViewById(R.id.layout_ip_and_port).performClick();
		nextStarted(options, ActivityForConDef.class);
		options.findViewById(R.id.layout_propelling_msg).performClick();
		// The push row's intent is kept so the same screen can be launched twice: once to toggle,
		// once to check what was stored.
		Intent push = nextStarted(options, MessageSettingActivity.class);

		MessageSettingActivity message = launch(push);
		ToggleButton toggle = (ToggleButton) message.findViewById(R.id.setting_toggle_msg);
		// On a fresh install the toggle starts checked.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		// The toast is waited for because waitUntil also idles the looper, so work that the click
		// posts has run before the preference is read.
		waitUntil(() -> "不接收消息".equals(ShadowToast.getTextOfLatestToast()));
		// The default true here means a missing key fails the check too, so only a stored false
		// passes.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getBoolean("receiveMessageFlag", true));
		// A second instance from the same intent must show the unchecked state. That proves the
		// screen reads the stored flag rather than state kept by the first instance.
		assertFalse(((ToggleButton) launch(push).findViewById(R.id.setting_toggle_msg)).isChecked());
	}

	@Test
	public void aboutOffersTheServersNewerVersionAndDownloadsIt() {
		MySettingActivity settings = settings();
		settings.findViewById(R.id.layout_version).performClick();
		AboutVersionActivity about = launch(nextStarted(settings, AboutVersionActivity.class));
		// The installed version name is shown at once, while the description waits for the
		// server's answer.
		assertEquals("V1.0", text(about, R.id.version_name));
		// The prompt is read from the string resource, so the test follows any change to that
		// resource.
		String prompt = about.getString(R.string.version_prompt_update);
		waitUntil(() -> prompt.equals(text(about, R.id.version_description)));
		// The exact ARGB text color that the description must have while a newer version is
		// offered.
		assertEquals(0xFFC0392B, ((TextView) about.findViewById(R.id.version_description)).getCurrentTextColor());
		about.findViewById(R.id.layout_check_version).performClick();
		// The offer is a custom layout, so its text is read from the versioncherck view rather
		// than from the dialog message.
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("有新版本V2.0,是否进行更新?", ((TextView) offer.findViewById(R.id.versioncherck)).getText().toString());
		offer.findViewById(R.id.nowupdate).performClick();
		// The one-slot array lets the lambda hand out the intent it found. The download ends on a
		// worker thread, so the install intent is polled for until it is started.
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(about).getNextStartedActivity()) != null);
		Intent install = started[0];
		// The install intent must carry the APK MIME type, and its data path must point at the
		// downloaded file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// Matching the length of the server's file for the Android row shows that the whole file
		// was written.
		assertEquals(new File(String.valueOf(server.row("app_versions", "flag", "Android").get("file"))).length(), apk.length());
	}

	@Test
	public void aboutSaysLatestWhenTheServerHoldsNoNewerVersion() {
		// Setting the Android row's revision to 1 before the screen opens makes the server hold no
		// version newer than the app's.
		server.row("app_versions", "flag", "Android").put("revision", "1");
		MySettingActivity settings = settings();
		settings.findViewById(R.id.layout_version).performClick();
		AboutVersionActivity about = launch(nextStarted(settings, AboutVersionActivity.class));
		waitUntil(() -> "已是最新版本".equals(text(about, R.id.version_description)));
		// Counting the shown dialogs before and after the click proves that the click opens no
		// offer once the app is up to date.
		int shown = ShadowDialog.getShownDialogs().size();
		about.findViewById(R.id.layout_check_version).performClick();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void userInfoShowsUserCompanyAndTheServersCardCount() {
		MySettingActivity settings = settings();
		settings.findViewById(R.id.layout_info).performClick();
		UserInfoActivity info = launch(nextStarted(settings, UserInfoActivity.class));
		// User name and company are shown as soon as the screen starts, while the card count
		// arrives later from the server, hence the wait.
		assertEquals("dealer1", text(info, R.id.current_username));
		assertEquals("杭州水泥有限公司", text(info, R.id.current_company));
		waitUntil(() -> "2张".equals(text(info, R.id.bankcard_count)));
		info.findViewById(R.id.user_info_bankcard).performClick();
		Intent choose = nextStarted(info, ChooseBankActivity.class);
		// The cards reach ChooseBankActivity as the serializable BankList extra, which must hold
		// both seeded cards.
		assertEquals(2, ((List<?>) choose.getSerializableExtra("BankList")).size());
	}

	@Test
	public void contactTabListsTheServersPhoneNumbers() {
		TabActivity nav = navigation();
		// openTab finds the spec by its tag whatever tab is selected; the radio click only follows
		// the user's path to the tab.
		nav.findViewById(R.id.radioButton_my).performClick();
		ContactHongShiActivity contact = openTab(nav, "联系红狮");
		ListView list = (ListView) contact.findViewById(R.id.number_list);
		// The list is ready once its adapter holds one row per row of the phones table. getView(0,
		// null, list) then builds the first row without attaching it to a window.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == server.table("phones").size());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("业务咨询：0571-88660001", ((TextView) row.findViewById(R.id.text_phone_title)).getText().toString());
		// The dial intent is started through the application context, so it is read from the
		// application's shadow, not the activity's.
		row.findViewById(R.id.phone_logo).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88660001", dial.getDataString());
	}

	@Test
	public void contactWithoutPhoneNumbersSaysSoAndLeaves() {
		// Emptying the phones table before the tab opens makes the screen take its no-numbers
		// branch.
		server.table("phones").clear();
		TabActivity nav = navigation();
		nav.findViewById(R.id.radioButton_my).performClick();
		Activity contact = openTab(nav, "联系红狮");
		// The dialog appears only after the server answers, so the latest dialog is polled until
		// it is an AlertDialog with this message. String.valueOf turns a null message into text
		// instead of throwing.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "无可用电话号码".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog leaves the contact screen for the bottom-bar activity.
		nextStarted(contact, ButtomNavigationActivity.class);
	}

	@Test
	public void transferAgreementLinkShowsTheServersTextForItsName() {
		MainPageActivity home = openTab(navigation(), "首页");
		home.findViewById(R.id.main_my_transfer).performClick();
		// The buy screen is the content of the transfer screen's tab tagged 1.
		BuyAdvancedReceivedActivity buy = openTab(launch(nextStarted(home, MyTransferAccountActivity.class)), "1");
		buy.findViewById(R.id.protocol).performClick();
		ShowProtocolActivity protocol = launch(nextStarted(buy, ShowProtocolActivity.class));
		// The same resource name must appear as the title bar text and, wrapped in << >>, as the
		// heading. The content comes from the server, hence the wait for it.
		String name = protocol.getString(R.string.protocol_buy_adv_received);
		waitUntil(() -> text(protocol, R.id.protocol_content).length() > 0);
		assertEquals(name, text(protocol, R.id.title_name));
		assertEquals("<<" + name + ">>", text(protocol, R.id.protocol_title));
		assertTrue(text(protocol, R.id.protocol_content).startsWith("一、经销商通过绑定的银行卡购买预收款"));
	}

	@Test
	public void unknownProtocolNameShowsTheServersError() {
		// The screen is started directly, with a protocol_name extra that no server row matches.
		ShowProtocolActivity protocol = launch(new Intent(RuntimeEnvironment.getApplication(), ShowProtocolActivity.class)
				.putExtra("protocol_name", "不存在的协议"));
		// The heading is hidden once the server's error comes back, and the toast repeats the
		// requested name.
		waitUntil(() -> protocol.findViewById(R.id.protocol_title).getVisibility() == View.GONE);
		assertEquals("没有找到协议：不存在的协议", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpCentreLoadsTheServersHelpPage() throws Exception {
		MySettingActivity settings = settings();
		settings.findViewById(R.id.user_help).performClick();
		HelpActivity help = launch(nextStarted(settings, HelpActivity.class));
		WebView web = (WebView) help.findViewById(R.id.helpwebview);
		// Robolectric's WebView renders nothing, so the test checks the URL the view was given and
		// then fetches that URL itself.
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.address() + "/HSSN/mobile/mobileHelp_index.action", url);
		// The page is read over loopback from the test server and decoded as UTF-8 to find its
		// heading.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("<h3>如何下单</h3>"));
		}
	}
}
