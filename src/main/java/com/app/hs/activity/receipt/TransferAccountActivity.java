/*
 * Shows three transfer screens as tabs inside one activity, with a radio group that switches
 * between them and a spinner of the user's companies. The tab host is built first, and the radio
 * listener moves between tabs by the same tag strings used when the tabs were added. The spinner
 * is filled from the App's current user; picking an entry sets the App's current company and calls
 * onResume on the visible child activity if it is one of three known screens. The activity
 * registers itself with the App's activity list on create and removes itself on destroy.
 */
package com.app.hs.activity.receipt;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.hs.beans.Company;
import com.aldelin.agencyfin.common.App;
import com.example.agencyfin.R;

import java.util.List;

/**
 * Listens both for the title back button and for selection changes on the company spinner.
 */
public class TransferAccountActivity extends TabActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private RadioGroup radioGroup;
	/**
	 * Reused in createTabs for each tab's child Intent, so after onCreate it holds only the last
	 * tab's Intent.
	 */
	private Intent intent;
	private TabHost.TabSpec tabSpec;
	private TabHost tabHost;
	/**
	 * 标题栏上面的文本
	 */
	private TextView textView;
	/**
	 * 标题栏上面的按钮
	 */
	private Button leftButton;
	/**
	 * 上报集团公司
	 */
	private Spinner preinc_corps_spinner;
	/**
	 * Holds company unit names in the same order as the user's company list, so a selected name
	 * can be mapped back to its Company.
	 */
	private ArrayAdapter<String> tm_adaptor;
	/**
	 * 当前点击的公司名称
	 */
	String m_curcorp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_accounts);
		((App) getApplication()).addActivity(this);
		// Must run before the radio listener fires, because the listener switches tabs through
		// tabHost, which createTabs assigns.
		createTabs();
		// The title text and back button are looked up inside the transfer_layout view, so both
		// ids must exist under that container.
		textView = (TextView) findViewById(R.id.transfer_layout).findViewById(
				R.id.title_name);
		leftButton = (Button) findViewById(R.id.transfer_layout).findViewById(
				R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		textView.setText("转账");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");

		preinc_corps_spinner = (Spinner) findViewById(R.id.preinc_corps_spinner);
		preinc_corps_spinner.setOnItemSelectedListener(this);
		preinc_corps_spinner.setVisibility(View.VISIBLE);
		// The spinner is shown but disabled, so its selection comes from initCorpstype rather than
		// from a user pick.
		preinc_corps_spinner.setEnabled(false);
		radioGroup = (RadioGroup) findViewById(R.id.transfer_account);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, final int checkedId) {
				
				// Each radio id maps to a tag added in createTabs; a tag here must match that
				// string exactly to reach its tab.
				switch (checkedId) {
				case R.id.ce_to_adv_rb:
					tabHost.setCurrentTabByTag("预收转水泥");
					break;
				case R.id.adv_to_ce_rb:
					tabHost.setCurrentTabByTag("预收互转");
					break;
				case R.id.adv_transfer_rb:
					tabHost.setCurrentTabByTag("退预收款");
					break;
				default:
					break;
				}
			}
		});
		// Runs after the spinner listener is set, so a selection made while filling it reaches
		// onItemSelected.
		initCorpstype();
	}

	/**
	 * 初始化公司类型
	 */
	private void initCorpstype() {
		// Stays 0 when no company matches the current one, so the first entry is selected.
		int curposition = 0;
		tm_adaptor = new ArrayAdapter<String>(this, R.layout.spinner);
		tm_adaptor
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		List<Company> corps = ((App) getApplication()).getMobileUser().getCorpList();
		String syscurcorp = ((App) getApplication()).getCurCorpInfo()
				.getPk_corp();
		if (corps != null && corps.size() > 0) {
			int i = 0;
			// Example: companies [A, B, C] where B's pk_corp equals the current one gives names A,
			// B, C and curposition 1; if several match, the last one wins.
			for (Company corp : corps) {
				tm_adaptor.add(corp.getUnitname());
				if (syscurcorp.equals(corp.getPk_corp())) {
					curposition = i;
				}
				i++;
			}
			preinc_corps_spinner.setAdapter(tm_adaptor);
			preinc_corps_spinner.setSelection(curposition, true);
		} else {
			// With no companies the spinner gets an empty adapter, so nothing is selected and
			// setSyscorp is not reached from here.
			preinc_corps_spinner.setAdapter(tm_adaptor);
		}
	}

	/**
	 * 根据公司名称返回对应的公司
	 */
	private Company getCorpByName(String corpname) {
		List<Company> corps = ((App) getApplication()).getMobileUser().getCorpList();
		if (corps != null && corps.size() > 0) {
			for (Company corp : corps) {
				// Matches on unit name, so the first company with that name is returned; null
				// comes back when the list is null, empty or has no match.
				if (corp.getUnitname().equals(corpname)) {
					return corp;
				}
			}
		}
		return null;
	}

	/**
	 * 设置系统当前公司
	 */
	private void setSyscorp() {
		// curcorp may be null if no company carries this name, and it is still passed to
		// setCurCorpInfo.
		Company curcorp = getCorpByName(m_curcorp);
		((App) getApplication()).setCurCorpInfo(curcorp);
		// Only these three child activity types are refreshed; any other current tab keeps its
		// data until it reloads on its own.
		if (getCurrentActivity() instanceof ShowMyAdvancedActivity) {
			((ShowMyAdvancedActivity) getCurrentActivity()).onResume();
		} else if (getCurrentActivity() instanceof ShowMyIncomeActivity) {
			((ShowMyIncomeActivity) getCurrentActivity()).onResume();
		} else if (getCurrentActivity() instanceof ShowAccountAppActivity) {
			((ShowAccountAppActivity) getCurrentActivity()).onResume();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.preinc_corps_spinner) {
			// The position indexes tm_adaptor, whose order follows the company list read in
			// initCorpstype.
			m_curcorp = tm_adaptor.getItem(position).toString();
			setSyscorp();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 创建tab
	 */
	private void createTabs() {
		// TabActivity expects the TabHost under the android.R.id.tabhost id.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		intent = new Intent(this, AdvToCementActivity.class);
		// The tag is what the radio listener switches by; the indicators 1, 2 and 3 are only the
		// tab labels.
		tabSpec = tabHost.newTabSpec("预收转水泥").setIndicator("1").setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent(this, AdvEachTransferActivity.class);
		tabSpec = tabHost.newTabSpec("预收互转").setIndicator("2").setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent(this, OutMoneyActivity.class);
		tabSpec = tabHost.newTabSpec("退预收款").setIndicator("3").setContent(intent);
		tabHost.addTab(tabSpec);
		// The first tab is shown when the screen opens.
		tabHost.setCurrentTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_leftbutton:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		((App) getApplication()).getActivityList().remove(this);
		// Undoes the addActivity call made in onCreate before the framework tears the activity
		// down.
		super.onDestroy();
	}
}
