/*
 * Exercises the advance-receipt screens against the in-process DealerServer: balances, income,
 * fund movements, transfers between account types, and refunds to a bank account or of freight
 * subsidies. The screens sit inside nested TabActivity hosts, so tab returns the controller of a
 * host's current tab, and transferScreen walks from my advances to the transfer or refund host.
 * Submission helpers click the shared submit button and wait either for a refusal toast or for a
 * confirmation dialog. Several tests empty a server table with take to see a screen's empty-state
 * check, then restore the rows and call comeBack, because the screens reload on resume. nav holds
 * the bottom-bar host from the latest login, for its company spinner or as the context for
 * starting screens directly.
 */
package com.app.hs.activity.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.aldelin.agencyfin.common.App;
import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.ShowProtocolActivity;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import dealerserver.DealerServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReceiptTest extends AppTestBase {

	/**
	 * Set by advancesTab and by tests that log in themselves.
	 * aFailureWithoutDescriptionIsToldAsUnknown uses it as the context to start a screen.
	 */
	private ButtomNavigationActivity nav;

	/** The content of the host's current tab, checked to be the given one. */
	private static <T extends Activity> ActivityController<T> tab(TabActivity host, String tag) {
		// The tag is checked first, so a click that failed to switch tabs fails here instead of
		// returning another tab's content.
		assertEquals(tag, ((TabHost) host.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		return tabController(host, tag);
	}

	/** Logs in as dealer1 and opens the bottom bar's advance receipts tab. */
	private AdvancesReceivedActivity advancesTab() {
		// Stores the host in nav so tests can later reach its company spinner.
		nav = launch(login("dealer1", "pass1"));
		nav.findViewById(R.id.radioButton_money).performClick();
		// The explicit type argument is needed because T cannot be inferred through the chained
		// get().
		return ReceiptTest.<AdvancesReceivedActivity>tab(nav, "预收款").get();
	}

	/** My advances, with its figures loaded. */
	private ActivityController<ShowMyAdvancedActivity> myAdvances() {
		ActivityController<ShowMyAdvancedActivity> adv = tab(advancesTab(), "我的预收款");
		// A cement balance of 52000.00 shows the figures of dealer1's first company have arrived.
		waitText(adv.get(), R.id.cement_balance, "52000.00");
		return adv;
	}

	/** Opens the screen that a button of my advances starts, and the given tab of it. */
	private <T extends Activity> ActivityController<T> transferScreen(int button, int radio, String tag) {
		ShowMyAdvancedActivity adv = myAdvances().get();
		adv.findViewById(button).performClick();
		// The transfer button opens TransferAccountActivity; any other button is taken to open
		// BackAccountActivity.
		TabActivity host = launch(nextStarted(adv, button == R.id.transfer_accounts_button ? TransferAccountActivity.class : BackAccountActivity.class));
		// The radio button switches the host's tab, and tab then checks the tag of the tab it
		// landed on.
		host.findViewById(radio).performClick();
		return tab(host, tag);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void waitText(Activity a, int id, String expected) {
		waitUntil(() -> expected.equals(text(a, id)));
	}

	/** Clicks the submit button and waits for the toast. */
	private static void refused(Activity a, String toast) {
		// Clearing earlier toasts means a previous toast with the same text cannot satisfy the
		// wait.
		ShadowToast.reset();
		a.findViewById(R.id.into_cement_money_btn).performClick();
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the submit button and returns the confirmation dialog that opens. */
	private static Dialog confirmation(Activity a) {
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.into_cement_money_btn).performClick();
		// The dialog must differ from the one open before the click and must contain pop_submit,
		// so neither a progress dialog nor an earlier confirmation is taken.
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.pop_submit) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The agreement link opens the protocol that it names. */
	private static void protocolLink(Activity a) {
		a.findViewById(R.id.protocol).performClick();
		String name = nextStarted(a, ShowProtocolActivity.class).getStringExtra("protocol_name");
		// The link text wraps the protocol name in double angle brackets after "同意". A name N
		// gives "同意<<N>>".
		assertEquals("同意<<" + name + ">>", text(a, R.id.protocol));
	}

	private static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		waitUntil(() -> true);
	}

	private static int items(Activity a, int spinner) {
		return ((Spinner) a.findViewById(spinner)).getCount();
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static void tick(Activity a, int id) {
		((CheckBox) a.findViewById(id)).setChecked(true);
	}

	/** The rows of an XListView's own adapter (without its header and footer). */
	private static int rows(ListView list) {
		// An XListView's adapter is a HeaderViewListAdapter, so the wrapped adapter counts data
		// rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(ListView list, int i) {
		// Skips the header at position 0, so row(list, 0) is adapter position 1. On a 10-row list,
		// row(list, 10) is the footer.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static void touch(View row) {
		// Only an ACTION_UP is sent. That is enough for the picker rows the tests touch to toggle.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Takes a section's rows out of the server's state; put them back with restore. */
	private List<Map<String, Object>> take(String section) {
		// The rows are copied before clearing, so they stay available to restore.
		List<Map<String, Object>> taken = new ArrayList<>(server.table(section));
		server.table(section).clear();
		return taken;
	}

	private void restore(String section, List<Map<String, Object>> rows) {
		// Puts the rows back after any rows added to the table meanwhile.
		server.table(section).addAll(rows);
	}

	private static <T extends Activity> void comeBack(ActivityController<T> screen) {
		// Pausing and resuming runs onResume, where the screens reload from the server.
		screen.pause().resume();
	}

	/** Pulls the list down to reload it and waits until its header is back at rest. */
	private static void pullToRefresh(ListView list) {
		// Position 0 is the pull-down header, and its state text tells whether it is at rest.
		TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.loadlistviewheader_stateTextView);
		String rest = list.getContext().getString(R.string.PullToRefresh);
		// Down at y=10, then moves in 20-pixel steps to y=1000 and an up there, so the pull goes
		// well past what starts a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 20; y <= 1000; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 1000, 0));
		// Right after release the header must have left its resting text, which proves a reload
		// began.
		assertNotEquals(rest, state.getText().toString());
		waitUntil(() -> rest.equals(state.getText().toString()));
	}

	/** Taps the list's footer to load more while the server is down, then brings the server back. */
	private void loadMoreFails(View footer) throws Exception {
		TextView state = (TextView) footer.findViewById(R.id.loadlistviewfooter_stateTextView);
		String rest = footer.getContext().getString(R.string.ScrollUpToLoadMore);
		DealerServer down = server;
		// The port is kept so the new server can take the address the app already uses.
		int port = down.port();
		down.stop();
		footer.performClick();
		// With the server stopped the load fails, and the footer falls back to its resting text.
		waitUntil(() -> rest.equals(state.getText().toString()));
		server = DealerServer.start(port);
		// The new server gets the old one's data, so the state built up so far carries over into
		// the retry.
		server.data.putAll(down.data);
	}

	@Test
	public void myAdvancesShowTheBalancesOfEachCompany() {
		// With no receipt accounts the screen shows its no-data text on the first load.
		List<Map<String, Object>> taken = take("receipt_accounts");
		ActivityController<ShowMyAdvancedActivity> c = myAdvances();
		ShowMyAdvancedActivity adv = c.get();
		waitUntil(() -> adv.findViewById(R.id.text_nodata).getVisibility() == View.VISIBLE);
		restore("receipt_accounts", taken);
		// Once the rows are back, comeBack reloads and the balances and account list appear.
		comeBack(c);
		waitText(adv, R.id.advances_balance, "100000.00");
		assertEquals("20000.00", text(adv, R.id.pledge_balance));
		assertEquals("7.17", text(adv, R.id.yesterday_income));
		LinearLayout accounts = (LinearLayout) adv.findViewById(R.id.third_layout);
		waitUntil(() -> accounts.getChildCount() == 3);
		assertEquals(View.VISIBLE, accounts.getVisibility());
		assertEquals(View.GONE, adv.findViewById(R.id.text_nodata).getVisibility());
		assertEquals("YS20261020", text(accounts.getChildAt(1), R.id.fixaccount_vbillno));
		// The account's amount is shown with two decimals and "元" appended.
		assertEquals("50000.00元", text(accounts.getChildAt(1), R.id.fixaccount_has));

		accounts.getChildAt(1).performClick();
		IncomeTypeDetailsActivity detail = launch(nextStarted(adv, IncomeTypeDetailsActivity.class));
		assertEquals("YS20261020", text(detail, R.id.income_type));
		assertEquals("审核通过", text(detail, R.id.account_status));
		assertEquals("3.1000%", text(detail, R.id.year_rate));

		// the bottom bar's company spinner sets the company; the tab reloads when it shows again
		select(nav, R.id.preinc_corps_spinner, 1);
		comeBack(c);
		waitText(adv, R.id.cement_balance, "8600.00");
		assertEquals("12000.00", text(adv, R.id.advances_balance));
		// The second company has one account and its own balances.
		waitUntil(() -> accounts.getChildCount() == 1);
	}

	@Test
	public void incomePagesAndFiltersByProductAndMonth() throws Exception {
		// The added row is dated the first of the current month, so filtering by month has a known
		// match.
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		server.table("receipt_income").add(DealerServer.map("cubasdocid", "B001", "pk_corp", "1001", "dreceiptdate", month + "-01",
				"vtypename", "六个月定期预收款", "nrate", "3.3000", "nreceiptmny", "20000.00", "nincomemny", "99.99", "realflag", "已到账"));
		nav = launch(login("dealer1", "pass1"));
		MainPageActivity home = ReceiptTest.<MainPageActivity>tab(nav, "首页").get();
		home.findViewById(R.id.main_my_adv_receive).performClick();
		MyIncomeActivity tile = launch(nextStarted(home, MyIncomeActivity.class));
		tile.findViewById(R.id.my_income_rb).performClick();
		ShowMyIncomeActivity income = ReceiptTest.<ShowMyIncomeActivity>tab(tile, "2").get();
		ListView list = (ListView) income.findViewById(R.id.my_income_lv);
		// The first page holds 10 rows.
		waitUntil(() -> rows(list) == 10);
		pullToRefresh(list);
		View footer = row(list, 10);
		// Loading more while the server is down must fail without losing the rows already shown.
		loadMoreFails(footer);
		footer.performClick();
		// The retry loads the rest, which makes 14 rows.
		waitUntil(() -> rows(list) == 14);
		ShadowToast.reset();
		footer.performClick();
		// Once every row is loaded, a further tap only shows a toast.
		waitUntil(() -> "已为最新数据".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(4, items(income, R.id.total_products_spinner));
		// Position 3 of the four product items keeps the 4 rows of one product type.
		select(income, R.id.total_products_spinner, 3);
		waitUntil(() -> rows(list) == 4);
		select(income, R.id.total_months_spinner, 1);
		// The month filter must cut the list down further.
		waitUntil(() -> rows(list) < 4);
		boolean mine = false;
		for (int i = 0; i < rows(list); i++) {
			assertEquals("六个月定期预收款", text(row(list, i), R.id.bodyincome_type));
			assertTrue(text(row(list, i), R.id.bodyincome_date).startsWith(month));
			// Records whether the row added at the start is among the filtered rows.
			mine |= "99.99".equals(text(row(list, i), R.id.bodyincome_money));
		}
		assertTrue(mine);

		// Position 1 is the first data row, just after the header.
		list.performItemClick(row(list, 0), 1, 0);
		ShowIncomeDetailsActivity detail = launch(nextStarted(income, ShowIncomeDetailsActivity.class));
		assertEquals("六个月定期预收款", text(detail, R.id.show_income_type));
		assertEquals("3.3000%", text(detail, R.id.show_year_rate));
	}

	@Test
	public void transferToCementChangesBothBalancesAndShowsInFundMovements() {
		ActivityController<ShowMyAdvancedActivity> advances = myAdvances();
		advances.get().findViewById(R.id.transfer_accounts_button).performClick();
		// Built with its own controller instead of launch so the host can be destroyed later in
		// the test.
		ActivityController<TransferAccountActivity> screen = Robolectric.buildActivity(TransferAccountActivity.class,
				nextStarted(advances.get(), TransferAccountActivity.class)).setup();
		TransferAccountActivity host = screen.get();
		AdvToCementActivity toCement = ReceiptTest.<AdvToCementActivity>tab(host, "预收转水泥").get();
		waitUntil(() -> items(toCement, R.id.transfer_out_account) == 3);
		// The hint gives the largest amount the chosen out account allows: 30000.00.
		waitUntil(() -> "最大可转金额30000.00".equals(String.valueOf(((EditText) toCement.findViewById(R.id.transfer_in_money)).getHint())));
		type(toCement, R.id.transfer_in_money, "1000");
		tick(toCement, R.id.checkboxbtn);
		Dialog confirm = confirmation(toCement);
		assertEquals("临时预收款", text(confirm, R.id.text_pop_account_out));
		assertEquals("水泥款", text(confirm, R.id.text_pop_account_in));
		// The dialog repeats the typed amount as entered ("1000元"). The result screen formats it
		// as 1000.00.
		assertEquals("1000元", text(confirm, R.id.text_pop_account_balance));
		confirm.findViewById(R.id.pop_submit).performClick();
		ShowAccountAppDetailsActivity done = launch(nextStarted(toCement, ShowAccountAppDetailsActivity.class));
		assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
		assertEquals("临时预收款", text(done, R.id.show_out_type));
		assertEquals("水泥款", text(done, R.id.show_into_type));
		assertEquals("1000.00", text(done, R.id.show_trade_money));
		screen.pause().stop().destroy();
		// Destroying the host removes it from the App's activity list.
		assertFalse(((App) host.getApplication()).getActivityList().contains(host));

		comeBack(advances);
		waitText(advances.get(), R.id.cement_balance, "53000.00");
		// 1000 moves from advances to cement: 52000 + 1000 = 53000 and 100000 − 1000 = 99000.
		assertEquals("99000.00", text(advances.get(), R.id.advances_balance));
		// The my advances tab's parent is the advances host, which also holds the fund movements
		// tab.
		AdvancesReceivedActivity tabs = (AdvancesReceivedActivity) advances.get().getParent();
		tabs.findViewById(R.id.money_detail_rb).performClick();
		ShowAccountAppActivity movements = ReceiptTest.<ShowAccountAppActivity>tab(tabs, "资金明细").get();
		ListView list = (ListView) movements.findViewById(R.id.my_income_applv);
		// The list shows the new transfer as its first row.
		waitUntil(() -> rows(list) == 4);
		assertEquals("水泥款", text(row(list, 0), R.id.bodyaccount_type));
		assertEquals("1000.00", text(row(list, 0), R.id.bodyaccount_money));
		assertEquals("转账", text(row(list, 0), R.id.bodyaccount_action));
		list.performItemClick(row(list, 0), 1, 0);
		ShowAccountAppDetailsActivity movement = launch(nextStarted(movements, ShowAccountAppDetailsActivity.class));
		assertEquals("1000.00", text(movement, R.id.show_trade_money));
	}

	@Test
	public void refundOfAdvancesToABankAccount() {
		// The refund button with this radio and tag leads to OutMoneyActivity, the refund to a
		// bank account.
		ActivityController<OutMoneyActivity> c = transferScreen(R.id.back_accounts_button, R.id.ce_to_adv_rb, "预收转水泥");
		OutMoneyActivity refund = c.get();
		waitUntil(() -> items(refund, R.id.transfer_out_account) == 3);
		waitText(refund, R.id.out_account_balance, "30000.00");
		// The payee is filled in in advance.
		assertEquals("东方建材经销部", text(refund, R.id.transfer_out_people));
		type(refund, R.id.transfer_in_money, "500");
		type(refund, R.id.transfer_out_bankaccount, "6228480012345678901");
		type(refund, R.id.transfer_out_bank, "农业银行杭州分行");
		tick(refund, R.id.checkboxbtn);
		Dialog confirm = confirmation(refund);
		assertEquals("退预收款", text(confirm, R.id.text_pop_account_in));
		assertEquals("东方建材经销部", text(confirm, R.id.text_pop_account_payee));
		assertEquals("6228480012345678901", text(confirm, R.id.text_pop_account_payaccount));
		confirm.findViewById(R.id.pop_submit).performClick();
		ShowAccountAppDetailsActivity done = launch(nextStarted(refund, ShowAccountAppDetailsActivity.class));
		assertEquals("退预收款", text(done, R.id.show_into_type));
		assertEquals("500.00", text(done, R.id.show_trade_money));
		// A refund starts in the pending state "待审核".
		assertEquals("待审核", text(done, R.id.show_current_status));

		comeBack(c);
		// After resume the balance is 30000 − 500 = 29500.
		waitText(refund, R.id.out_account_balance, "29500.00");
	}

	@Test
	public void freightSubsidyRefundOfTwoPickedRows() {
		ActivityController<BackMoneyActivity> c = transferScreen(R.id.back_accounts_button, R.id.adv_transfer_rb, "退预收款");
		BackMoneyActivity refund = c.get();
		// The most that can be refunded is the sum of the subsidy rows' balances.
		waitText(refund, R.id.max_back_sum, "最大可退金额：2350.00");
		ListView picker = pick(refund);
		touch(picker.getAdapter().getView(0, null, picker));
		touch(picker.getAdapter().getView(2, null, picker));
		ShadowDialog.getLatestDialog().findViewById(R.id.back_ok).performClick();
		// Rows 0 and 2 together come to 1700.00, and 1360.00 of that can be refunded.
		assertEquals("1700.00", text(refund, R.id.transfer_in_money));
		// In every case shown, the refundable figure is 80% of the picked sum: 1700 × 0.8 = 1360,
		// 650 × 0.8 = 520, 13000000 × 0.8 = 10400000.
		assertEquals("1360.00", text(refund, R.id.can_back_money));
		type(refund, R.id.transfer_out_bankaccount, "6228480012345678901");
		type(refund, R.id.transfer_out_bank, "农业银行杭州分行");
		tick(refund, R.id.checkboxbtn);
		Dialog confirm = confirmation(refund);
		assertEquals("退运费补贴", text(confirm, R.id.text_pop_account_out_label));
		assertEquals("1360.00元", text(confirm, R.id.text_pop_account_balance_back));
		confirm.findViewById(R.id.pop_submit).performClick();
		ShowAccountAppDetailsActivity done = launch(nextStarted(refund, ShowAccountAppDetailsActivity.class));
		assertEquals("退运费补贴", text(done, R.id.show_into_type));
		assertEquals("1700.00", text(done, R.id.apply_show_trade_money));
		assertEquals("1360.00", text(done, R.id.show_trade_money));

		server.table("freight_subsidies").add(DealerServer.map("cubasdocid", "B001", "pk_corp", "1001", "carsubacctid", "FS0009",
				"carsubid", "SUB09", "dbilldate", "2026-12-01", "narsubmny", "13000000.00", "balance", "13000000"));
		comeBack(c);
		// The 1700 already refunded is gone: 650 left plus the new 13000000 gives 13000650.00.
		waitText(refund, R.id.max_back_sum, "最大可退金额：13000650.00");
		picker = pick(refund);
		touch(picker.getAdapter().getView(1, null, picker));
		ShadowDialog.getLatestDialog().findViewById(R.id.back_ok).performClick();
		// Large amounts keep two decimals and no grouping, both in the amount and in the
		// refundable figure.
		assertEquals("13000000.00", text(refund, R.id.transfer_in_money));
		assertEquals("10400000.00", text(refund, R.id.can_back_money));
	}

	@Test
	public void advancesToCementChecks() {
		// Without receipt accounts the screen gets as far as the out-account check.
		List<Map<String, Object>> accounts = take("receipt_accounts");
		ActivityController<AdvToCementActivity> c = transferScreen(R.id.transfer_accounts_button, R.id.ce_to_adv_rb, "预收转水泥");
		AdvToCementActivity screen = c.get();
		protocolLink(screen);
		// The agreement is checked first, before any other field.
		refused(screen, "请同意预收款转水泥款协议");
		tick(screen, R.id.checkboxbtn);
		refused(screen, "转出账户不能为空");

		restore("receipt_accounts", accounts);
		comeBack(c);
		waitUntil(() -> items(screen, R.id.transfer_out_account) == 3);
		waitUntil(() -> "最大可转金额30000.00".equals(String.valueOf(((EditText) screen.findViewById(R.id.transfer_in_money)).getHint())));
		refused(screen, "转入金额不能为空");
		type(screen, R.id.transfer_in_money, ".");
		// A lone "." is refused as malformed, not as empty.
		refused(screen, "转入金额不正确");
		type(screen, R.id.transfer_in_money, "30000.01");
		// 30000.01 is one cent above the maximum of 30000.00.
		refused(screen, "超过最大可转金额");

		// a fixed-term account moves as a whole: the amount is its transferable sum, locked
		select(screen, R.id.transfer_out_account, 1);
		// A fixed-term account fills in its full transferable amount of 50000.00. The amount can
		// no longer be changed.
		waitText(screen, R.id.transfer_in_money, "50000.00");
		assertEquals("2027-01-18", text(screen, R.id.outAccount_end_rate));
		// 382.19 matches 50000 × 3.1% × 90 / 365.
		assertEquals("382.19", text(screen, R.id.outAccount_adv_income));
		Dialog confirm = confirmation(screen);
		assertEquals("YS20261020", text(confirm, R.id.text_pop_account_out));
		// the server checks the balance again when the money has gone meanwhile
		server.row("receipt_accounts", "vbillno", "YS20261020").put("nbalancemny", "100.00");
		// The balance is lowered after the dialog has opened, so the refusal can only come from
		// the server's own check at submit.
		ShadowToast.reset();
		confirm.findViewById(R.id.pop_submit).performClick();
		waitUntil(() -> "超过最大可转金额".equals(ShadowToast.getTextOfLatestToast()));
		// The refused transfer leaves the cement balance as it was.
		assertEquals("52000.00", server.row("receipt_balances", "cubasdocid", "B001").get("cementbalmny"));
	}

	@Test
	public void advancesBetweenTypesChecks() {
		List<Map<String, Object>> types = take("receipt_types");
		List<Map<String, Object>> accounts = take("receipt_accounts");
		ActivityController<AdvEachTransferActivity> c = transferScreen(R.id.transfer_accounts_button, R.id.adv_to_ce_rb, "预收互转");
		AdvEachTransferActivity screen = c.get();
		protocolLink(screen);
		refused(screen, "请同意预收互转协议");
		tick(screen, R.id.checkboxbtn);
		// Without receipt types the in-type check comes right after the agreement.
		refused(screen, "转入类型不能为空");

		restore("receipt_types", types);
		comeBack(c);
		waitUntil(() -> items(screen, R.id.transfer_in_type) == 3);
		// The rate of the preselected in-type shows once the types load.
		waitText(screen, R.id.year_rate, "1.3500%");
		refused(screen, "转出账户不能为空");

		restore("receipt_accounts", accounts);
		comeBack(c);
		waitUntil(() -> items(screen, R.id.transfer_out_account) == 3);
		waitUntil(() -> "最大可转金额30000.00".equals(String.valueOf(((EditText) screen.findViewById(R.id.transfer_in_money)).getHint())));
		refused(screen, "转入金额不能为空");
		type(screen, R.id.transfer_in_money, ".");
		refused(screen, "转入金额不正确");
		type(screen, R.id.transfer_in_money, "30000.01");
		refused(screen, "超过最大可转金额");
		type(screen, R.id.transfer_in_money, "1000");
		// The preselected in-type equals the out account's type, so moving between them is
		// refused.
		refused(screen, "相同类型账户不能互转");

		select(screen, R.id.transfer_in_type, 1);
		waitText(screen, R.id.year_rate, "3.1000%");
		// 7.64 matches 1000 × 3.1% × 90 / 365.
		assertEquals("7.64", text(screen, R.id.adv_income));
		// 0.8493 matches 10000 × 3.1% / 365, the daily income per ten thousand.
		assertEquals("0.8493", text(screen, R.id.wanfen_income));
		Dialog confirm = confirmation(screen);
		assertEquals("临时预收款", text(confirm, R.id.text_pop_account_out));
		assertEquals("三个月定期预收款", text(confirm, R.id.text_pop_account_in));
		confirm.findViewById(R.id.pop_submit).performClick();
		ShowAccountAppDetailsActivity done = launch(nextStarted(screen, ShowAccountAppDetailsActivity.class));
		assertEquals("三个月定期预收款", text(done, R.id.show_into_type));
		comeBack(c);
		// The transfer adds a new account, so the out-account spinner grows from 3 to 4.
		waitUntil(() -> items(screen, R.id.transfer_out_account) == 4);
	}

	@Test
	public void refundOfAdvancesChecks() {
		List<Map<String, Object>> accounts = take("receipt_accounts");
		ActivityController<OutMoneyActivity> c = transferScreen(R.id.back_accounts_button, R.id.ce_to_adv_rb, "预收转水泥");
		OutMoneyActivity screen = c.get();
		protocolLink(screen);
		refused(screen, "转出账户不能为空");
		restore("receipt_accounts", accounts);
		comeBack(c);
		waitText(screen, R.id.out_account_balance, "30000.00");
		// The checks run in this order: out account, amount, bank account, bank, payee, amount
		// format, maximum, card number, agreement.
		refused(screen, "转入金额不能为空");
		type(screen, R.id.transfer_in_money, "100");
		refused(screen, "收款账户不能为空");
		type(screen, R.id.transfer_out_bankaccount, "62284800123456789012");
		refused(screen, "收款银行不能为空");
		type(screen, R.id.transfer_out_bank, "农业银行杭州分行");
		type(screen, R.id.transfer_out_people, "");
		refused(screen, "收款人不能为空");
		type(screen, R.id.transfer_out_people, "东方建材经销部");
		type(screen, R.id.transfer_in_money, ".");
		refused(screen, "转入金额不正确");
		type(screen, R.id.transfer_in_money, "30000.01");
		refused(screen, "超过最大可转金额");
		type(screen, R.id.transfer_in_money, "100");
		// The 20-digit card number is refused. The 19-digit one below passes.
		refused(screen, "银行卡号不正确");
		type(screen, R.id.transfer_out_bankaccount, "6228480012345678901");
		refused(screen, "请同意收款协议");

		// collected by a third party: no payee needed, and the confirmation says so
		tick(screen, R.id.checkboxbtn_third);
		// Ticking third-party collection clears the bank account field.
		assertEquals("", text(screen, R.id.transfer_out_bankaccount));
		tick(screen, R.id.checkboxbtn);
		Dialog confirm = confirmation(screen);
		assertEquals("委托第三方收款", text(confirm, R.id.text_pop_account_payaccount));
		// For third-party collection the confirmation hides the payee row and shows "委托第三方收款"
		// instead of an account.
		assertEquals(View.GONE, confirm.findViewById(R.id.ly_pop_account_payee).getVisibility());
	}

	@Test
	public void freightSubsidyRefundChecks() {
		ActivityController<BackMoneyActivity> c = transferScreen(R.id.back_accounts_button, R.id.adv_transfer_rb, "退预收款");
		BackMoneyActivity screen = c.get();
		protocolLink(screen);
		waitText(screen, R.id.max_back_sum, "最大可退金额：2350.00");
		// The amount is empty until rows are picked, so submitting right away is refused.
		refused(screen, "转入金额不能为空");
		ListView picker = pick(screen);
		// Row 1 still has 650.00 left.
		assertEquals("650.00", text(picker.getAdapter().getView(1, null, picker), R.id.back_tv_sy));
		// a picked row's view handed back for another row shows that row, unpicked
		View first = picker.getAdapter().getView(0, null, picker);
		// Row 0 is picked, and its view is then passed back to getView as the recycled view for
		// row 1.
		touch(first);
		View reused = picker.getAdapter().getView(1, first, picker);
		assertEquals("650.00", text(reused, R.id.back_tv_sy));
		// The recycled view shows row 1's figure with the unpicked checkbox drawable, so the
		// picked state is not carried over on the view.
		assertEquals(R.drawable.checkbox_default, shadowOf(((ImageView) reused.findViewById(R.id.back_im)).getDrawable()).getCreatedFromResId());
		touch(picker.getAdapter().getView(1, null, picker));
		ShadowDialog.getLatestDialog().findViewById(R.id.back_cancel).performClick();
		// Cancel drops the rows picked in the dialog, so nothing counts toward the refund.
		assertEquals("0.00", text(screen, R.id.can_back_money));
		picker = pick(screen);
		touch(picker.getAdapter().getView(1, null, picker));
		ShadowDialog.getLatestDialog().findViewById(R.id.back_ok).performClick();
		assertEquals("650.00", text(screen, R.id.transfer_in_money));
		// 650 picked gives 520 refundable.
		assertEquals("520.00", text(screen, R.id.can_back_money));
		refused(screen, "收款账户不能为空");
		type(screen, R.id.transfer_out_bankaccount, "6228480012345678901");
		refused(screen, "收款银行不能为空");
		type(screen, R.id.transfer_out_bank, "农业银行杭州分行");
		type(screen, R.id.transfer_out_people, "");
		refused(screen, "收款人不能为空");
		tick(screen, R.id.checkboxbtn_third);
		// With third-party collection ticked the empty payee passes, and the agreement is checked
		// next.
		refused(screen, "请同意退运费补贴协议");
		tick(screen, R.id.checkboxbtn);
		Dialog confirm = confirmation(screen);
		assertEquals("委托第三方收款", text(confirm, R.id.text_pop_account_payaccount));
		// the server refunds only rows that still have a balance
		server.row("freight_subsidies", "carsubacctid", "FS0002").put("balance", "0.00");
		// FS0002's balance is zeroed after confirmation, so the server finds nothing left to
		// refund at submit.
		ShadowToast.reset();
		confirm.findViewById(R.id.pop_submit).performClick();
		waitUntil(() -> "请选择要退的运费补贴".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void fundMovementsReloadAndAskAgainForAPageThatFailed() throws Exception {
		for (int i = 1; i <= 8; i++) {
			// i stays below 10, so the date keeps its two-digit day.
			server.table("receipt_movements").add(DealerServer.map("cubasdocid", "B001", "pk_corp", "1001", "dapplydate", "2026-01-0" + i,
					"vtranstype", "转账", "intype", "水泥款", "outtype", "临时预收款", "napplymny", "10.00"));
		}
		AdvancesReceivedActivity tabs = advancesTab();
		tabs.findViewById(R.id.money_detail_rb).performClick();
		ShowAccountAppActivity movements = ReceiptTest.<ShowAccountAppActivity>tab(tabs, "资金明细").get();
		ListView list = (ListView) movements.findViewById(R.id.my_income_applv);
		// The first page holds 10 rows.
		waitUntil(() -> rows(list) == 10);
		pullToRefresh(list);
		View footer = row(list, 10);
		loadMoreFails(footer);
		footer.performClick();
		// After the failed attempt the same next page is requested again and adds its row.
		waitUntil(() -> rows(list) == 11);
	}

	@Test
	public void aFailureWithoutDescriptionIsToldAsUnknown() {
		// An answer with flag "1" but no message. Both transfer screens show the unknown-error
		// toast for it.
		server.on("getMaxCementMny", req -> DealerServer.map("userQueryResult", "OK", "mobileUser", DealerServer.map("flag", "1")));
		ShadowToast.reset();
		transferScreen(R.id.transfer_accounts_button, R.id.ce_to_adv_rb, "预收转水泥");
		waitUntil(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		transferScreen(R.id.back_accounts_button, R.id.ce_to_adv_rb, "预收转水泥");
		waitUntil(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
		// Same kind of answer for the freight subsidy data the refund screen loads.
		server.on("getArsubacctData", req -> DealerServer.map("mobileUser", DealerServer.map("flag", "1")));
		ShadowToast.reset();
		transferScreen(R.id.back_accounts_button, R.id.adv_transfer_rb, "退预收款");
		waitUntil(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// Started directly from nav, with no button needed.
		CementToAdvActivity toAdvances = launch(new Intent(nav, CementToAdvActivity.class));
		waitUntil(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
		// Its in-types still load despite the failed request, and the amount check still works.
		waitUntil(() -> items(toAdvances, R.id.transfer_in_type) == 3);
		type(toAdvances, R.id.transfer_in_money, ".");
		refused(toAdvances, "转入金额不正确");

		// Both handlers are replaced before the income and movements tabs open, so each shows the
		// unknown-error toast.
		server.on("getReceiptDetail", req -> DealerServer.map("mobileUser", DealerServer.map("flag", "1")));
		server.on("getAccountAppDetail", req -> DealerServer.map("mobileUser", DealerServer.map("flag", "1")));
		AdvancesReceivedActivity tabs = advancesTab();
		ShadowToast.reset();
		tabs.findViewById(R.id.my_income_rb).performClick();
		tab(tabs, "我的收益");
		waitUntil(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		tabs.findViewById(R.id.money_detail_rb).performClick();
		tab(tabs, "资金明细");
		waitUntil(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the amount of the freight-subsidy screen and returns the picker's list. */
	private static ListView pick(BackMoneyActivity refund) {
		// Tapping the amount opens the picker dialog. The wait ends once that dialog holds
		// back_list.
		refund.findViewById(R.id.transfer_in_money).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.back_list) != null);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.back_list);
	}
}
