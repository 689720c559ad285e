package com.app.hs.activity.receipt;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.hs.activity.ContactHongShiActivity;
import com.app.hs.activity.MainPageActivity;
import com.app.hs.activity.message.ActivityForMessageList;
import com.app.hs.beans.Company;
import com.aldelin.agencyfin.common.App;
import com.aldelin.agencyfin.orders.ActivityForOrder;
import com.example.agencyfin.R;

import java.util.List;

import org.androidpn.client.NotificationReceiver;
import org.androidpn.client.ServiceManager;

// 底部导航器activity
public class ButtomNavigationActivity extends TabActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

	private Spinner preinc_corps_spinner;
	private ArrayAdapter<String> tm_adaptor;
	private String m_curcorpname, m_curpk_corp;
	public static String pk_cumandoc;

	private RadioButton home_rb;
	private RadioButton order_rb;
	private RadioButton receiced_rb;
	private RadioButton message_rb;
	private RadioButton contact_rb;
	private TextView textView;
	private TextView text_msg_count;
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	private Intent intent;
	private Intent targetIntent;
	private SharedPreferences sharedPrefs;
	private SharedPreferences.Editor editor;
	private int count;
	private NotificationReceiver notificationReceiver;
	private MyBroadcastReciver reciver;
	private IntentFilter intentFilter;
	boolean isinitreceiver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buttom_navigation);
		((App) getApplication()).addActivity(this);
		// initViews must run before createTabs, which needs tabHost and textView. Tabs must exist
		// before initCorpstype, whose spinner selection triggers setSyscorp and inspects the
		// current tab activity.
		initViews();
		createTabs();
		initCorpstype();
		targetIntent = getIntent();
		// ShowUnReadMsg opens the message tab. Index 3 is 消息 because of the addTab order in
		// createTabs.
		boolean flag = targetIntent.getBooleanExtra("ShowUnReadMsg", false);
		if (flag) {
			message_rb.setChecked(true);
			showTab(3);
			tabHost.setCurrentTab(3);
		}
		intentFilter = new IntentFilter();
		notificationReceiver = new NotificationReceiver();
		reciver = new MyBroadcastReciver();
		// A filter is copied when registered, so the notification action is added before; the other
		// actions are added to this same object in onResume.
		intentFilter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
		registerReceiver(notificationReceiver, intentFilter);
		ServiceManager serviceManager = new ServiceManager(this);
		serviceManager.setNotificationIcon(R.drawable.tab_message_pressed);
		serviceManager.startService(this);
	}

	private void initViews() {
		sharedPrefs = getSharedPreferences("client_preferences", MODE_PRIVATE);
		editor = sharedPrefs.edit();
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		home_rb = (RadioButton) findViewById(R.id.radioButton_home);
		order_rb = (RadioButton) findViewById(R.id.radioButton_orders);
		receiced_rb = (RadioButton) findViewById(R.id.radioButton_money);
		message_rb = (RadioButton) findViewById(R.id.radioButton_msg);
		contact_rb = (RadioButton) findViewById(R.id.radioButton_my);

		home_rb.setOnCheckedChangeListener(this);
		order_rb.setOnCheckedChangeListener(this);
		receiced_rb.setOnCheckedChangeListener(this);
		message_rb.setOnCheckedChangeListener(this);
		contact_rb.setOnCheckedChangeListener(this);
		View titleLayout = findViewById(R.id.include_title);
		textView = (TextView) titleLayout.findViewById(R.id.title_name);
		text_msg_count = (TextView) findViewById(R.id.text_msg_count);
		preinc_corps_spinner = (Spinner) findViewById(R.id.preinc_corps_spinner);
		preinc_corps_spinner.setOnItemSelectedListener(this);
		preinc_corps_spinner.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// reciver is registered in onResume, notificationReceiver in onCreate.
		unregisterReceiver(reciver);
		unregisterReceiver(notificationReceiver);
		((App) getApplication()).getActivityList().remove(this);
		super.onDestroy();
	}

	private void initCorpstype() {
		tm_adaptor = new ArrayAdapter<String>(this, R.layout.spinner);
		tm_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		List<Company> corps = ((App) getApplication()).getMobileUser().getCorpList();
		// 初始化当前用用户corp
		if (((App) getApplication()).getCurCorpInfo() == null) {
			if (corps != null && corps.size() > 0) {
				((App) getApplication()).setCurCorpInfo(corps.get(0));
			} else {
				preinc_corps_spinner.setAdapter(tm_adaptor);
				return;
			}
		}
		int selctpos = 0;
		m_curpk_corp = ((App) getApplication()).getCurCorpInfo().getPk_corp();
		if (corps != null && corps.size() > 0) {
			int i = 0;
			for (Company corp : corps) {
				tm_adaptor.add(corp.getUnitname());
				// m_curcorpname is kept because setSyscorp looks the company up by name.
				if (m_curpk_corp.equals(corp.getPk_corp())) {
					selctpos = i;
					m_curcorpname = corp.getUnitname();
				}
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
				if (corp.getUnitname().equals(corpname))
					return corp;
			}
		}
		return null;
	}

	/**
	 * 创建tab 1：首页 2：订单 3：预收款 4：消息 5：联系红狮
	 * 
	 * @Title: createTabs
	 * 
	 */
	private void createTabs() {
		intent = new Intent(this, MainPageActivity.class);
		tabSpec = tabHost.newTabSpec("首页").setIndicator("1").setContent(intent);
		tabHost.addTab(tabSpec);

		// 订单
		intent = new Intent(this, ActivityForOrder.class);
		// The tab content hides its own title header because this activity supplies the title.
		intent.putExtra("isNeedTitleHeader", false);
		tabSpec = tabHost.newTabSpec("订单").setIndicator("2").setContent(intent);
		tabHost.addTab(tabSpec);

		// 预收款
		intent = new Intent(ButtomNavigationActivity.this, AdvancesReceivedActivity.class);
		tabSpec = tabHost.newTabSpec("预收款").setIndicator("3").setContent(intent);
		tabHost.addTab(tabSpec);

		intent = new Intent(this, ActivityForMessageList.class);
		intent.putExtra("isNeedTitleHeader", false);
		tabSpec = tabHost.newTabSpec("消息").setIndicator("4").setContent(intent);
		tabHost.addTab(tabSpec);

		// 联系方式
		intent = new Intent(this, ContactHongShiActivity.class);
		tabSpec = tabHost.newTabSpec("联系红狮").setIndicator("5").setContent(intent);
		tabHost.addTab(tabSpec);

		textView.setText("首页");
		tabHost.setCurrentTab(0); // 设置当前选中的tab
	}

	private void setSyscorp() {
		// m_curcorpname must equal a unit name in the company list, or curcorp is null here.
		Company curcorp = getCorpByName(m_curcorpname);
		m_curpk_corp = curcorp.getPk_corp();
		((App) getApplication()).setCurCorpInfo(curcorp);

		// Only children nested inside the 预收款 tab are refreshed, which takes two levels of
		// getCurrentActivity.
		if (getCurrentActivity() instanceof AdvancesReceivedActivity) {
			AdvancesReceivedActivity act = (AdvancesReceivedActivity) getCurrentActivity();
			if (act.getCurrentActivity() instanceof ShowMyAdvancedActivity)
				((ShowMyAdvancedActivity) act.getCurrentActivity()).onResume();
			else if (act.getCurrentActivity() instanceof ShowMyIncomeActivity)
				((ShowMyIncomeActivity) act.getCurrentActivity()).onResume();
			else if (act.getCurrentActivity() instanceof ShowAccountAppActivity)
				((ShowAccountAppActivity) act.getCurrentActivity()).onResume();
		}
	}

	@Override
	protected void onResume() {
		intentFilter.addAction("CORPCHG");
		intentFilter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
		intentFilter.addAction("ShowCount");
		intentFilter.addAction("ShowCount2");
		registerReceiver(reciver, intentFilter);
		count = sharedPrefs.getInt("MessageCount", 0);
		editor.putInt("MessageCount", count).commit();
		if (count > 0) {
			text_msg_count.setVisibility(View.VISIBLE);
			text_msg_count.setText("" + count);
		} else {
			text_msg_count.setVisibility(View.GONE);
		}
		// Runs when no company was recorded yet, or when another screen changed the current
		// company. It clears the cached receipt list and resyncs the spinner. getCurCorpInfo must
		// be non-null here.
		if (m_curpk_corp == null || !m_curpk_corp.equals(((App) getApplication()).getCurCorpInfo().getPk_corp())) {
			m_curpk_corp = ((App) getApplication()).getCurCorpInfo().getPk_corp();
			((App) getApplication()).setCurReceiptInfolist(null);
			List<Company> corps = ((App) getApplication()).getMobileUser().getCorpList();
			int selctpos = 0;
			if (corps != null && corps.size() > 0) {
				int i = 0;
				for (Company corp : corps) {
					if (m_curpk_corp.equals(corp.getPk_corp())) {
						selctpos = i;
						m_curcorpname = corp.getUnitname();
						break;
					}
					i++;
				}
				// setSelection can fire onItemSelected, which calls setSyscorp again.
				preinc_corps_spinner.setSelection(selctpos, true);
			}
			setSyscorp();
		}
		super.onResume();
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		if (parent.getId() == R.id.preinc_corps_spinner) {
			m_curcorpname = tm_adaptor.getItem(pos).toString();
			setSyscorp();
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radioButton_home:
				showTab(0);
				break;
			case R.id.radioButton_orders:
				showTab(1);
				break;

			case R.id.radioButton_money:
				showTab(2);
				break;

			case R.id.radioButton_msg:
				showTab(3);
				break;
			case R.id.radioButton_my:
				showTab(4);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * All five buttons are cleared first so only the chosen one stays checked. Checking it fires
	 * onCheckedChanged, which calls showTab again with the same index.
	 */
	private void showTab(int index) {
		home_rb.setChecked(false);
		order_rb.setChecked(false);
		receiced_rb.setChecked(false);
		message_rb.setChecked(false);
		contact_rb.setChecked(false);
		// Indexes follow the addTab order in createTabs. Any other index leaves every button
		// unchecked.
		switch (index) {
		case 0:// 首页
			textView.setText("首页");
			home_rb.setChecked(true);
			tabHost.setCurrentTabByTag("首页");
			break;
		case 1:
			textView.setText("订单");
			order_rb.setChecked(true);
			tabHost.setCurrentTabByTag("订单");
			break;
		case 2:
			textView.setText("预收款");
			receiced_rb.setChecked(true);
			tabHost.setCurrentTabByTag("预收款");
			break;
		case 3:
			textView.setText("消息");
			message_rb.setChecked(true);
			tabHost.setCurrentTabByTag("消息");
			break;
		case 4:
			textView.setText("联系红狮");
			contact_rb.setChecked(true);
			tabHost.setCurrentTabByTag("联系红狮");
			break;
		default:
			break;
		}
	}

	class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			count = sharedPrefs.getInt("MessageCount", 0);
			editor.putInt("MessageCount", count).commit();
			// CORPCHG reruns onResume to pick up a company changed elsewhere.
			if (action.equals("CORPCHG"))
				onResume();
			if (action.equals("ShowCount")) {
				if (count > 0) {
					text_msg_count.setVisibility(View.VISIBLE);
					text_msg_count.setText("" + count);
				} else {
					text_msg_count.setVisibility(View.GONE);
				}

			}
			// ShowCount and ShowCount2 are handled identically. SHOW_NOTIFICATION only rereads the
			// stored count.
			if (action.equals("ShowCount2")) {
				if (count > 0) {
					text_msg_count.setVisibility(View.VISIBLE);
					text_msg_count.setText("" + count);
				} else {
					text_msg_count.setVisibility(View.GONE);
				}

			}

		}
	}
}
