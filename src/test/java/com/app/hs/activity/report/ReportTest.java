/*
 * Robolectric tests that drive the dealer app's account and report screens end to end against the
 * DealerServer held in the field server. The helpers chain together: they log in, open the home
 * tab, click the bills tile, switch to the report tab, then use QuryDialogActivity to pick a date
 * range and launch the chosen list screen. Each list's adapter wraps the data with one header and
 * one footer, so data row i sits at adapter position i+1 and the last position is the load-more
 * footer. Some tests change the seeded server tables or replace handlers with server.on before
 * they query.
 */
package com.app.hs.activity.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.MyAccountsActivity;
import com.app.hs.activity.ReportDetailActivity;
import com.app.hs.activity.report.beans.PledgeMoneyVO;
import com.app.hs.activity.report.beans.PreferentialVO;
import com.app.hs.adapter.AdapterForPledgeMoneyDetailList;
import com.app.hs.adapter.AdapterForPreferentialDetailList;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import dealerserver.DealerServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTestBase {

	private static TabHost tabHost(TabActivity host) {
		return (TabHost) host.findViewById(android.R.id.tabhost);
	}

	/** Logs in as dealer1 and opens the home page's "my bills" tile. */
	private MyAccountsActivity myAccounts() {
		MainPageActivity home = openTab(launch(login("dealer1", "pass1")), "首页");
		home.findViewById(R.id.main_my_account).performClick();
		// nextStarted yields the Intent the home screen fired, and launch builds the activity from
		// that Intent.
		return launch(nextStarted(home, MyAccountsActivity.class));
	}

	private ReportDetailActivity reportTab() {
		MyAccountsActivity accounts = myAccounts();
		accounts.findViewById(R.id.report_detail_rb).performClick();
		// The tag is read after the radio click rather than hard-coded, so the test follows
		// whatever tab the click selected.
		return openTab(accounts, tabHost(accounts).getCurrentTabTag());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Sets a date through the screen's picker, as a user would. */
	private static void pick(Activity query, int field, int year, int month, int day) {
		query.findViewById(field).performClick();
		// The click only posts the dialog, so the looper must run before getLatestDialog can see
		// it.
		ShadowLooper.idleMainLooper();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so pick(..., 3, 31) passes month 2.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again lets the confirm callback write the formatted date into the field before
		// callers read it.
		ShadowLooper.idleMainLooper();
	}

	/** Picks a report's row, queries 2024-01-01..2024-03-31 for the first company, waits for the list. */
	private <T extends Activity> T query(ReportDetailActivity reports, int row, Class<T> screen) {
		T list = open(reports, row, screen);
		// Polling until at least one row appears means an empty or refused answer would never
		// satisfy this, so such cases use open instead.
		waitUntil(() -> rows(list) > 0);
		return list;
	}

	/** As query, without waiting for rows. */
	private <T extends Activity> T open(ReportDetailActivity reports, int row, Class<T> screen) {
		reports.findViewById(row).performClick();
		QuryDialogActivity query = launch(nextStarted(reports, QuryDialogActivity.class));
		pick(query, R.id.query_startdate, 2024, 1, 1);
		pick(query, R.id.query_enddate, 2024, 3, 31);
		// On the query screen this button submits the query.
		query.findViewById(R.id.into_cement_money_btn).performClick();
		return launch(nextStarted(query, screen));
	}

	private static String toast() {
		// Toasts may be posted rather than shown at once, so the looper runs first.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	private static ListView listView(Activity a) {
		return (ListView) a.findViewById(R.id.my_fund_detail_lv);
	}

	/** Data rows shown (the list adds one header and one footer). */
	private static int rows(Activity a) {
		// For example, an adapter count of 12 means 10 data rows.
		return listView(a).getAdapter().getCount() - 2;
	}

	private static View row(Activity a, int index) {
		ListAdapter adapter = listView(a).getAdapter();
		// The +1 skips the header.
		return adapter.getView(index + 1, null, listView(a));
	}

	private static void loadMore(Activity a) {
		ListAdapter adapter = listView(a).getAdapter();
		// Clicking the footer view asks the screen for the next page.
		adapter.getView(adapter.getCount() - 1, null, listView(a)).performClick();
	}

	@Test
	public void balanceTabShowsTheCurrentCompanysBalances() {
		// dealer1 at 1001 in the receipt seed: cement and pledge rows, three advance accounts, arrived income.
		MyAccountsActivity accounts = myAccounts();
		AccountsBalanceActivity balance = openTab(accounts, tabHost(accounts).getCurrentTabTag());
		// The field shows 0.00 until the server answers, so the test waits for it to change before
		// asserting.
		waitUntil(() -> !text(balance.getWindow().getDecorView(), R.id.cement_balance_textview).equals("0.00"));
		View v = balance.getWindow().getDecorView();
		assertEquals("52000.00", text(v, R.id.cement_balance_textview));
		assertEquals("100000.00", text(v, R.id.advanced_recevied_textview));
		assertEquals("20000.00", text(v, R.id.pledge_money_textview));
		assertEquals("487.26", text(v, R.id.transferable_income_textview));
	}

	@Test
	public void queryScreenSendsItsChoicesAndChecksEmptyFields() {
		ReportDetailActivity reports = reportTab();
		reports.findViewById(R.id.send_commodities_datail_btn).performClick();
		QuryDialogActivity query = launch(nextStarted(reports, QuryDialogActivity.class));
		assertEquals("发货明细查询", text(query.getWindow().getDecorView(), R.id.title_name));
		pick(query, R.id.query_startdate, 2024, 1, 1);
		pick(query, R.id.query_enddate, 2024, 3, 9);
		assertEquals("2024-01-01", text(query.getWindow().getDecorView(), R.id.query_startdate));
		assertEquals("2024-03-09", text(query.getWindow().getDecorView(), R.id.query_enddate));
		query.findViewById(R.id.into_cement_money_btn).performClick();
		Intent sent = nextStarted(query, SendCommidityDetailActivity.class);
		assertEquals("2024-01-01", sent.getStringExtra("startdate"));
		assertEquals("2024-03-09", sent.getStringExtra("enddate"));
		assertEquals("1001", sent.getStringExtra("pk_corp"));
		assertEquals("FHdetail.action", sent.getStringExtra("action_name"));
		assertEquals("getSendCommitdityDetail", sent.getStringExtra("method_name"));

		((TextView) query.findViewById(R.id.query_enddate)).setText("");
		query.findViewById(R.id.into_cement_money_btn).performClick();
		assertEquals("结束日期不能为空", toast());
		((TextView) query.findViewById(R.id.query_startdate)).setText(" ");
		query.findViewById(R.id.into_cement_money_btn).performClick();
		assertEquals("开始日期不能为空", toast());
	}

	@Test
	public void fundReportTotalsAndLoadsMore() {
		RptFundDetailActivity fund = query(reportTab(), R.id.commit_fund_datail_btn, RptFundDetailActivity.class);
		// 12 of dealer1's rows at company 1001 fall in the range (one before, one after it).
		assertEquals("累计金额：157539.00", text(fund.getWindow().getDecorView(), R.id.data_sum));
		// The first page holds 10 of the 12 rows in range; one load-more brings the other 2.
		assertEquals(10, rows(fund));
		assertEquals("2024-01-05", text(row(fund, 0), R.id.bodyfund_date));
		assertEquals("6250.50", text(row(fund, 0), R.id.bodyfund_money));

		loadMore(fund);
		waitUntil(() -> rows(fund) == 12);
		assertEquals("2024-03-29", text(row(fund, 11), R.id.bodyfund_date));
		assertEquals("JK2024032912", text(row(fund, 11), R.id.bodyfund_code));
		// A load past the end adds nothing and shows the latest_data string.
		loadMore(fund);
		assertEquals(fund.getString(R.string.latest_data), toast());
		assertEquals(12, rows(fund));
	}

	@Test
	public void aFailedLoadMoreCanBeTriedAgain() throws Exception {
		// With 25 added, the first page shows 25 rows, so at least one more page is left for the
		// load-more to fetch.
		addDeliveries(25);
		SendCommidityDetailActivity fh = query(reportTab(), R.id.send_commodities_datail_btn, SendCommidityDetailActivity.class);
		assertEquals(25, rows(fh));
		int port = server.port();
		// Stopping the server makes the next load-more fail.
		server.stop();
		loadMore(fh);
		// The latest dialog is the one shown during the request; once it is hidden, the failure
		// has been handled.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Restarting on the same port lets the app reach the server again at the address it
		// already uses.
		server = DealerServer.start(port);
		// The deliveries are added again so the restarted server has more than the 25 rows already
		// shown.
		addDeliveries(25);
		loadMore(fh);
		// A second load-more after the failure still appends the remaining rows, for 27 in total.
		waitUntil(() -> rows(fh) == 27);
	}

	/** n more of dealer1's deliveries at company 1001 on 2024-03-05. */
	private void addDeliveries(int n) {
		for (int i = 0; i < n; i++) {
			// Each copy starts from an existing seeded delivery, so date, company and dealer match
			// the query range. Copying into a new map leaves the seed row unchanged, and only the
			// bill code differs.
			Map<String, Object> row = new LinkedHashMap<>(server.row("report_fh", "vsourcebillcode", "XS202403052"));
			row.put("vsourcebillcode", "XS9" + i);
			server.table("report_fh").add(row);
		}
	}

	@Test
	public void aRefusedQueryShowsTheServersReason() {
		// The handler key is action#method, and the stub answers queryResult NO with an error text
		// that the screen should show as a toast.
		server.on("FPdetail.action#getInvoicesDetail", req -> DealerServer.map("queryResult", "NO", "error", "查询日期有误"));
		// open is used because a refused query never produces rows.
		open(reportTab(), R.id.invoices_datail_btn, InvoicesDetailActivity.class);
		waitUntil(() -> "查询日期有误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void answersWithoutTotalsStillShowTheirRows() {
		ReportDetailActivity reports = reportTab();
		Object[][] screens = { { R.id.commit_fund_datail_btn, RptFundDetailActivity.class, "JKdetail.action#getCommitFundDetail", "report_jk" },
				{ R.id.send_commodities_datail_btn, SendCommidityDetailActivity.class, "FHdetail.action#getSendCommitdityDetail", "report_fh" },
				{ R.id.invoices_datail_btn, InvoicesDetailActivity.class, "FPdetail.action#getInvoicesDetail", "report_fp" },
				{ R.id.preferential_detail_btn, PreferentialDetailActivity.class, "YHdetail.action#getPreferentialDetail", "report_yh" },
				{ R.id.cdjp_detail_btn, CDJPDetailActivity.class, "CDJPdetail.action#getCDJPDetail", "report_cdjp" } };
		for (Object[] screen : screens) {
			// Each stub returns only the first two rows of that report's table and no sum fields,
			// so each screen must still list rows without totals.
			server.on((String) screen[2], req -> DealerServer.map("queryResult", "YES", "list", server.table((String) screen[3]).subList(0, 2)));
			// The unchecked casts pull the button id and screen class out of the Object array.
			assertEquals(2, rows(query(reports, (Integer) screen[0], (Class<? extends Activity>) screen[1])));
		}
	}

	@Test
	public void aRowOpensItsInfoScreen() {
		CDJPDetailActivity cdjp = query(reportTab(), R.id.cdjp_detail_btn, CDJPDetailActivity.class);
		// Position 2 is the second data row, because the header takes position 0.
		listView(cdjp).performItemClick(row(cdjp, 1), 2, 2);
		View v = launch(nextStarted(cdjp, CDJPInfoActivity.class)).getWindow().getDecorView();
		assertEquals("2024-03-05", text(v, R.id.cdjp_kj_month));
		assertEquals("1200.00", text(v, R.id.cdjp_agreement_count));
		// An empty field is shown as blank text.
		assertEquals("", text(v, R.id.cdjp_cmt_pay_pledgemoney));
		assertEquals("750.00", text(v, R.id.cdjp_reward_money));
		assertEquals("东方建材经销部", text(v, R.id.cdjp_custname));
	}

	@Test
	public void otherReportsShowTheirRowsAndTotalsForTheRange() {
		ReportDetailActivity reports = reportTab();
		Activity fh = query(reports, R.id.send_commodities_datail_btn, SendCommidityDetailActivity.class);
		assertEquals("累计数量：76.50", text(fh.getWindow().getDecorView(), R.id.data_sum));
		assertEquals(2, rows(fh));
		// The car number carries a label prefix, which is stripped before comparing.
		assertEquals("浙A12341", text(row(fh, 0), R.id.bodysendcomm_car_num).replace("车号:", ""));

		Activity fp = query(reports, R.id.invoices_datail_btn, InvoicesDetailActivity.class);
		assertEquals("累计金额：29097.50", text(fp.getWindow().getDecorView(), R.id.data_sum));
		assertEquals("累计数量：70.00", text(fp.getWindow().getDecorView(), R.id.data_sum_num));
		assertEquals("16724.00", text(row(fp, 1), R.id.invoices_money));

		Activity yh = query(reports, R.id.preferential_detail_btn, PreferentialDetailActivity.class);
		assertEquals("累计金额：2050.00", text(yh.getWindow().getDecorView(), R.id.data_sum));
		assertEquals("累计已返金额：1100.00", text(yh.getWindow().getDecorView(), R.id.data_sum_num));
		assertEquals("2024-01-20", text(row(yh, 0), R.id.preferential_bills_date));

		Activity cdjp = query(reports, R.id.cdjp_detail_btn, CDJPDetailActivity.class);
		assertEquals("累计金额：1425.00", text(cdjp.getWindow().getDecorView(), R.id.data_sum));
		assertEquals("750.00", text(row(cdjp, 1), R.id.cdjp_difference));

		// Unlike the other reports, the pledge list is checked only for rows and status labels,
		// not for a total.
		Activity bzj = query(reports, R.id.pledge_money_testdots_btn, PledgeMoneyDetailActivity.class);
		assertEquals(2, rows(bzj));
		assertEquals("无效", text(row(bzj, 0), R.id.pledge_money_month_start));
		assertEquals("有效", text(row(bzj, 0), R.id.pledge_money_month_millde));
	}

	@Test
	public void loadMoreRowsShowTheSameFieldsAsTheFirstPage() {
		PreferentialVO yh = new PreferentialVO();
		// One VO is given to both setList and addList, so positions 0 and 1 hold the same data and
		// any field that differs between them was bound differently on load-more.
		for (String[] kv : new String[][] { { "dbilldate", "2024-02-01" }, { "nsubmny", "900.00" }, { "ntotalsubmny", "300.00" } }) {
			yh.setValue(kv[0], kv[1]);
		}
		AdapterForPreferentialDetailList yhAdapter = new AdapterForPreferentialDetailList(RuntimeEnvironment.getApplication(), true);
		yhAdapter.setList(Collections.singletonList(yh));
		yhAdapter.addList(Collections.singletonList(yh));
		PledgeMoneyVO bzj = new PledgeMoneyVO();
		// A3 and B3 carry different values so the check below can tell which column each view
		// shows. Month start should show A3's 有效 and the middle column B3's 无效.
		for (String[] kv : new String[][] { { "tjdate", "2024-02-01" }, { "A3", "有效" }, { "B3", "无效" }, { "custname", "x" } }) {
			bzj.setValue(kv[0], kv[1]);
		}
		AdapterForPledgeMoneyDetailList bzjAdapter = new AdapterForPledgeMoneyDetailList(RuntimeEnvironment.getApplication(), true);
		bzjAdapter.setList(Collections.singletonList(bzj));
		bzjAdapter.addList(Collections.singletonList(bzj));
		for (int id : new int[] { R.id.preferential_bills_date, R.id.preferential_limit, R.id.preferential_limit_back }) {
			// Here positions start at 0 because these adapters are used directly, without the
			// list's header and footer.
			assertEquals(text(yhAdapter.getView(0, null, null), id), text(yhAdapter.getView(1, null, null), id));
		}
		assertEquals(Arrays.asList("有效", "无效"), Arrays.asList(text(bzjAdapter.getView(1, null, null), R.id.pledge_money_month_start),
				text(bzjAdapter.getView(1, null, null), R.id.pledge_money_month_millde)));
	}

	@Test
	public void completionRatioListsTheDealersRows() {
		ReportDetailActivity reports = reportTab();
		reports.findViewById(R.id.pledge_money_dealer_finish_ratio).performClick();
		// This screen opens straight from the report tab, with no date query.
		DealerFinishRatioActivity ratio = launch(nextStarted(reports, DealerFinishRatioActivity.class));
		waitUntil(() -> rows(ratio) > 0);
		assertEquals(2, rows(ratio));
		assertEquals("东方建材经销部", text(row(ratio, 0), R.id.dealer_finish_ratio_cust));
		assertEquals("1200.00", text(row(ratio, 0), R.id.dealer_finish_ratio_month_plan));
		assertEquals("东方建材二分部", text(row(ratio, 1), R.id.dealer_finish_ratio_cust));
	}
}
