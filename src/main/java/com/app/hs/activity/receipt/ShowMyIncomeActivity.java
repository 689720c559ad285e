/*
 * Lists a company's receipt bills one page at a time, filtered by product type and month, in a
 * pull-to-refresh XListView. The product-type names are cached on the app object. When that cache
 * is empty, a getReceiptType request fills it first, and only then does the list request go out.
 * The fields startline, actionType, bills and tempList are shared by refresh, loadMore, the
 * request builder and the handler. Together they decide which rows are asked for and whether a
 * reply replaces the list or is appended to it. A resume after creation or after a company switch
 * resets paging and starts this chain; later spinner picks and pulls repeat the list request.
 */
package com.app.hs.activity.receipt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.activity.receipt.beans.ReceiptTypeVO;
import com.app.hs.adapter.AdapterForIncomeList;
import com.app.hs.beans.MobileUser_ad;
import com.app.hs.util.JsonUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.view.XListView;
import com.example.agencyfin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 收款统计主界面的Activity
 */
public class ShowMyIncomeActivity extends CommonActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,ActivityListener,XListView.OnRefreshListener {
	// 为 Activity 定义私有属性
	private Spinner total_products_spn;// 产品类型下拉框
	private Spinner total_months_spn;// 月份下拉框
	private ArrayAdapter<String> tp_adaptor;// 产品类型下拉框适配器
	private ArrayAdapter<String> tm_adaptor;// 月份下拉框适配器

	//下拉刷新相关
	private static int COUNT = 10;//每次最多取几条记录
	private static int LOADMORE = 1;//加载更多
	private static int REFRESH = 0;//刷新
	/**
	 * One-based number of the first row asked for; it moves forward by COUNT on each load-more.
	 */
	private int startline = 1;//数据开始行数
	/**
	 * REFRESH makes a reply replace the list; LOADMORE makes it append only the new page.
	 */
	private int actionType = 0;//动作类型
	private int index = 0;//数据开始加载的位置
	private String m_strIncometype = null;//收益类型
	private String m_strMonth = null;//月份
	private AdapterForIncomeList adapter;
	/**
	 * bills holds every row loaded so far; tempList holds only the latest load-more page, which is
	 * what gets appended to the adapter.
	 */
	private List<Bills> bills;
	private List<Bills> tempList;
	private XListView mainListView;

	private ProgressDialog progressDialog;

	private LayoutInflater inflater;

	private String pk_corp;// 公司主键
	private String cubasdocid;// 登录用户基础档案主键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with the parent activity's context, the same context the progress dialog uses.
		View view=LayoutInflater.from(this.getParent()).inflate(R.layout.show_my_income, null);
		setContentView(view); 
		initViews();
		
