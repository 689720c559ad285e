/*
 * Collects a date range and a company for a named report, then opens the matching detail screen
 * with them. Both date labels start at today in year-month-day form. A tap on a label posts a
 * message to dateHandler, which shows a managed date dialog; the dialog's listener writes the
 * chosen date back into the fields and the label. The spinner is filled with the unit names of the
 * user's companies, and the current pick is kept in m_curcorp. onquery checks all three values,
 * picks the action, the method and the screen from the reportname extra, turns the company name
 * back into its pk_corp and starts that screen.
 */
package com.app.hs.activity.report;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.hs.beans.Company;
import com.aldelin.agencyfin.common.App;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class QuryDialogActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private TextView query_startdate, query_enddate, query_hint_gendate;
	private Button into_cement_money_btn;
	private String reportname;
	private int mYear, mMonth, mDay;
	private int mYear_end, mMonth_end, mDay_end;
	private Spinner query_vendor;
	/**
	 * Message codes read by dateHandler. They live apart from the dialog ids below, so
	 * SHOW_DATAPICK_end and DATE_DIALOG_ID both being 1 causes no clash.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int SHOW_DATAPICK_end = 1;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int DATEEND_DIALOG_ID = 2;
	ArrayAdapter tm_adaptor;
	private String action_name;
	private String method_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qury_dialog);
		query_startdate = (TextView) findViewById(R.id.query_startdate);
		query_startdate.setOnClickListener(new DateButtonOnClickListener());
		query_enddate = (TextView) findViewById(R.id.query_enddate);
		query_enddate.setOnClickListener(new DateButtonOnClickListener());
		query_vendor = (Spinner) findViewById(R.id.query_vendor);
		query_vendor.setOnItemSelectedListener(this);
		query_vendor.setVisibility(View.VISIBLE);
		query_hint_gendate = (TextView) findViewById(R.id.query_hint_gendate);
		into_cement_money_btn = (Button) findViewById(R.id.into_cement_money_btn);
		into_cement_money_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onquery();
			}
		});
		// Both labels get today's date before any tap, so a query sent without picking dates still
		// carries a range. The dialogs also open on these values.
		setDateTime();
		setDateTime_end();

		Button leftButton = (Button) findViewById(R.id.title_leftbutton);
		leftButton.setText("返回");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		// reportname titles the screen and, in onquery, selects which report is opened.
		reportname = (String) getIntent().getSerializableExtra("reportname");
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(reportname + "查询");

		initCorpstype();
	}

	/**
	 * 加载切换公司列表
	 */
	private void initCorpstype() {
		// The adapter holds plain unit names. onItemSelected therefore reads the pick back as a
		// name, and onquery must look the pk_corp up again.
		tm_adaptor = new ArrayAdapter(this, R.layout.myspinner);
		tm_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		List<Company> corps = ((App) getApplication()).getMobileUser().getCorpList();
		// With no companies the spinner gets an empty adapter and nothing can be picked. m_curcorp
		// then stays null, and onquery stops at the company check.
		if (null != corps && corps.size() > 0) {
			for (Company corp : corps) {
				tm_adaptor.add(corp.getUnitname());
			}
			query_vendor.setAdapter(tm_adaptor);
			query_vendor.setSelection(0, true);
		} else {
			query_vendor.setAdapter(tm_adaptor);
		}
	}

	private void onquery() {
		String startdate = null, enddate = null;
		String corpName = null;
		if (query_startdate.getText() != null) {
			startdate = query_startdate.getText().toString();
		}
		if (query_enddate.getText() != null) {
			enddate = query_enddate.getText().toString();
		}
		if (m_curcorp != null) {
			corpName = m_curcorp;
		}
		// Checks run in the order start date, end date, company, and only the first failing one is
		// reported.
		if (startdate == null || startdate.trim().length() == 0) {
			toastMsg("开始日期不能为空");
		} else if (enddate == null || enddate.trim().length() == 0) {
			toastMsg("结束日期不能为空");
		} else if (corpName == null || corpName.trim().length() == 0) {
			toastMsg("公司不能为空");
		} else {
			Intent commonIntent = null;
			// Each report label fixes three things that are passed on together: the server action,
			// the method name handed to the result screen, and the screen class.
			if (reportname.equals("交款明细")) {
				action_name = "JKdetail.action";
				method_name = "getCommitFundDetail";
				commonIntent = new Intent(this, RptFundDetailActivity.class);
			} else if (reportname.equals("发货明细")) {
				action_name = "FHdetail.action";
				method_name = "getSendCommitdityDetail";
				commonIntent = new Intent(this, SendCommidityDetailActivity.class);
			} else if (reportname.equals("发票明细")) {
				action_name = "FPdetail.action";
				method_name = "getInvoicesDetail";
				commonIntent = new Intent(this, InvoicesDetailActivity.class);

			} else if (reportname.equals("优惠明细")) {
				action_name = "YHdetail.action";
				method_name = "getPreferentialDetail";
				commonIntent = new Intent(this, PreferentialDetailActivity.class);
			} else if (reportname.equals("承兑奖赔明细")) {
				action_name = "CDJPdetail.action";
				method_name = "getCDJPDetail";
				commonIntent = new Intent(this, CDJPDetailActivity.class);
			} else if (reportname.equals("保证金测点")) {
				action_name = "BZJdetail.action";
				method_name = "getPledgeMoneyDetail";
				commonIntent = new Intent(this, PledgeMoneyDetailActivity.class);
			}

			commonIntent.putExtra("startdate", startdate);
			commonIntent.putExtra("enddate", enddate);
			// The spinner holds names, so the company key is looked up here. It is null if no
			// company carries that name.
			commonIntent.putExtra("pk_corp", getPk_corpbyName(corpName));
			commonIntent.putExtra("action_name", action_name);
			commonIntent.putExtra("method_name", method_name);
			startActivityForResult(commonIntent, 0);

		}
	}

	/**
	 * Walks the user's company list and returns the pk_corp of the first entry whose unitname
	 * equals the given name; with duplicate names the first wins. Returns null when none match,
	 * and also when the lookup throws, after showing the exception message as a toast.
	 */
	private String getPk_corpbyName(String unitname) {
		try {
			List<Company> corps = ((App) getApplication()).getMobileUser().getCorpList();
			for (Company corp : corps) {
				if (corp.getUnitname().equals(unitname)) {
					return corp.getPk_corp();
				}
			}
		} catch (Exception e) {
			toastMsg(e.getMessage());
		}
		return null;
	}

	/**
	 * Calendar months are zero-based, so mMonth runs 0 to 11 and updateDisplay adds one.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplay();
	}

	private void setDateTime_end() {
		final Calendar c1 = Calendar.getInstance();
		mYear_end = c1.get(Calendar.YEAR);
		mMonth_end = c1.get(Calendar.MONTH);
		mDay_end = c1.get(Calendar.DAY_OF_MONTH);
		updateDisplay_end();
	}

	/**
	 * Writes the start date as year-month-day, with month and day padded to two digits. For
	 * example, mMonth 2 and mDay 5 give the tail -03-05, and mMonth 10 and mDay 12 give -11-12.
	 */
	private void updateDisplay() {
		query_startdate.setText(new StringBuilder()
		.append(mYear)
		.append("-")
		.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
		.append("-")
		.append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * Same format as updateDisplay, built from the end-date fields.
	 */
	private void updateDisplay_end() {
		query_enddate.setText(new StringBuilder()
		.append(mYear_end)
		.append("-")
		.append((mMonth_end + 1) < 10 ? "0" + (mMonth_end + 1) : (mMonth_end + 1))
		.append("-")
		.append((mDay_end < 10) ? "0" + mDay_end : mDay_end));
	}

	/**
	 * Built with the looper of the thread creating the activity, so a tap becomes a dialog on a
	 * later pass of that thread's message loop.
	 */
	Handler dateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			case SHOW_DATAPICK_end:
				showDialog(DATEEND_DIALOG_ID);
				break;

			default:
				break;
			}
		}
	};

	class DateButtonOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// A new Message has what 0, which equals SHOW_DATAPICK, so a view that is neither
			// label would open the start-date dialog.
			Message m = new Message();
			if (query_startdate.equals(v)) {
				m.what = SHOW_DATAPICK;
			} else if (query_enddate.equals(v)) {
				m.what = SHOW_DATAPICK_end;
			}
			dateHandler.sendMessage(m);
		}
	}

	/**
	 * Stores the start date picked in the dialog and refreshes its label. These stored values are
	 * also what the dialog reopens on.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListener_end = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			mYear_end = year;
			mMonth_end = monthOfYear;
			mDay_end = dayOfMonth;
			updateDisplay_end();
		}
	};

	/**
	 * The framework builds a managed dialog once per id and reuses it, so the date given here only
	 * counts the first time.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		case DATEEND_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener_end, mYear_end, mMonth_end, mDay_end);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:

			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case DATEEND_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear_end, mMonth_end, mDay_end);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qury_dialog, menu);
		return true;
	}

	/**
	 * Only the title back button is routed here, and it closes the form.
	 */
	@Override
	public void onClick(View arg0) {
		int rid = arg0.getId();
		if (R.id.title_leftbutton == rid) {
			finish();
		}

	}

	/**
	 * This is the only place m_curcorp is set. The id check keeps other adapter views from
	 * overwriting it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.query_vendor) {
			m_curcorp = tm_adaptor.getItem(position).toString();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Unit name of the chosen company, null until the spinner reports a selection. onquery will
	 * not proceed while it is null or blank.
	 */
	String m_curcorp = null;
}
