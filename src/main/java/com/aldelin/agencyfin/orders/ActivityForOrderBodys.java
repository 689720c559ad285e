/*
 * Shows the details of one order line passed in through the launching Intent and lets the user
 * cancel the whole order. The screen is filled once in onCreate: initData reads the Intent extras
 * into fields, then initView fills the title bar and header and builds a panel of labelled rows
 * separated by thin dividers. The cancel flow runs from the right title button to a confirmation
 * dialog, then cancelOrderRequest, then one of the ActivityListener callbacks. The progress dialog
 * is shown while the request runs and is dismissed in whichever callback answers.
 */
package com.aldelin.agencyfin.orders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.orders.bean.VOForOrderDetail;
import com.aldelin.agencyfin.view.BodyForBill;
import com.example.agencyfin.R;

import java.util.HashMap;
import java.util.List;

/**
 * 订单行明细Activity
 *
 */
@SuppressLint("ResourceAsColor")
public class ActivityForOrderBodys extends CommonActivity implements View.OnClickListener, ActivityListener {

    /**
     * Built once in initView and reused for every cancel request; it is cancelable, so the user
     * can close it before the server answers.
     */
    private ProgressDialog progressDialog;

    /**
     * Must be supplied as the "orderLineDetail" extra, because initView reads its fields with no
     * null check.
     */
    private VOForOrderDetail orderLineDetail; // 订单行信息对象
    /**
     * Not shown on screen; only sent as the "orderid" parameter of the cancel request.
     */
    private String orderid; // 订单id

