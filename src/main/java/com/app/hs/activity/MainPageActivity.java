/*
 * Runs the home screen: nine tiles that open other screens or a placeholder prompt, an
 * auto-scrolling poster carousel, and an app version check with an optional APK download. On the
 * first resume it asks the server for the poster list. The reply reaches doRequestSucessedStr,
 * which passes it to handler on the main thread; there the images are saved under realPath and the
 * dot row and pager are built. Each resume also requests version info until an update prompt has
 * been shown; confirming that prompt opens a progress dialog and starts a background download,
 * which reports through mHandler and ends by launching the package installer. Back must be pressed
 * twice within one second to exit.
 */
package com.app.hs.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.message.ActivityForMessageList;
import com.app.hs.activity.receipt.MyIncomeActivity;
import com.app.hs.activity.updateapp.ApkDetail;
import com.app.hs.activity.updateapp.ImagesListInfo;
import com.app.hs.activity.updateapp.UpdateAppInfo;
import com.app.hs.util.DisplayUtil;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.SaveFileUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.AppConfig;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.orders.SubTab;
import com.example.agencyfin.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.user_defined.view.AutoScrollViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class MainPageActivity extends CommonActivity implements
		View.OnClickListener, ActivityListener {

	private LinearLayout myOrderLayout;
	private LinearLayout myMessageLayout;
	private LinearLayout myAccountLayout;
	private LinearLayout myAdvReceiveLayout;
	private LinearLayout myTransferLayout;
	private LinearLayout myCreditLayout;
	private LinearLayout pennyLoanLayout;
	private LinearLayout myLogisticsLayout;
	private LinearLayout mySettingLayout;

	private BitmapUtils bitmapUtils = null;
	/**
	 * Folder under the external storage root where handler case 1 saves poster images; the adapter
	 * reads them back from root + realPath + "/" + name.
	 */
	private String realPath = "/hsreal";
	/**
	 * Last position given to onPageSelected; initPoints marks dot index % num, so rebuilt dots
	 * keep the current selection.
	 */
	private int index = 0;
	/**
	 * Number of poster images; every pager position is reduced modulo num to an image and dot, so
	 * it must be set before initPoints and initPoster run.
	 */
	private int num = 0;
	private String appName;// 下载APK的名称
	private Context mContext;
	private AppConfig appConfig;
	private boolean isCacheBitmap;
	private AlertDialog.Builder builder;
	private LayoutInflater layoutInflater;
	private ProgressBar mProgress;
	private int client_VersionCode;
	private String versionName;
	private String apkUrl;
	private static final int DOWN_UPDATE = 1;// 更新
	private static final int DOWN_OVER = 2;// 完成
	private int progress;
	private Thread downLoadThread;// 下载APK线程
	private boolean interceptFlag;// 是否中断进度显示线程
	private View view;
	/**
	 * Static, so once an update prompt has been shown it stays true for the whole process and
	 * onResume stops sending the version check, even for a new instance of this screen.
	 */
	private static boolean flag = false;
	// 上一次按保护时间
	private long exitTime = 0;
	/**
	 * Filled by ViewUtils.inject in init, as is mPosterPager, so init must run before anything
	 * touches either view.
	 */
	@ViewInject(R.id.points)
	private LinearLayout pointsLayout;
	private List<String> imagesStr;
	private ImagesListInfo infos;
	private String cachePath;

	@ViewInject(R.id.poster_pager)
	private AutoScrollViewPager mPosterPager;
	private List<String> posterImage = null;
	private List<Drawable> bitmapList = null;
	private List<ImageView> points = null;
	/**
	 * Auto-scroll delay in milliseconds, passed to setInterval.
	 */
	private final int interval = 4000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_home_page);
		imagesStr = new ArrayList<String>();
		bitmapList = new ArrayList<Drawable>();
		// Creates points, posterImage and bitmapUtils and injects the annotated views; onResume
		// relies on them and runs after onCreate.
		init();

		appConfig = new AppConfig(MainPageActivity.this);
		client_VersionCode = appConfig.getAppVersionCode();
		versionName = appConfig.getAppVersionName();
		appName = appConfig.getApplicationName();
		myOrderLayout = (LinearLayout) this.findViewById(R.id.main_my_order);
		myMessageLayout = (LinearLayout) this.findViewById(R.id.main_my_message);
		myAccountLayout = (LinearLayout) this.findViewById(R.id.main_my_account);
		myAdvReceiveLayout = (LinearLayout) this.findViewById(R.id.main_my_adv_receive);
		myTransferLayout = (LinearLayout) this.findViewById(R.id.main_my_transfer);
		myCreditLayout = (LinearLayout) this.findViewById(R.id.main_my_credit);
		pennyLoanLayout = (LinearLayout) this.findViewById(R.id.main_penny_loan);
		myLogisticsLayout = (LinearLayout) this.findViewById(R.id.main_my_logistics);
		mySettingLayout = (LinearLayout) this.findViewById(R.id.main_my_setting);

		myOrderLayout.setOnClickListener(this);
		myMessageLayout.setOnClickListener(this);
		myAccountLayout.setOnClickListener(this);
		myAdvReceiveLayout.setOnClickListener(this);
		myTransferLayout.setOnClickListener(this);
		myCreditLayout.setOnClickListener(this);
		pennyLoanLayout.setOnClickListener(this);
		myLogisticsLayout.setOnClickListener(this);
		mySettingLayout.setOnClickListener(this);
		// Read once here; the download thread later opens this URL.
		apkUrl = CommonServers.getUpdateAppUrl(MainPageActivity.this);
		layoutInflater = LayoutInflater.from(MainPageActivity.this);
		// Shared by the update prompt and the download dialog; each use clears the previous view
		// before setting its own.
		builder = new AlertDialog.Builder(MainPageActivity.this);
	}

	@Override
	public void onClick(View v) {
		// The credit, penny-loan and logistics tiles only show the placeholder prompt; unknown ids
		// are ignored.
		switch (v.getId()) {
		case R.id.main_my_order:// 我的订单
			Intent orderIntent = new Intent(this, SubTab.class);
			orderIntent.putExtra("tabshow", "myorders");
			startActivity(orderIntent);
			break;
		case R.id.main_my_message:// 我的消息
			startActivity(new Intent(MainPageActivity.this,
					ActivityForMessageList.class));
			break;
		case R.id.main_my_account:
			startActivity(new Intent(MainPageActivity.this,
					MyAccountsActivity.class));
			break;
		case R.id.main_my_adv_receive:
			Intent intent = new Intent(MainPageActivity.this,
					MyIncomeActivity.class);
			intent.putExtra("isNeedTiTleHead", true);
			startActivity(intent);
			break;
		case R.id.main_my_transfer:
			startActivity(new Intent(MainPageActivity.this,
					MyTransferAccountActivity.class));
			break;
		case R.id.main_my_credit:
			showPromptInfo();
			break;
		case R.id.main_penny_loan:
			showPromptInfo();
			break;
		case R.id.main_my_logistics:// 我的物流
			showPromptInfo();
			break;
		case R.id.main_my_setting:
			startActivity(new Intent(MainPageActivity.this,
					MySettingActivity.class));
			break;
		default:
			break;
		}
	}

	// 弹出提示
	public void showPromptInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		builder.setMessage("正在努力开发中...");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		// Only the back key's ACTION_DOWN is consumed; its ACTION_UP and every other key go to
		// super. Example: a press at t=5000 with exitTime 0 gives 5000 > 1000, so it shows the
		// toast and stores 5000; a press at 5600 gives 600 and exits; a press at 6200 instead
		// gives 1200, which shows the toast again and restarts the window.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			// 两次点击推出程序
			if ((System.currentTimeMillis() - exitTime) > 1000) {
				toastMsg("再按一次返回退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				getApp().exitApplication();
			}
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	// 请求服务器
	private void sendCheckVersionRequest() {
		// Passing this as listener makes the reply arrive in doRequestSucessedStr under the action
		// type "check_version".
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56("check_version");
		param.addPar("ncversion", "5.0");
		request(CommonServers.getCheckAppUrl(this), param, this);
	}

	@Override
	public void doRequestFailed(final int errorCode) {
	}

	@Override
	public void doRequestSucessed(final String actiontype,
			List<Object> datas) {
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		// Acts on nothing directly and hands parsed results to handler: what 0 carries the
		// ApkDetail and what 1 carries the ImagesListInfo. A result other than "YES" or a missing
		// pojo ends silently; only a reply that cannot be parsed shows a toast.
		if (actiontype.equals("check_version")) {
			UpdateAppInfo updateAppInfo = JsonParseUtil.getObject(result, UpdateAppInfo.class);
			if (updateAppInfo == null) {
				toastMsg("未知错误");
				return;
			}
			if (!updateAppInfo.getCheckResult().equals("YES")) {
				return;
			}
			ApkDetail apkDetail = updateAppInfo.getPojo();
			if (apkDetail == null) {
				return;
			}
			Message message = Message.obtain();
			message.what = 0;
			message.obj = apkDetail;
			handler.sendMessage(message);
		}
		if (actiontype.equals("get_images_url")) {
			ImagesListInfo imagesListInfo = JsonParseUtil.getObject(result, ImagesListInfo.class);
			if (imagesListInfo == null) {
				toastMsg("未知错误");
			} else if (imagesListInfo.getCheckResult().equals("YES")) {
				List<String> list = imagesListInfo.getAppImagenameList();
				// A null or empty name list sends no message, so the carousel is never built and
				// num stays 0.
				if (list != null && list.size() != 0) {
					Message message = Message.obtain();
					message.what = 1;
					message.obj = imagesListInfo;
					handler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Created while the activity is being constructed, so its messages run on the main thread,
	 * where dialogs and views may be touched.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ApkDetail detail = (ApkDetail) msg.obj;
				detail.getAppname();
				// The revision string is parsed as an int, and the prompt appears only if it is
				// strictly greater than the installed version code: revision "12" against 11
				// prompts, 11 does not.
				int server_version_code = Integer
						.valueOf(detail.getRevision());
				if (server_version_code > client_VersionCode) {
					// Set only when a newer version is found, so an up-to-date client is checked
					// again on every resume.
					flag = true;
					builder.setView(null);
					view = layoutInflater.inflate(
							R.layout.versionupdatecheck, null);
					builder.setView(view);
					final AlertDialog alertDialog = builder.show();
					final TextView versioncherck = (TextView) view.findViewById(R.id.versioncherck);
					versioncherck.setText("有新版本V"+detail.getAppname()+",是否进行更新?");
					Button nowupdate = (Button) view.findViewById(R.id.nowupdate);
					nowupdate.setFocusable(true);
					nowupdate.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							alertDialog.dismiss();
							// Opening the download dialog starts the download at once, so the
							// prompt must be dismissed first.
							showDownloadDialog();
						}
					});
					Button exitupdate = (Button) view .findViewById(R.id.exitupdate);
					exitupdate.setFocusable(true);
					exitupdate.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
				}
				break;
			case 1:
				// Name i is saved with data entry i from the second list. A failed save is only
				// logged and the loop continues, so that page may show no image.
				infos = (ImagesListInfo) msg.obj;
				imagesStr = infos.getAppImagenameList();
				num = imagesStr.size();
				for (int i = 0; i < num; i++) {
					try {
						SaveFileUtil.saveFileToStorage1(imagesStr.get(i), infos
								.getAppImageDataList().get(i), realPath, "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Dots must exist before the pager is set up, because the page listener indexes
				// points.
				initPoints();
				initPoster();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Makes onResume request the poster list only on the first resume of this instance.
	 */
	boolean bfirstlogin = true;

	private void sendTopImagesRequest() {
		// The debug branch sets num to 2 and builds the carousel at once without asking the
		// server.
		if (ISDEBUG.isdebug) {

			num = 2;
			posterImage.add("http://www.vendor.example/kindeditor/attached/image/20140123/20140123151003_6201.jpg");
			posterImage.add("http://www.vendor.example/kindeditor/attached/image/20140126/20140126133839_7026.jpg");

			initPoints();
			initPoster();
		} else {

			// The reply comes back as "get_images_url" and is routed to handler case 1.
			CallBackPARAMDetail param = CallBackPARAMDetail
					.createCommonActionVO56("get_images_url");
			param.addPar("ncversion", "5.0");
			request(CommonServers.getImagesListUrl(this), param, this);
		}
	}

	private void init() {
		ViewUtils.inject(this);
		// 初始化数据
		points = new LinkedList<ImageView>();
		posterImage = new LinkedList<String>();
		// 初始化视图

		cachePath = android.os.Environment.getExternalStorageDirectory()
				+ "/hssn/images/";

		// Poster images are displayed through this instance with cachePath and the two size
		// arguments.
		bitmapUtils = new BitmapUtils(MainPageActivity.this, cachePath, 1024,
				1024 * 4);

	}

	/**
	 * Builds one dot per image with margins of 8 left and right and 15 top and bottom. Old dots
	 * are removed from the layout first.
	 */
	private void initPoints() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 15, 8, 15);
		pointsLayout.removeAllViews();
		for (int i = 0; i < num; i++) {
			ImageView point = new ImageView(MainPageActivity.this);
			// Example: num 3 and index 1501 give 1501 % 3 = 1, so the second dot is selected.
			if (i == index % num) {
				point.setBackgroundResource(R.drawable.guide_dot_selected);
			} else {
				point.setBackgroundResource(R.drawable.guide_dot_normal);
			}
			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);
		}
	}

	private void initPoster() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getScreen(MainPageActivity.this).widthPixels);
		mPosterPager.setLayoutParams(params);
		mPosterPager.setAdapter(new PosterPagerAdapter());
		// Starting at 500 * num shows image 0, because 500 * num % num = 0, and leaves room to
		// swipe backward. With num 3 the start item is 1500.
		mPosterPager.setCurrentItem(500 * num);
		mPosterPager.setInterval(interval);
		mPosterPager.setOnPageChangeListener(new PosterPageChange());
		mPosterPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		// Touching pauses auto-scroll and moving or lifting resumes it; returning false lets the
		// pager still handle the swipe.
		mPosterPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosterPager.stopAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					mPosterPager.startAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					mPosterPager.startAutoScroll();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Reports Integer.MAX_VALUE pages so the carousel appears endless, and maps each position to
	 * image position % num.
	 */
	class PosterPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(MainPageActivity.this);
			container.addView(imageView);
			try {
				// An exception here is swallowed, leaving that page blank.
				bitmapUtils.display(imageView,
						android.os.Environment.getExternalStorageDirectory()
								+ realPath + "/"
								+ imagesStr.get(position % num));
			} catch (Exception e) {
			}
			// The position argument is not used by PosterClickListener; every page gets the same
			// toggle behaviour.
			imageView.setOnClickListener(new PosterClickListener(position % num));
			Drawable drawable = imageView.getDrawable();
			bitmapList.add(drawable);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(bfirstlogin){
			sendTopImagesRequest();
			bfirstlogin = false;
		}

		if (!flag) {
			sendCheckVersionRequest();
		}
		// Auto-scroll restarts on every resume and is paired with the stop in onPause.
		mPosterPager.startAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPosterPager.stopAutoScroll();
	}

	public void UpdateManager(Context context) {
		mContext = context;
	}

	// 外部接口让主Activity调用
	public void checkUpdateInfo() {
		showDownloadDialog();
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		// Each call starts a new thread running mdownApkRunnable.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * The download thread posts DOWN_UPDATE after each read to show the shared progress field, and
	 * DOWN_OVER at end of stream to start installation on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			// 下载完成
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	private Runnable mdownApkRunnable = new Runnable() {
		@SuppressWarnings("resource")
		@Override
		public void run() {
			try {
				// Streams apkUrl into /hssn/app/<appName>.apk under external storage and creates
				// the folder first.
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/hssn/app/");
				if (!file.exists()) {
					file.mkdirs();
				}
				String apkFile = Environment.getExternalStorageDirectory()
						+ "/hssn/app/" + appName + ".apk";
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					count += numread;
					// Percent of the content length: 512000 of 1024000 bytes gives 50.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// A read of zero or fewer bytes ends the stream, triggers installation and
					// exits the loop.
					if (numread <= 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(Environment.getExternalStorageDirectory()
				+ "/hssn/app/" + appName + ".apk");
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_SHORT)
				.show();
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * 下载对话框
	 */
	private void showDownloadDialog() {
		builder.setView(null);
		view = layoutInflater.inflate(R.layout.progress, null);
		builder.setView(view);
		final AlertDialog alertDialog = builder.show();
		// mProgress is bound before downloadApk starts, so the first DOWN_UPDATE already finds a
		// progress bar.
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		Button outupdate = (Button) view.findViewById(R.id.outupdate);
		outupdate.setFocusable(true);
		outupdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadApk();
	}

	class PosterClickListener implements View.OnClickListener {

		@SuppressWarnings("unused")
		public PosterClickListener(int position) {
		}

		@Override
		public void onClick(View v) {
			// A click toggles auto-scroll according to isActivated.
			if (mPosterPager.isActivated()) {
				mPosterPager.stopAutoScroll();
			} else {
				mPosterPager.startAutoScroll();
			}
		}
	}

	class PosterPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Stores the position, resets the first num dots, then selects dot position % num.
			// With num 2 and position 1001, dot 1 is selected.
			index = position;
			for (int i = 0; i < num; i++) {
				ImageView imageView = points.get(i);
				imageView.setBackgroundResource(R.drawable.guide_dot_normal);
			}
			points.get(position % num).setBackgroundResource(
					R.drawable.guide_dot_selected);
		}
	}
}
