/*
 * Form screen that collects four text fields and sends them to the saveNewAddress server action,
 * using the customer id stored in preferences. When a reply map arrives, it returns the new
 * record's addressid and addressname to the caller with result code 1. Name and address must both
 * have text after trimming before any request is sent. The back button ends the screen with code
 * 10 and no data.
 */
package com.aldelin.agencyfin.orders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.util.HashMap;
import java.util.List;

public class ActivityForCarMaintain extends CommonActivity implements View.OnClickListener, ActivityListener {

	private ProgressDialog progressDialog = null; // 等待画面
	EditText name;
	EditText address;
	EditText telephone;
	EditText zipcode;

	private void initData() {
	}

	private void initView() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		Button leftBtn = (Button) findViewById(R.id.title_leftbutton);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.button_selector);
		leftBtn.setOnClickListener(this);
		leftBtn.setText("返回");
		Button rightBtn = (Button) findViewById(R.id.title_rightbutton);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("保存");
		rightBtn.setBackgroundResource(R.drawable.selector_head_title_button);
		rightBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("新增车辆档案");

		name = (EditText) findViewById(R.id.name);
		address = (EditText) findViewById(R.id.addr);
		telephone = (EditText) findViewById(R.id.phone);
		zipcode = (EditText) findViewById(R.id.zipcode);

	}

	private void sendAddAddressRequest() {
		progressDialog.show();

		CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO("saveNewAddress", getApp());

		// The customer id comes from stored preferences, not from the form.
		vo.addPar("customerid", PreferencesUtil.readPreference(this, "CUSTOMERID"));
		// Values are trimmed here as in onClick's check, so input made only of spaces never
		// reaches the server as name or address.
		vo.addPar("name", name.getText().toString().trim());
		vo.addPar("address", address.getText().toString().trim());
		vo.addPar("telephone", telephone.getText().toString().trim());
		vo.addPar("zipcode", zipcode.getText().toString().trim());

		this.request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, vo, this);
	}

	public void onClick(View v) {
		// 隐藏输入键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every click, before the button is examined.
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);

		if (v.getId() == R.id.title_rightbutton) {
			String nameStr = name.getText().toString().trim();
			String addrStr = address.getText().toString().trim();
			// Both checks show the same prompt, and the request is sent only when both name and
			// address have text.
			if (nameStr == null || nameStr.length() == 0) {
				toastMsg("请输入车号和发动机号");
				return;
			}
			if (addrStr == null || addrStr.length() == 0) {
				toastMsg("请输入车号和发动机号");
			} else {
				// 保存车辆档案
				sendAddAddressRequest();
			}
		} else if (v.getId() == R.id.title_leftbutton) {
			Intent i = new Intent();
			// Code 10 is not 1, so ActivityForBill stays open instead of forwarding an entry.
			this.setResult(10, i);//不需要返回操作
			this.finish();
		}
	}

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmaintain);

		initData();
		initView();
	}

	@Override
	public void doRequestFailed(final int requestid) {
		progressDialog.dismiss();
	}

	@SuppressWarnings("unchecked")
	public void doRequestSucessed(final String requesttype, final List<Object> dataList) {
		progressDialog.dismiss();

		// Only the first reply element is read, as the result map.
		final HashMap outdata = (HashMap) dataList.get(0);

		if (requesttype.endsWith("saveNewAddress")) {
			HashMap<String, String> hashMap = outdata;
			if (hashMap != null) {
				// 新增地址返回值
				String addressid     = hashMap.get("addressid");
				String addressname   = hashMap.get("addressname");

				Intent i = new Intent();
				i.putExtra("addressid", addressid);
				i.putExtra("addressname", addressname);

				// ActivityForBill forwards exactly this pair, with result code 1, as the picked
				// entry.
				setResult(1, i);
				toastMsg("保存成功");
				finish();
				return;
			}
		}
		// Reached for a null map or another request type. The screen stays open, so the user can
		// edit the fields and save again.
		toastMsg("无返回数据");
	}

	@Override
	public void doRequestSucessedStr(String requesttype, String obj) {
	}
}
