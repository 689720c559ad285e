/*
 * Shows one order's header and its commodity lines, opens a line's detail, and lets the user pick
 * lines to place a new order with them. onCreate runs initData, then initView, then showData, so
 * the adapter and the intent data exist before the views and list use them. The stage field
 * switches both title buttons and item taps between browsing and selecting. Requests sent with
 * this activity as listener come back to doRequestSucessed, which routes on the action type's
 * suffix, fills a value object and starts the next screen.
 */
package com.aldelin.agencyfin.orders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hs.pub.Formatter;
import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CheckResult;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.connect.CallBackParam;
import com.aldelin.agencyfin.orders.adapts.AdapterForInventory;
import com.aldelin.agencyfin.orders.adapts.PriceTools;
import com.aldelin.agencyfin.orders.adapts.ShoppingTrolley;
import com.aldelin.agencyfin.orders.bean.VOForBill;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.orders.bean.VOForInventoryQuery;
import com.aldelin.agencyfin.orders.bean.VOForOrderDetail;
import com.example.agencyfin.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

 @SuppressWarnings("unchecked")
 public class ActivityForOrderDetail extends CommonActivity 
 implements View.OnClickListener ,AdapterView.OnItemClickListener,ActivityListener{
   
  private AdapterForInventory adapter ;
  
  private ListView mainListView ;
  
  private String orderno ;
  
  private String date ;
  
  private String total ;
  
  private String status ;
  
  private String orderid ;
  
  private String currency ;
  
  private String accuracy ;
  
  private Button leftButton ;
  
  private Button rightButton ;
  
  /**
   * Set when the commodity detail request is sent, because that response carries no id and the
   * handler copies this value into queryDetail.id.
   */
  private String nextCommodityId = null ;
  
  /**
   * Set when a line is tapped while browsing and read when the getOrderLineDetail response
   * arrives, since the response map has no name.
   */
  private String orderLineName ;
  
  private ProgressDialog progressDialog ;
  
  /**
   * A single reused instance: each commodity detail response overwrites its fields before it is
   * put into the intent.
   */
  private VOForInventoryQuery queryDetail = new VOForInventoryQuery ();
  
  /**
   * The adapter and onItemClick both index this list, so a tapped position maps straight to an
   * element here.
   */
  private List<VOForInventory> dataList;
  
  /**
   * onClick and onItemClick branch on this value, and only 0 and 1 are ever assigned.
   */
  private int stage = 0;  // 0 浏览 1 选择商品
  
   
  private void initData() {
   
     // If the "ordercontent" extra is missing this is null, and showData then fails on size().
     dataList = ( List<VOForInventory> ) getIntent().getSerializableExtra("ordercontent");
     // The list must hold at least seven strings in this fixed order: order id, date, total,
     // status, number, currency, accuracy. A shorter list throws IndexOutOfBoundsException.
     ArrayList<String> list = getIntent().getStringArrayListExtra("orderinfo");
     orderid = list.get(0);
     date = list.get(1);
     total = list.get(2);
     status = list.get(3);
     orderno = list.get(4);
     currency = list.get(5);
     accuracy = list.get(6);
     // Created here but only bound to the list view in showData.
     adapter = new AdapterForInventory ( this );
 
  }
  

  private void initView() {

    // One cancelable dialog is shared by every request, and so is the PriceTools call in
    // sendReceiptRequest.
    progressDialog = new ProgressDialog( this ) ;
    progressDialog.setTitle( null ) ;
    progressDialog.setMessage( getResources().getString(R.string.Loading) ) ;
    progressDialog.setIndeterminate(true) ;
    progressDialog.setCancelable(true) ;
    
    TextView title = ( TextView ) findViewById( R.id.title_name);
    title.setText("订单明细");
    
    TextView DateText = ( TextView ) findViewById(R.id.activity_orderdetail_date_text);
    // Concatenating with "" makes a null date show the text "null" instead of failing.
    DateText.setText( "" + date );
    
    TextView numberText = ( TextView ) findViewById(R.id.activity_orderdetail_number_text);
    numberText.setText( orderno );
    
    TextView stateText = ( TextView ) findViewById(R.id.activity_orderdetail_state_text);
    stateText.setText( status );
    
    TextView totalText = ( TextView ) findViewById(R.id.activity_orderdetail_total_text);
    // The currency string goes in front of the total, which Formatter.thousandGroup formats using
    // the order's accuracy.
    totalText.setText( "合计:" + currency + Formatter.thousandGroup( total , accuracy) );
    
    mainListView = ( ListView ) findViewById(R.id.activity_orderdetail_mainlist);
    
    leftButton = ( Button ) findViewById(R.id.title_leftbutton);
    leftButton.setVisibility( View.VISIBLE );
    leftButton.setText("返回");
    leftButton.setOnClickListener( this );
    
    rightButton = ( Button ) findViewById(R.id.title_rightbutton);
    rightButton.setVisibility( View.VISIBLE );
    rightButton.setText("选择");
    // The right button starts gray and keeps that color in both stages, because onClick only
    // changes its text.
    rightButton.setTextColor( this.getResources().getColor(R.color.gray) ) ;
    rightButton.setOnClickListener( this ) ;
  }
  
  
  
  /**
   * Remembers the id before sending, so the response handler can attach it to the detail it opens.
   */
  private void sendCommodityDetailRequest ( String id ){
	  progressDialog.show() ;
	  nextCommodityId = id ;
	  CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO ( "queryCommoditydetail" , getApp() ) ;
	  String customerid = PreferencesUtil.readPreference ( this , "CUSTOMERID" ) ;
	  vo.addPar("customerid", customerid ) ;
	  vo.addPar("id", id ) ;
	  // Both detail requests go to the same servlet path on the configured server, and the action
	  // name tells them apart.
	  String url = CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA ;
	  request ( url , vo , this ) ;
	  
  }
  
  
  /**
   * The line is identified by the order id from initData plus the tapped commodity's id.
   */
  private void sendOrderLineDetailRequest( String id ) {
	  progressDialog.show() ;
	  CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO ( "getOrderLineDetail" , this.getApp() ) ;
	  String customerid = PreferencesUtil.readPreference ( this , "CUSTOMERID" ) ;
	  vo.addPar("customerid", customerid ) ;
	  vo.addPar("orderid", orderid ) ;
	  vo.addPar("commodityid", id ) ;
	  String url = CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA ;
	  request (url, vo, this ) ;
  }
  
  
  private void sendReceiptRequest() {
	  Bundle extra = new Bundle () ;
	  extra.putString("from" , "orderdetail") ;
      // These two extras mark the flow as a direct purchase started from this screen.
      extra.putBoolean ("isDirectlyBuy"  , true) ;   //立即购买
      ShoppingTrolley.setClearable( false ) ; //不可删除购物车
      PriceTools priceTools = new PriceTools(this) ;
      
      ArrayList<String> pids        = new ArrayList<String>() ;
      // pids and orginlist are filled in the same order as the adapter's list, and orginlist holds
      // a copy() of each item.
      List<VOForInventory> list = adapter.getCommodityList() ;
      ArrayList<VOForInventory> orginlist = new ArrayList<VOForInventory>() ;
      Iterator<VOForInventory> it = list.iterator() ;
      while( it.hasNext() ) {
    	  VOForInventory item = it.next() ;
    	  pids.add( item.id ) ;
    	  orginlist.add( item.copy() ) ;
      }
      
      // Asks for the customer's order defaults, which doRequestSucessed reads as the receipt info.
      CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO( "getOrderDefault" , getApp() ) ;
	  String customerid = PreferencesUtil.readPreference ( this , "CUSTOMERID" ) ; 
	  vo.addPar("customerid" , customerid) ;
	  
	  
	  
	  CallBackPARAMDetail vo2 = CallBackPARAMDetail.createCommonActionVO( "queryCommodityPrice" , getApp() ) ;
	  vo2.addPar("customerid" , customerid) ;
	  vo2.addPar("pids" , pids ) ;
	  
	  
	  // Both actions are batched into one parameter object, and PriceTools sends them together
	  // with the extras, the copied items and the shared dialog.
	  CallBackParam param = new CallBackParam (null) ;
	  param.addWAActionVO( vo ) ;
	  param.addWAActionVO( vo2 ) ;
	  priceTools.request ( extra , orginlist , progressDialog , param ) ; 
  }
  
  
  /**
   * More than 50 rows switches the adapter to setOverSize: 51 rows trigger it, 50 do not.
   */
  private void showData()  {
	  adapter.setList( dataList )  ;
       if( dataList.size() > 50 ) {
		   adapter.setOverSize() ;
      }
      mainListView.setAdapter( adapter ) ;
      mainListView.setOnItemClickListener( this ) ;
  }
  
  
 
  /**
   * Left button: while browsing it closes the screen, while selecting it leaves selection mode and
   * restores the browse labels. Right button: while browsing it enters selection mode, while
   * selecting it submits.
   */
  @Override
  public void onClick(View v) {
	 int id = v.getId() ;
	 if( id == R.id.title_leftbutton ) {  //cancel 
		if( stage == 0 ) {
		   finish() ;	
		} else if( stage == 1 ) {
			adapter.hideCheckbox() ;
			adapter.showRightArrow() ;
			leftButton.setText("返回") ;
			rightButton.setVisibility( View.VISIBLE ) ;
			rightButton.setText("选择") ;
			stage  = 0 ; 
		}
		
	  } else if( id == R.id.title_rightbutton ) { //选择 / 下单
		  if( stage == 0 ) {
			 adapter.showCheckbox() ;
		     adapter.hideRightArrow() ;
			 stage = 1 ;
			 leftButton.setText( this.getResources().getText( R.string.cancel)  ) ;
			 rightButton.setText( "下单" ) ;
		 } else if( stage == 1 ){
			 // With an empty list nothing happens and the screen stays in selection mode.
			 if( adapter.getCommodityList().size() != 0 ) {  //至少选择了一项商品
				 sendReceiptRequest () ;//提交
			 }
			 
	     }
	  }
 }


@Override
public void onCreate( Bundle savedInstanceState) {
	super.onCreate( savedInstanceState ) ;
	this.setContentView(R.layout.activity_orderdetail) ;
	initData () ;
	initView () ;  
	showData () ;
}
  


/**
 * While browsing, a tap requests that line's detail; while selecting, it passes the position to
 * adapter.setChecked.
 */
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	if( stage == 0 )  {
		 sendOrderLineDetailRequest( dataList.get( position ).id ) ;
		 // Set right after the request call; the handler only reads it once the response arrives.
		 orderLineName = dataList.get( position ).name ;
	}
	
	if( stage == 1 ) {
		adapter.setChecked( position ) ;
	}
}

