/*
 * Shows four balances for the current company and customer: cement, advance received, pledge money
 * and transferable income. Each onResume posts a getCurReceiptInfos request behind a progress
 * dialog. The string reply reaches doRequestSucessedStr, which parses it into IncomeInfo and
 * forwards either the user record or its error text to a Handler. The Handler formats the four
 * amounts with FormatDotUtil at 2 digits and writes them to the text views, or shows the error as
 * a toast.
 */
package com.app.hs.activity.report;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.beans.IncomeInfo;
import com.app.hs.beans.MobileUser_ic;
import com.app.hs.util.FormatDotUtil;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.util.List;

public class AccountsBalanceActivity extends CommonActivity implements View.OnClickListener, ActivityListener {
	private Button cement_balance_btn;
	private TextView cement_balance_textview;
	private Button advanced_recevied_btn;
	private TextView advanced_recevied_textview;
	private Button pledge_money_btn;
	private TextView pledge_money_textview;
	private Button transferable_income_btn;
	private TextView transferable_income_textview;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_accounts_accounts_balance);
		cement_balance_textview = (TextView) findViewById(R.id.cement_balance_textview);
		advanced_recevied_textview = (TextView) findViewById(R.id.advanced_recevied_textview);
		pledge_money_textview = (TextView) findViewById(R.id.pledge_money_textview);
		transferable_income_textview = (TextView) findViewById(R.id.transferable_income_textview);

		// getParent() is the hosting activity when this one is embedded, and the dialog is built
		// on that context rather than on this activity.
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
	}

	@Override
	public void onClick(final View v) {
	}

	@Override
	protected void onResume() {
		// Requesting on every resume, not only in onCreate, refreshes the balances each time the
		// screen comes back to the front.
		sendInitRequest("getCurReceiptInfos", getApp().getCurCorpInfo().getPk_corp(), getApp().getMobileUser()
				.getCustbasid56());
		super.onResume();
	}

	private void sendInitRequest(String method, String pk_corp, String cubasdocid) {
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method);
		param.addPar("ncversion", "5.0");
		param.addPar("pk_corp", pk_corp);
		param.addPar("cubasdocid", cubasdocid);
		progressDialog.show();
		request(CommonServers.getActionUrlV5(this), param, this);
	}

	@Override
	public void doRequestFailed(int code) {

	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		// Nothing is shown when the reply doesn't parse or its userQueryResult is not "OK". Only a
		// flag of "0" counts as success; any other flag sends the server's description to the
		// toast.
		if (actiontype.equals("getCurReceiptInfos")) {
			IncomeInfo incomeInfo = JsonParseUtil.getObject(result, IncomeInfo.class);
			System.out.println(incomeInfo);
			if (incomeInfo != null) {
				if (incomeInfo.getUserQueryResult().equals("OK")) {
					MobileUser_ic mobileUser_ic = incomeInfo.getMobileUser();
					if (mobileUser_ic.getFlag().equals("0")) {
						Message msg = Message.obtain();
						msg.what = MESSAGE_REMIND_SUCCESS;
						msg.obj = mobileUser_ic;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = MESSAGE_REMIND_FAILD;
						msg.obj = mobileUser_ic.getDes();
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	public final static int MESSAGE_REMIND_SUCCESS = 0;
	public final static int MESSAGE_REMIND_FAILD = 9;

	/**
	 * Created as a field, the Handler binds to the looper of the thread that constructs the
	 * activity, so handleMessage runs on the UI thread and may update the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MESSAGE_REMIND_SUCCESS: {
				MobileUser_ic mobileUser_ic = (MobileUser_ic) msg.obj;
				// The fields are not in screen order: totalrealmny feeds transferable income,
				// cementbalmny cement, depositbalmny pledge money and totalrecbalmny advance
				// received.
				String re_income = FormatDotUtil.formatDotString(mobileUser_ic.getTotalrealmny(), 2);
				String cmt_balance = FormatDotUtil.formatDotString(mobileUser_ic.getCementbalmny(), 2);
				String pdg_balance = FormatDotUtil.formatDotString(mobileUser_ic.getDepositbalmny(), 2);
				String adv_balance = FormatDotUtil.formatDotString(mobileUser_ic.getTotalrecbalmny(), 2);
				cement_balance_textview.setText(cmt_balance);
				advanced_recevied_textview.setText(adv_balance);
				pledge_money_textview.setText(pdg_balance);
				transferable_income_textview.setText(re_income);
			}
				break;
			case MESSAGE_REMIND_FAILD: {
				String errmsg = (String) msg.obj;
				toastMsg(errmsg);
			}
				break;
			}
		}
	};

}
