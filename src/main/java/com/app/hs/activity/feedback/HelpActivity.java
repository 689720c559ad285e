/*
 * Shows a help page served by the configured server inside a WebView, under a title bar with a
 * back button and a close button. onCreate binds the title bar and calls init, which builds the
 * loading dialog and its handler and installs the WebView clients. onCreate then builds the page
 * address from the SERVER_IP and SERVER_PORT preferences and loads it through loadurl. Links
 * tapped in the page go back through loadurl, so they stay in this WebView. The back key and the
 * back button both step back through the page history, and only ask before closing when there is
 * no page left to go back to.
 */
package com.app.hs.activity.feedback;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.util.PreferencesUtil;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.example.agencyfin.R;

import java.util.List;

/**
 * Silences the lint warning for the setJavaScriptEnabled call in init.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HelpActivity extends CommonActivity implements View.OnClickListener,
		ActivityListener {
	/**
	 * Spinner dialog built in init; handler message 0 shows it and message 1 hides it.
	 */
	ProgressDialog pd;
	private WebView helpview;
	private TextView textView;
	private Button leftButton, rightButton;
	/**
	 * Created in init; the WebChromeClient sends message 1 to it when a page finishes loading.
	 */
	Handler handler;
	ProgressDialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helplayout);
		textView = (TextView) findViewById(R.id.helpandfeedback_include)
				.findViewById(R.id.title_name);
		leftButton = (Button) findViewById(R.id.helpandfeedback_include)
				.findViewById(R.id.title_leftbutton);
		rightButton = (Button) findViewById(R.id.helpandfeedback_include)
				.findViewById(R.id.title_rightbutton);
		getLayoutInflater().inflate(R.layout.item_published_grida, null);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		textView.setText("帮助中心");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("关闭");
		helpview = (WebView) findViewById(R.id.helpwebview);
		helpview.requestFocus();
		// Must run before the first load so the page's progress reaches the WebChromeClient that
		// hides the spinner.
		init();
		String SERVER_IP = PreferencesUtil.readPreference(HelpActivity.this,
				"SERVER_IP");
		String SERVER_PORT = PreferencesUtil.readPreference(HelpActivity.this,
				"SERVER_PORT");

		loadurl(helpview, "http://" + SERVER_IP + ":" + SERVER_PORT
				+ "/HSSN/mobile/mobileHelp_index.action");

	}

	/**
	 * The three ActivityListener callbacks are empty because this activity never calls request.
	 */
	@Override
	public void doRequestFailed(int errorcode) {

	}

	@Override
	public void doRequestSucessed(String action, List<Object> res) {
	}

	@Override
	public void doRequestSucessedStr(String action, String res) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == leftButton.getId()) {
			// 能后退则返回上一页，否则确认退出
			if (helpview.canGoBack() == true) {
				helpview.goBack();
			} else {
				ConfirmExit();
			}
		} else if (id == rightButton.getId()) {
			finish();
		}
	}

	public void init() {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Skips the dialog change if the handler's thread has been interrupted, but still
				// passes the message to the base class.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		helpview = (WebView) findViewById(R.id.helpwebview);
		helpview.getSettings().setJavaScriptEnabled(true);
		helpview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		helpview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {
				// Returning true tells the WebView the app handled the link; loading it here keeps
				// it in this view and adds it to the history that goBack uses.
				loadurl(view, url);
				return true;
			}
		});
		helpview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int process) {
				// Progress values below 100 are ignored; only a finished load hides the spinner.
				if (process == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, process);
			}
		});
	}

	/**
	 * 重写响应返回页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both back-key cases return true, so the system never closes the activity directly; all
		// other keys get the default handling.
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK && helpview.canGoBack() == true) {
			helpview.goBack();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmExit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 退出确认
	 */
	public void ConfirmExit() {
		// "是" finishes the activity, and "否" only dismisses the dialog.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("退出");
		ad.setMessage("是否关闭帮助中心?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {

				HelpActivity.this.finish();
			}

		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {

				return;
			}

		});
		ad.show();
	}

	public void loadurl(final WebView view, final String url) {
		// Posting the load to the view's queue runs loadUrl on the UI thread after the current
		// callback, such as shouldOverrideUrlLoading, has returned.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.loadUrl(url);
			}
		});
	}
}
