package com.app.hs.activity.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldelin.agencyfin.view.XListView;
import com.example.agencyfin.AppTestBase;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReceiptTest extends AppTestBase {

	private ActivityController<ButtomNavigationActivity> main;

	/** Logs in as dealer1 and opens the bottom bar's advance receipts tab. */
	private AdvancesReceivedActivity advancesTab() {
		main = Robolectric.buildActivity(ButtomNavigationActivity.class, login("dealer1", "pass1")).setup();
		Robolectric.buildActivity(AdvancesReceivedActivity.class).setup();
		main.get().findViewById(R.id.radioButton_money).performClick();
		for (int i = 0; i < 20; i++) { waitUntil(() -> true); System.out.println("CUR " + main.get().getLocalActivityManager().getActivity("预收款")+" "+main.get().getLocalActivityManager().getActivity("首页") + " " + ((android.widget.TabHost) main.get().findViewById(android.R.id.tabhost)).getCurrentTabTag()+" "+((android.widget.RadioButton)main.get().findViewById(R.id.radioButton_money)).isChecked()); }
		waitUntil(() -> main.get().getCurrentActivity() instanceof AdvancesReceivedActivity);
		return (AdvancesReceivedActivity) main.get().getCurrentActivity();
	}

	/** The activity shown in a tab host's current tab once it is of the given class. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(ActivityGroup host, Class<T> type) {
		waitUntil(() -> type.isInstance(host.getCurrentActivity()));
		return (T) host.getCurrentActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitText(Activity a, int id, String expected) {
		waitUntil(() -> expected.equals(text(a, id)));
	}

	private static void toast(String expected) {
		waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		waitUntil(() -> ((Spinner) a.findViewById(spinner)).getSelectedItemPosition() == position);
	}

	private static List<String> items(Activity a, int spinner) {
		Spinner s = (Spinner) a.findViewById(spinner);
		List<String> list = new ArrayList<>();
		for (int i = 0; i < s.getCount(); i++) {
			list.add(String.valueOf(s.getItemAtPosition(i)));
		}
		return list;
	}

	/** Clicks the submit button and returns the confirmation dialog that opens. */
	private static Dialog submitAndConfirm(Activity a) {
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.into_cement_money_btn).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.pop_submit) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void ticked(Activity a) {
		((CheckBox) a.findViewById(R.id.checkboxbtn)).setChecked(true);
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private List<Map<String, Object>> removeRows(String section) {
		List<Map<String, Object>> removed = new ArrayList<>(server.table(section));
		server.table(section).clear();
		return removed;
	}

	@Test
	public void advancesShowTheBalancesOfEachCompany() {
		ShowMyAdvancedActivity adv = tab(advancesTab(), ShowMyAdvancedActivity.class);
		waitText(adv, R.id.cement_balance, "52000.00");
		assertEquals("20000.00", text(adv, R.id.pledge_balance));
		assertEquals("100000.00", text(adv, R.id.advances_balance));
		assertEquals("7.17", text(adv, R.id.yesterday_income));
		LinearLayout rows = (LinearLayout) adv.findViewById(R.id.third_layout);
		waitUntil(() -> rows.getChildCount() == 3);
		assertEquals("YS20261020", text(rows.getChildAt(1).findViewById(R.id.fixaccount_vbillno)));
		assertEquals("50000.00元", text(rows.getChildAt(1).findViewById(R.id.fixaccount_has)));

		rows.getChildAt(1).performClick();
		IncomeTypeDetailsActivity detail = launch(nextStarted(adv, IncomeTypeDetailsActivity.class));
		assertEquals("YS20261020", text(detail, R.id.income_type));
		assertEquals("审核通过", text(detail, R.id.account_status));
		assertEquals("3.1000%", text(detail, R.id.year_rate));

		select(main.get(), R.id.preinc_corps_spinner, 1);
		waitText(adv, R.id.cement_balance, "8600.00");
		assertEquals("12000.00", text(adv, R.id.advances_balance));
		waitUntil(() -> rows.getChildCount() == 1);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