    /**
     * Holds the price and quantity rows that initView builds in code.
     */
    private LinearLayout infoPanel;// 存放项目的panel

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads the fields that initData sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderbody);
        initData();
        initView();
    }

    @SuppressWarnings("unused")
	private int dp2px(int dp) {
        // Multiplies by the screen density and truncates toward zero, so 10 dp at density 1.5
        // gives 15 px and 3 dp at 1.5 gives 4.5, stored as 4.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        orderLineDetail = (VOForOrderDetail) getIntent().getSerializableExtra("orderLineDetail");
        orderid = getIntent().getStringExtra("orderid");
    }

    /**
     * 初始化界面的UI
     */
    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage("加载中...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        // Both title buttons send their clicks to this activity's onClick, which tells them apart
        // by view id.
        Button button = (Button) findViewById(R.id.title_leftbutton);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        button.setText("返回");
        Button button_right = (Button) findViewById(R.id.title_rightbutton);
        button_right.setVisibility(View.VISIBLE);
        button_right.setBackgroundResource(R.drawable.selector_head_title_button);
        button_right.setOnClickListener(this);
        button_right.setTextSize(11);
        // setWidth takes pixels, while setTextSize above takes sp.
        button_right.setWidth(90);
        button_right.setText("取消订单");
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("订单行明细");

        ((TextView) findViewById(R.id.activity_orderlinedetail_name)).setText(orderLineDetail.name);
        ((TextView) findViewById(R.id.activity_orderlinedetail_amount)).setText("数量:" + orderLineDetail.countacc + orderLineDetail.unit);
        ((TextView) findViewById(R.id.activity_orderlinedetail_code)).setText("编号:" + orderLineDetail.code);
        ((TextView) findViewById(R.id.activity_orderlinedetail_status)).setText("状态:" + orderLineDetail.status);

        infoPanel = (LinearLayout) findViewById(R.id.activity_orderlinedetail_infopanel);
        // Clears any children from the layout file so the panel holds only the rows added below.
        infoPanel.removeAllViews();
        
        //含税价
        
        ImageView img = new ImageView(this);
        // Each row gets a full-width divider 1 px high before it; the same pattern repeats for
        // every row below.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img.setBackgroundColor(R.color.layout_divide_line_color);
        img.setLayoutParams(lp);
        infoPanel.addView(img);

        BodyForBill item = new BodyForBill(this);
        item.setTitle("含税价:");
        // Plain string concatenation, so the currency text is placed directly before the price; a
        // null field would show as the text "null".
        item.setInfo(orderLineDetail.currency + orderLineDetail.taxprice);
        item.showArrow(false);
        infoPanel.addView(item);
        
        //无税价 
        
        ImageView img2 = new ImageView(this);
        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img2.setBackgroundColor(R.color.layout_divide_line_color);
        img2.setLayoutParams(lp1);
        infoPanel.addView(img2);

        BodyForBill item1 = new BodyForBill(this);
        item1.setTitle("无税价:");
        item1.setInfo(orderLineDetail.currency + orderLineDetail.price);
        item1.showArrow(false);
        infoPanel.addView(item1);
        
        //税率
        
        ImageView img3 = new ImageView(this);
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img3.setBackgroundColor(R.color.layout_divide_line_color);
        img3.setLayoutParams(lp2);
        infoPanel.addView(img3);

        BodyForBill item2 = new BodyForBill(this);
        item2.setTitle("税率:");
        // The tax rate is shown as it is, with no currency or unit added.
        item2.setInfo(orderLineDetail.taxrate);
        item2.showArrow(false);
        infoPanel.addView(item2);
        
        //金额
        
        ImageView img4 = new ImageView(this);
        ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img4.setBackgroundColor(R.color.layout_divide_line_color);
        img4.setLayoutParams(lp3);
        infoPanel.addView(img4);
        
        BodyForBill item3 = new BodyForBill(this);
        item3.setTitle("金额:");
        item3.setInfo(orderLineDetail.currency + orderLineDetail.sum);
        item3.showArrow(false);
        infoPanel.addView(item3);
        
        //发货
        
        ImageView img5 = new ImageView(this);
        ViewGroup.LayoutParams lp4 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img5.setBackgroundColor(R.color.layout_divide_line_color);
        img5.setLayoutParams(lp4);
        infoPanel.addView(img5);
        
        BodyForBill item4 = new BodyForBill(this);
        item4.setTitle("发货:");
        // Quantities are shown like the header's amount line: the count followed directly by the
        // unit text.
        item4.setInfo(orderLineDetail.sendcount+ orderLineDetail.unit);
        item4.showArrow(false);
        infoPanel.addView(item4);
        
        //签收
        
        ImageView img6 = new ImageView(this);
        ViewGroup.LayoutParams lp5 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img6.setBackgroundColor(R.color.layout_divide_line_color);
        img6.setLayoutParams(lp5);
        infoPanel.addView(img6);
        
        BodyForBill item5 = new BodyForBill(this);
        item5.setTitle("签收:");
        item5.setInfo(orderLineDetail.signcount+ orderLineDetail.unit);
        item5.showArrow(false);
        infoPanel.addView(item5);
        
        //退货
        
        ImageView img7 = new ImageView(this);
        ViewGroup.LayoutParams lp6 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img7.setBackgroundColor(R.color.layout_divide_line_color);
        img7.setLayoutParams(lp6);
        infoPanel.addView(img7);
        
        BodyForBill item6 = new BodyForBill(this);
        item6.setTitle("退货:");
        item6.setInfo(orderLineDetail.backcount+ orderLineDetail.unit);
        item6.showArrow(false);
        infoPanel.addView(item6);
        
        
        // A closing divider after the last row, so the seven rows have eight dividers.
        ImageView img8 = new ImageView(this);
        ViewGroup.LayoutParams lp7 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        img8.setBackgroundColor(R.color.layout_divide_line_color);
        img8.setLayoutParams(lp7);
        infoPanel.addView(img8);


    }

    @Override
    public void onClick(View v) {
        // Only the two title buttons register this listener, so any id other than the left button
        // means the cancel button.
        int id = v.getId();
        if (R.id.title_leftbutton == id) {
            finish();
        } else {// 取消订单请求
            // Asks for confirmation first; the negative button has no listener, so it only closes
            // the dialog.
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要取消该订单吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is sent only after the user confirms.
                            cancelOrderRequest(orderid);
                        }
                    }).setNegativeButton("关闭", null).show();

        }

    }

    /**
     * 取消订单 请求
     *
     * @param orderid 订单id
     */
    private void cancelOrderRequest(String orderid) {
        // Shown before the request starts; either doRequestFailed or doRequestSucessed dismisses
        // it.
        progressDialog.show();
        // The action name "cancelOrder" is what doRequestSucessed matches on to recognise this
        // reply.
        CallBackPARAMDetail actionVO = CallBackPARAMDetail.createCommonActionVO("cancelOrder", getApp());
        actionVO.addPar("orderid", orderid);
        // The endpoint is the configured server address plus the servlet path; passing this as the
        // listener routes the replies to the callbacks below.
        request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, actionVO, this);
    }

    @Override
    public void doRequestFailed(int failType) {
        // On failure the dialog is dismissed, failType is ignored and no message is shown, so the
        // user stays on the screen.
        progressDialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doRequestSucessed(String actiontype, List<Object> datas) {
        progressDialog.dismiss();
        // Matched with endsWith, so any action type that ends in "cancelOrder" is handled here.
        if (actiontype.endsWith("cancelOrder")) {// 取消订单
            // Expects the first element of the reply list to be a map that holds "flag" and "des".
            HashMap<Object, String> datamap = (HashMap<Object, String>) datas.get(0);
            // Only a flag of "0" counts as success; a missing flag or any other value goes to the
            // else branch.
            if (datamap.get("flag") != null && datamap.get("flag").toString().equals("0")) {
                toastMsg("取消订单成功");
                // Result code 2021 lets the launching activity tell a cancelled order apart from a
                // plain back press, which finishes without setting a result.
                setResult(2021);
                finish();
            } else {
                // Shows the server's "des" text as the reason the cancel failed.
                toastMsg(datamap.get("des"));
            }
        }
    }

    /**
     * String replies are not used by this screen, so any reply delivered here is ignored.
     */
    @Override
    public void doRequestSucessedStr(String actiontype, String result) {

    }

}