@Override
public void doRequestSucessedStr( String actiontype , String result) {
}

/**
 * A failure only dismisses the dialog, so the user sees no message and stays on this screen.
 */
@Override
public void doRequestFailed( int errorCode ) {
	progressDialog.dismiss() ;
	
}

@Override
public void doRequestSucessed(String actiontype, List<Object> rdata) {
	progressDialog.dismiss() ;
	// rdata must hold at least one element. If checkResult rejects the first map, no branch runs
	// and nothing opens.
	if( CheckResult.checkResult ( (HashMap<String, Object>) rdata.get(0), this )  ) {
		// Routing uses endsWith, so any action type ending in one of these names takes that
		// branch.
		if( actiontype.endsWith( "queryCommoditydetail" ) ) {
			HashMap<String, Object> result = (HashMap<String, Object>) rdata.get(0) ;
			
			if(result != null && result.get("commodity") != null )
			{
				HashMap<String, String> map = (HashMap<String, String>) result.get("commodity");
				queryDetail.brand =  (String) map.get("brand");
				queryDetail.code = (String)map.get("code");
				queryDetail.currency =  (String)map.get("currency");
				queryDetail.iscollected =  (String)map.get("iscollected");
				queryDetail.name = (String)map.get("name");
				queryDetail.price =  (String)map.get("price");
				queryDetail.priceacc =  (String)map.get("priceacc");
				queryDetail.productline =  (String)map.get("productline");
				queryDetail.stdprice = (String)map.get("stdprice");
				queryDetail.stock =  (String)map.get("stock");
				queryDetail.stockacc =  (String)map.get("stockacc");
				queryDetail.unit =  (String)map.get("unit");
				queryDetail.org =  (String)map.get("org");
				queryDetail.stocktype =  (String)map.get("stocktype");
			 
				// The response has no id, so the one stored when the request was sent is used.
				queryDetail.id = nextCommodityId ;
				
				Intent intent = new Intent(this, ActivityForInventoryDetail.class);
				intent.putExtra("commoditydetail" , queryDetail);
				startActivity(intent);
			}
		} else if( actiontype.endsWith( "getOrderDefault" ) ) {
			try {
				VOForBill bill = new VOForBill ( ) ;
				// Only the first element of rdata is read here.
				HashMap<String, Object> result = ( HashMap<String, Object> ) rdata.get(0) ;  //获取订单下单默认收货地址信息
			     if( result != null ) {
			        bill.addressid = (String) result.get("addressid") ;
			    	bill.addressname = (String) result.get("addressname") ;
			    	bill.invoicehead = (String) result.get("invoicehead") ;
			    	bill.invoiceid = (String) result.get("invoiceid") ;
			    	bill.sid = (String) result.get("sid") ;
			    	bill.sname = (String) result.get("sname") ;
			    	bill.tid = (String) result.get("tid") ;
			    	bill.tname = (String) result.get("tname") ;
			    	Intent intent = new Intent(this, ActivityForConfirm.class);
			    	intent.putExtra("from" , "orderdetail") ;
			    	intent.putExtra("isDirectlyBuy"  , true) ;
			    	// Passes the adapter's current list, not the copies handed to PriceTools.
			    	intent.putExtra("commodityList" , ( Serializable ) adapter.getCommodityList() ) ; // 商品列表
			    	intent.putExtra("receiptinfo", bill ) ;
			    	ShoppingTrolley.setClearable( false ) ; //不可删除购物车
			    	startActivity(intent);
			     }
			} catch ( RuntimeException e ) {
				e.printStackTrace() ;
			}
		} else if( actiontype.endsWith("getOrderLineDetail") ) {
			try {
				HashMap<String, Object> result = ( HashMap<String, Object> ) rdata.get(0) ;
				VOForOrderDetail detail = new VOForOrderDetail () ;
				// A null map skips the screen without any message.
				if( result != null ) {
					detail.name = orderLineName ;
					detail.code =  (String)result.get("code") ;
					detail.accuracy =   (String)result.get("accuracy") ;
					detail.backcount =   (String)result.get("backcount") ;
					detail.backshow =   (String)result.get("backshow") ;
					detail.countacc =   (String)result.get("count") ;
					detail.priceshow =   (String)result.get("priceshow") ;
					detail.countshow =   (String)result.get("countshow") ;
					detail.currency =   (String)result.get("currency") ;
					detail.price =   (String)result.get("price") ;
					detail.sendcount =   (String)result.get("sendcount") ;
					detail.sendshow =   (String)result.get("sendshow") ;
					detail.signcount =   (String)result.get("signcount") ;
					detail.signshow =   (String)result.get("signshow") ;
					detail.sum =   (String)result.get("sum") ;
					detail.sumacc =   (String)result.get("sumacc") ;
					detail.sumshow =   (String)result.get("sumshow") ;
					detail.tshow =   (String)result.get("tshow") ;
					detail.status =  (String)result.get("status") ;  //订单状态
					detail.sumshow = (String)result.get("sumshow") ;
					detail.taxprice = (String)result.get("taxprice") ;  //含税单价
					detail.taxrate =  (String)result.get("taxrate") ;   //税率
					detail.unit = (String)result.get("unit") ;
					
					Intent intent = new Intent(this, ActivityForOrderBodys.class);
					intent.putExtra("orderLineDetail" , detail) ;
					// The order id is sent as its own extra next to the line detail.
					intent.putExtra("orderid" , orderid) ;
					startActivity(intent);
					
					
				}
			} catch ( Exception e ) {
				e.printStackTrace() ;
				toastMsg("数据错误") ;
			}
		}
	}
	
}


}
