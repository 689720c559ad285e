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
 * 退款
 */
public class BackAccountActivity extends TabActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private Button leftButton;
	private RadioGroup radioGroup;
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	private TextView textView;
	private Intent intent;
	private Spinner preinc_corps_spinner;
	private ArrayAdapter<String> tm_adaptor;
	String m_curcorp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_accounts);
		((App) getApplication()).addActivity(this);
		// createTabs runs first because it assigns tabHost, which the radio listener uses.
		createTabs();
		View backaccount = findViewById(R.id.transfer_layout);
		textView = (TextView) backaccount.findViewById(R.id.title_name);
		leftButton = (Button) backaccount.findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		textView.setText("退款");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");

		preinc_corps_spinner = (Spinner) findViewById(R.id.preinc_corps_spinner);
		preinc_corps_spinner.setOnItemSelectedListener(this);
		preinc_corps_spinner.setVisibility(View.VISIBLE);
		// The spinner is shown disabled, so it only displays the current company. The listener is
		// still attached, so setting the adapter and selection fires onItemSelected and runs
		// setSyscorp.
		preinc_corps_spinner.setEnabled(false);

		radioGroup = (RadioGroup) findViewById(R.id.transfer_account);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.ce_to_adv_rb:
					tabHost.setCurrentTabByTag("预收转水泥"); // 设置当前选中的tab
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

		initCorpstype();

	}
	private void initCorpstype() {
		tm_adaptor = new ArrayAdapter<String>(this, R.layout.spinner);

		tm_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		List<Company> corps = ((App) getApplication()).getMobileUser().getCorpList();

		int selctpos = 0;

		// getCurCorpInfo must already be non-null here.
		String syscurcorp = ((App) getApplication()).getCurCorpInfo().getPk_corp();
		if (corps != null && corps.size() > 0) {
			int i = 0;
			for (Company corp : corps) {
				tm_adaptor.add(corp.getUnitname());
				// Selection matches by pk_corp, not by name. If nothing matches, position 0 is
				// selected.
				if (syscurcorp.equals(corp.getPk_corp()))
					selctpos = i;
				i++;
			}
			preinc_corps_spinner.setAdapter(tm_adaptor);
			preinc_corps_spinner.setSelection(selctpos, true);
		} else {
			preinc_corps_spinner.setAdapter(tm_adaptor);
		}

	}

	private Company getCorpByName(String corpname) {
		List<Company> corps = ((App) getApplication()).getMobileUser().getCorpList();
		if (corps != null && corps.size() > 0) {
			for (Company corp : corps) {
				// Matches by unit name, so the first company with that name wins. Returns null
				// when none matches, and setSyscorp then stores null as the current company.
				if (corp.getUnitname().equals(corpname))
					return corp;
			}
		}
		return null;
	}

	private void setSyscorp() {
		Company curcorp = getCorpByName(m_curcorp);
		((App) getApplication()).setCurCorpInfo(curcorp);

		// onResume is called directly so the visible child activity reloads its data for the newly
		// set company.
		if (getCurrentActivity() instanceof ShowMyAdvancedActivity) {
			((ShowMyAdvancedActivity) getCurrentActivity()).onResume();
		} else if (getCurrentActivity() instanceof ShowMyIncomeActivity) {
			((ShowMyIncomeActivity) getCurrentActivity()).onResume();
		} else if (getCurrentActivity() instanceof ShowAccountAppActivity) {
			((ShowAccountAppActivity) getCurrentActivity()).onResume();
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		if (parent.getId() == R.id.preinc_corps_spinner) {
			m_curcorp = tm_adaptor.getItem(pos).toString();
			setSyscorp();
		}
	}
	public void onNothingSelected(AdapterView<?> parent) {
	}
	/**
	 * 获得预收转水泥、预收互转、退预收款的tab
	 * 
	 * @Title: createTabs
	 * 
	 */
	private void createTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		intent = new Intent(this, OutMoneyActivity.class);
		// Tags must equal the strings in the radio listener above.
		tabSpec = tabHost.newTabSpec("预收转水泥").setIndicator("1").setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent(this, AdvEachTransferActivity.class);
		tabSpec = tabHost.newTabSpec("预收互转").setIndicator("2").setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent(this, BackMoneyActivity.class);
		tabSpec = tabHost.newTabSpec("退预收款").setIndicator("3").setContent(intent);
		tabHost.addTab(tabSpec);

		tabHost.setCurrentTab(0); // 设置当前选中的tab

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftbutton:
			this.finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		((App) getApplication()).getActivityList().remove(this);
		super.onDestroy();
	}
}
