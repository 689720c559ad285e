/*
 * Hosts ShowMyAdvancedActivity, ShowMyIncomeActivity and ShowAccountAppActivity as tabs, switched
 * by a RadioGroup that also retitles the bar. A spinner lists the user's companies from App's
 * mobile user and preselects the one whose pk matches App's current company. Picking a company
 * stores it as App's current company, calls onResume on the tab activity being shown, and
 * broadcasts a "CORPCHG" intent. The activity adds itself to App's activity list in onCreate and
 * removes itself in onDestroy. The back key opens ButtomNavigationActivity instead of finishing.
 */
package com.app.hs.activity.receipt;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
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

import java.util.Iterator;
import java.util.List;

public class MyIncomeActivity extends TabActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
private TabHost tabHost;
private TabHost.TabSpec tabSpec;
private RadioGroup radioGroup;
private Button leftButton;
private TextView textView;
private Spinner preinc_corps_spinner;
private ArrayAdapter<String> tm_adaptor;
/**
 * Holds the display name of the company last picked in the spinner, and setSyscorp looks the
 * company up by this name.
 */
String m_curcorp;
private String m_curpk_corp;          //集团单位PK值
private String m_curcorpname;         //单位名称
boolean isinitreceiver = false;
private MyBroadcastReciver reciver;
private IntentFilter intentFilter;
private ButtomNavigationActivity m_parent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_my_income);
		
		((App)getApplication()).addActivity(this);
		
		initViews();
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each radio button maps to a fixed tab index, 0, 1 or 2, matching the order in which
			// initViews adds the tabs.
			switch(checkedId){
			case R.id.my_advanced_received_rb:
				textView.setText("我的预收款");
				tabHost.setCurrentTab(0);
				break;
			case R.id.my_income_rb:
				textView.setText("我的收益");
				tabHost.setCurrentTab(1);
				break;
			case R.id.money_detail_rb:
				textView.setText("资金明细");
				tabHost.setCurrentTab(2);
				break;
			}
		}
	});	
	    
	    // This must run after initViews, which finds the spinner and sets its listener.
	    initCorpstype();
	}
	
	   @Override
	protected void onDestroy() {
		((App) getApplication()).getActivityList().remove(this);
		super.onDestroy();
	}
		//单位类型spinner
		private void initCorpstype() {
			//创建spinner
			tm_adaptor = new ArrayAdapter<String>(MyIncomeActivity.this, R.layout.spinner);
			tm_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// i is incremented in the for update, so it is the adapter index of the company just
			// read. If the third company matches, curcorpsitem becomes 2, and with no match it
			// stays 0.
			int i = 0;
			int curcorpsitem = 0;
			//先从mobileuser获取公司列表
			List<Company> corps = ((App)getApplication()).getMobileUser().getCorpList();
			m_curpk_corp = ((App)getApplication()).getCurCorpInfo().getPk_corp(); //当前单位PK值
			//从公司列表加入展示的公司
			if (null != corps && corps.size() > 0) {
				for (Iterator<Company> iterator = corps.iterator(); iterator.hasNext();i++) {
					Company company = iterator.next();
					String showcorp = company.getUnitname();
					tm_adaptor.add(showcorp);
					if (m_curpk_corp.equals(company.getPk_corp())) {
						curcorpsitem = i;
						m_curcorpname = company.getUnitname();
					}
				}

				preinc_corps_spinner.setAdapter(tm_adaptor);
				// Setting the selection can fire onItemSelected, which runs setSyscorp for the
				// preselected company.
				preinc_corps_spinner.setSelection(curcorpsitem, true);
			} else
				preinc_corps_spinner.setAdapter(tm_adaptor);
		}
	//根据单位名获取单位信息
    private Company getCorpByName(String corpname){
    	// Matches by unit name and returns the first company with that name. It returns null when
    	// the list is null or empty or no name matches.
    	List<Company> corps = ((App)getApplication()).getMobileUser().getCorpList();
		if (null != corps && corps.size() > 0) {
			for (Iterator<Company> iterator = corps.iterator(); iterator.hasNext();) {
				Company company = iterator.next();
				if(company.getUnitname().equals(corpname)){
					return company;
				}
			}
		}
		return null;
    }
	private void initViews() {
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		radioGroup = (RadioGroup)findViewById(R.id.advanced_received_radiogroup);
		textView = (TextView)findViewById(R.id.my_income_include).findViewById(R.id.title_name);
		leftButton = (Button)findViewById(R.id.my_income_include).findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		textView.setText("我的预收款");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");

		preinc_corps_spinner = (Spinner)findViewById(R.id.preinc_corps_spinner);
		preinc_corps_spinner.setOnItemSelectedListener(this);
		preinc_corps_spinner.setVisibility(View.VISIBLE);
		
		// The order tabs are added in sets the indexes the radio listener uses: 0 is advance
		// receipts, 1 is income, and 2 is fund details.
		tabSpec = tabHost.newTabSpec("1").setIndicator("我的预收款").setContent(new Intent(this, ShowMyAdvancedActivity.class));
		tabHost.addTab(tabSpec);	
		
		tabSpec = tabHost.newTabSpec("2").setIndicator("我的收益").setContent(new Intent(this, ShowMyIncomeActivity.class));
		tabHost.addTab(tabSpec);
		
		tabSpec = tabHost.newTabSpec("3").setIndicator("资金明细").setContent(new Intent(this, ShowAccountAppActivity.class));
		tabHost.addTab(tabSpec);
		
		tabHost.setCurrentTab(0);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.title_leftbutton){
			finish();
		}
		
	}
	
	
	/**
	 * 设置当前单位
	 * 
	 */
	private void setSyscorp(){
		// When getCorpByName finds no match, null is stored as the current company.
		Company corp = getCorpByName(m_curcorp);
		((App) getApplication()).setCurCorpInfo(corp); // 设置当前新单位信息
		// getCurrentActivity is the visible tab's activity, and its onResume is called directly so
		// it runs again after the company changes. Tabs that are not showing are not called here.
		if(getCurrentActivity() instanceof ShowMyAdvancedActivity){
		  ((ShowMyAdvancedActivity)getCurrentActivity()).onResume(); 
		}else if(getCurrentActivity() instanceof ShowMyIncomeActivity){
			((ShowMyIncomeActivity)getCurrentActivity()).onResume(); 
		}else if(getCurrentActivity() instanceof ShowAccountAppActivity){
			((ShowAccountAppActivity)getCurrentActivity()).onResume(); 
		}
		// The "author" extra lets receivers of "CORPCHG" tell which screen sent it.
		Intent intent = new Intent();
		intent.setAction("CORPCHG");
		intent.putExtra("author", "MyIncomeActivity");
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		if(parent.getId()==R.id.preinc_corps_spinner){
			//设置单位
			m_curcorp = tm_adaptor.getItem(position).toString();
			setSyscorp();
		}
	}
        
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
    private class MyBroadcastReciver extends BroadcastReceiver{
    	
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("CORPCHG")){
				onResume();
			}
			
		}
		
	}
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Only the back key-down is intercepted. It launches ButtomNavigationActivity and returns
    	// true, so the default back handling never sees it, while every other event goes to super.
    	boolean isBackPress = (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK);
		if(isBackPress){
	  	    Intent intent = new Intent(this,ButtomNavigationActivity.class);		
			startActivity(intent);	
		}
    	return isBackPress ? true : super.dispatchKeyEvent(event);
    }
    
}