		// Makes the first onResume run the full load.
		isactivitycreate=true;
	}

	private void initViews() {
		// Captured here so onResume can compare it with the app's current company.
		pk_corp=getApp().getCurCorpInfo().getPk_corp();
		cubasdocid=getApp().getMobileUser().getCustbasid56();
		bills=new ArrayList<Bills>();
		tempList=new ArrayList<Bills>();
		// 首先创建组件对象
		total_products_spn = (Spinner) findViewById(R.id.total_products_spinner);
		total_months_spn = (Spinner) findViewById(R.id.total_months_spinner);

		// 组件的事件监听
		total_products_spn.setOnItemSelectedListener(this);
		total_months_spn.setOnItemSelectedListener(this);

		// 初始化进度框
		progressDialog = new ProgressDialog(this.getParent());
		progressDialog.setTitle(null); 
		progressDialog.setMessage("加载中..."); 
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		mainListView = (XListView) findViewById(R.id.my_income_lv);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);
		adapter = new AdapterForIncomeList(ShowMyIncomeActivity.this,true);
		mainListView.setAdapter(adapter);

		// 为ListView中每一个item设置点击监听事件
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
					// The adapter index is the list position minus one. A null child means there
					// is no bill at that row, so nothing opens.
					if ((adapter.getChildDetail(position-1)) != null) {
						Intent intent = new Intent(ShowMyIncomeActivity.this, ShowIncomeDetailsActivity.class);						
						intent.putExtra("Bills",adapter.getChildDetail(position-1));
						startActivityForResult(intent, 0);
					}
			}
		});

		// 初始化月份下拉框
		initMothtype();
	}
	boolean isactivitycreate=false;
	@Override
	protected void onResume() {
		// Reloads only after creation or a company change: it resets paging to row 1, empties both
		// lists, then loads types and rows.
		if(isactivitycreate||(!pk_corp.equals(getApp().getCurCorpInfo().getPk_corp())))
		{
			pk_corp=getApp().getCurCorpInfo().getPk_corp();
			actionType = REFRESH;
			index = 0;
			bills.clear();
			tempList.clear();
			startline = 1;
			initReceipttype();
			isactivitycreate=false;
		}
		super.onResume();
	}

	private void initMothtype() {
		//为月份下拉框适配器添加试图
		tm_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
		tm_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tm_adaptor.add("所有月份");

		Calendar c = Calendar.getInstance();

		// 循环获取前几个月的年、月
		for (int i = 0; i < 12; i++) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			tm_adaptor.add(sdf.format(c.getTime()));
			c.add(Calendar.MONTH, -1);
		}
		total_months_spn.setAdapter(tm_adaptor);
	}

	private void initReceipttype() {
		// With cached types, the spinner is filled and the list request goes out at once.
		// Otherwise the type request goes out, and setAppReceiptTypeInfo finishes the job when its
		// reply arrives.
		if (this.getApp().getReceiptlist()==null||this.getApp().getReceiptlist().size()==0) 
		{
			sendReceiptTypeRequest();
		} else {
			//为收益类型下拉框适配器添加试图
			tp_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
			tp_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tp_adaptor.add("全部产品"); 

			for (ReceiptTypeVO vo : this.getApp().getReceiptlist()) {
				tp_adaptor.add(vo.getVtypename());
			}
			total_products_spn.setAdapter(tp_adaptor);
			// 发送请求
			sendInitRequest();
		}	
	}
	/**
	 * Turns each returned bill into a ReceiptTypeVO and caches the list on the app before filling
	 * the spinner. An empty or null list leaves only "全部产品" in the spinner and sends no list
	 * request.
	 */
	private void setAppReceiptTypeInfo(List<Bills> calist) {
		if(calist!=null&&calist.size()>0){
			ArrayList<ReceiptTypeVO> al = new ArrayList<ReceiptTypeVO>();
			for(Bills b:calist){
				al.add(b.toReceiptTypeVO());
			}
			getApp().setReceiptlist(al);
			//为收益类型下拉框适配器添加试图
			tp_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
			tp_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tp_adaptor.add("全部产品"); 

			for (ReceiptTypeVO vo : this.getApp().getReceiptlist()) {
				tp_adaptor.add(vo.getVtypename());
			}
			total_products_spn.setAdapter(tp_adaptor);
			
			// 发送请求
			sendInitRequest();
		}else{
			//为收益类型下拉框适配器添加试图
			tp_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
			tp_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tp_adaptor.add("全部产品"); 
			total_products_spn.setAdapter(tp_adaptor);
		}	
	}

	/**
	 * 产品类型下拉和月份下拉事件监听语法
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Each spinner stores its chosen label and then refreshes.
		if (parent.getId() == R.id.total_products_spinner) {
			m_strIncometype = tp_adaptor.getItem(position).toString();
			
			refresh();
		}
		if (parent.getId() == R.id.total_months_spinner) {
			m_strMonth = tm_adaptor.getItem(position).toString();
		
			refresh();
		}
	}

	private void refresh(){
		// 跳过第一次调用
		if(refreshCalls<2){
			refreshCalls++;
			if(refreshCalls==1){
				return ;
			}
		}

		// A refresh always restarts from row 1 with both lists empty.
		actionType = REFRESH;
		index = 0;
		bills.clear();
		tempList.clear();
		startline = 1;
		sendInitRequest();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	/**
	 * Asks for rows startline to startline+COUNT-1; for example, startline 11 with COUNT 10 asks
	 * for rows 11–20.
	 */
	private void sendInitRequest() {
		String method ="getReceiptDetail";
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method);
		param.addPar("ncversion",  "5.0");
		param.addPar("pk_corp", pk_corp);		
		param.addPar("cubasdocid", cubasdocid);
		param.addPar("startNo", String.valueOf(startline));
		param.addPar("maxCount", String.valueOf(COUNT));

		String typename=m_strIncometype;
		// The "all" labels are sent as null, so no product-type or month filter is applied.
		if(typename!=null&&typename.equals("全部产品"))
			typename=null;
		param.addPar("typename", typename);
		String month=m_strMonth;
		if(month!=null&&month.equals("所有月份"))
			month=null;
		param.addPar("month", month);
		progressDialog.show();
		request(CommonServers.getActionUrlV5(this), param, this);
	}
	private void sendReceiptTypeRequest() {
		String method ="getReceiptType";
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method);
		param.addPar("ncversion",  "5.0");
		progressDialog.show();
		request(CommonServers.getActionUrlV5(this), param, this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	@Override
	public void doRequestFailed(int code) {
		progressDialog.dismiss();
		// A failed load-more gives its page back, so the next pull asks for it again.
		if(actionType==LOADMORE)
			startline = startline - COUNT;
		handler.sendEmptyMessage(4);
	}
	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
	}
	private Handler handler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				MobileUser_ad user_ad =(MobileUser_ad) msg.obj;
				List<Bills> calist=user_ad.getBILLS();
				// A refresh swaps in the whole reply. Any other action appends the rows to bills,
				// and also to tempList only when the action is a load-more.
				if(actionType==REFRESH)
				{
					tempList.clear();
					bills.clear();
					bills.addAll(calist);
					showData();
					break;
				} else {
					tempList.clear();
					for(int i=0;i<calist.size();i++)
					{
						Bills c=calist.get(i);
						if(actionType==LOADMORE)
							tempList.add(c);
						bills.add(c);
					}
					showData();
				}

				break;
			case 2:
				MobileUser_ad typeinfo= (MobileUser_ad)msg.obj;		
				List<Bills> typelist=typeinfo.getBILLS();
				setAppReceiptTypeInfo(typelist);
				break;
			case 9:
				String errmsg=(String)msg.obj;
				// An error resets paging to row 1 and empties the loaded rows before the message
				// is toasted; a null message becomes "未知错误".
				index = 0;
				bills.clear();
				startline = 1;
				showData();
				toastMsg(errmsg==null?"未知错误":errmsg);
				break;
			}
			mainListView.onRefreshComplete(); 
		}
	};
	private void showData() {
		showView();
	}
	private void showView() {
		// A load-more appends only the new page to the adapter. A refresh hands over the full
		// list, re-attaches the adapter and selects position 1.
		if (LOADMORE == actionType) {
			adapter.addList(tempList);
			adapter.notifyDataSetChanged();
		} else if (REFRESH == actionType)
		{
			adapter.setList(bills);
			mainListView.setAdapter(adapter);  
			mainListView.setSelection(1);
			
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		// Dismissed first, for both the list reply and the type reply.
		progressDialog.dismiss();
	
		if (actiontype.equals("getReceiptDetail")) {
			if (result != null) {
				// Each action is parsed with its own field list: receipt-detail fields here, type
				// fields for the type reply.
				MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,Bills.items_ReceiptDetail);
				if ((user_ad.getFlag()).equals("0")) {
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=user_ad;
					handler.sendMessage(msg);
				}else{
					Message msg=Message.obtain();
					msg.what=9;
					msg.obj=user_ad.getDesc();
					handler.sendMessage(msg);
				}
			}
		}else if (actiontype.equals("getReceiptType")) {
			if (result != null) {
				MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,Bills.items_ReceiptType);
				if ((user_ad.getFlag()).equals("0")) {
					Message msg=Message.obtain();
					msg.what=2;
					msg.obj=user_ad;
					handler.sendMessage(msg);
				}else{
					Message msg=Message.obtain();
					msg.what=9;
					msg.obj=user_ad.getDesc();
					handler.sendMessage(msg);
				}
			}
		}
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onDownRefresh() {
		loadMore();	
	}
	/**
	 * 刷新
	 */
	@Override
	public void onUpRefresh() {
		refresh();	
	}
	/**
	 * Used only by refresh to skip its first call.
	 */
	int refreshCalls=0;
	private void loadMore(){
		// Checks that the last page came back full before asking for more. With startline 1 and
		// COUNT 10, 10 loaded rows is not below 10, so startline moves to 11. With only 7 rows, 7
		// is below 10, so a latest-data toast is shown instead.
		if (bills.size() < startline + COUNT - 1)
		{
			toastMsg(getString(R.string.latest_data));
			mainListView.onRefreshComplete(); 
			return;
		}
		actionType = LOADMORE;
		// The start row moves forward before the request. On failure, doRequestFailed moves it
		// back.
		startline = startline + COUNT ;

		tempList.clear();

		sendInitRequest();
	}

}
